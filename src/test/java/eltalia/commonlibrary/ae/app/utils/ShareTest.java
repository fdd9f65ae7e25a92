package eltalia.commonlibrary.ae.app.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.common.ActivityLauncherUtils;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** "Share this app": the sheet lists the apps that take a text, and the chosen one gets the app's store link tagged with its name. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void shareThisAppSendsTheShareTextToTheChosenApp() throws Exception {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "org.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName sendScreen = new ComponentName(chat.packageName, "org.example.chat.Send");
        packages.installPackage(chat);
        packages.addActivityIfNotPresent(sendScreen);
        packages.setApplicationIcon(chat.packageName, new ColorDrawable(Color.GREEN));
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/*");
        packages.addIntentFilterForActivity(sendScreen, send);

        Activity home = Robolectric.setupActivity(Activity.class);
        PageTypeModel share = new PageTypeModel();
        share.setPageTypeValue("sharethisapp");
        ActivityLauncherUtils.launchPageType(home, share, "", "");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Share.class.getName(), opened.getComponent().getClassName());

        Share sheet = Robolectric.buildActivity(Share.class, opened).setup().get();
        RecyclerView apps = sheet.findViewById(R.id.share_app_list);
        await(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1 && apps.getChildCount() == 1);
        apps.getChildAt(0).performClick();
        Intent sent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.chat", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("market://details?id=ae.eltalia.shopping.parenting") && text.contains("utm_source=chat"));
    }
}
