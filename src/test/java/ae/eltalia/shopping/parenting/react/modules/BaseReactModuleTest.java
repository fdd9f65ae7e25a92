/*
 * Opens the notification center, a React Native page, and drives the native module its JavaScript
 * calls. The page is launched through the menu's launcher and must resolve to
 * NotificationCenterActivityReact. The test then waits for a shown text that carries the brand,
 * the page type and the logged-out flag. Next it takes the current React context from
 * AppController2, waits for BaseReactModule and notes how many JS calls were already recorded.
 * After that it sends a sign-out broadcast and a cart count broadcast and waits for an
 * onSessionConnect emit, made after that mark, that carries both events. Last, it calls the
 * module's carnival navigation and checks the started intent's extra.
 */
package ae.eltalia.shopping.parenting.react.modules;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ae.eltalia.shopping.parenting.NotificationCenterActivityReact;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.common.ActivityLauncherUtils;
import app.config3.AppController2;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification center, a React Native page, and the native module that its JS calls. */
@RunWith(RobolectricTestRunner.class)
public class BaseReactModuleTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void notificationCenterShowsItsPageAndItsModuleSendsCartCountAndNavigates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageTypeModel notifications = new PageTypeModel();
        notifications.setPageTypeValue("notifications");
        Activity home = Robolectric.setupActivity(Activity.class);
        ActivityLauncherUtils.launchPageType(home, notifications, "", "");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationCenterActivityReact.class.getName(), started.getComponent().getClassName());
        NotificationCenterActivityReact screen = Robolectric.buildActivity(NotificationCenterActivityReact.class, started).setup().get();

        List<String> texts = new ArrayList<>();
        // The list is cleared on every poll so that texts from an earlier pass cannot satisfy the
        // check.
        await(() -> {
            texts.clear();
            collectTexts(screen.getWindow().getDecorView(), texts);
            return texts.stream().anyMatch(t -> t.startsWith("Eltalia") && t.contains("PAGE_TYPE: notificationcenterreact")
                    && t.contains("\"isLoggedIn\":false"));
        });

        // Read only after the page's text has shown, so the React context the page runs in already
        // exists.
        ReactContext react = AppController2.getInstance().getReactInstanceManager().getCurrentReactContext();
        await(() -> react.getNativeModule(BaseReactModule.class) != null);
        BaseReactModule module = react.getNativeModule(BaseReactModule.class);
        CatalystInstance bridge = react.getCatalystInstance();
        // The mark lets skip(before) look only at JS calls made after the two broadcasts below.
        int before = bridge.getJsCalls().size();
        // a sign-out (as AppUtils.logoutUser sends it) followed by its cart reset: the cart's emit carries the sign-out
        app.sendBroadcast(new Intent(app.getString(R.string.login_intent_name)).putExtra("login_status", false));
        // Idling here delivers the sign-out before the cart broadcast is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The count is sent as the string "3" on the local broadcast manager, not as a global
        // broadcast.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ae.eltalia.shopping.parenting.cartIntent").putExtra("count", "3"));
        // Both flags are matched in the emitted map's toString, so one emit must carry both events
        // at once.
        await(() -> bridge.getJsCalls().stream().skip(before).anyMatch(call -> call.method.equals("emit")
                && call.args.get(0).equals("onSessionConnect") && call.args.get(1).toString().contains("isCountChangedEvent=true")
                && call.args.get(1).toString().contains("isloggedOutEvent=true")));

        module.navigateToCarnivalPageActivity("summer-sale");
        // The carnival screen is started on the application, so it is read from the application's
        // shadow.
        Intent carnival = shadowOf(app).getNextStartedActivity();
        assertEquals("summer-sale", carnival.getStringExtra("carnival_url"));
    }

    /**
     * Only shown TextViews are kept; the walk is depth-first and still visits the children of
     * hidden groups, whose texts then fail isShown too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
