package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccListingActivity;
import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import analytics.IntentUtils;
import app.config.UserProfile;
import eltalia.parenting.app.babySizeComparison.BabyComparisonReactActivity;
import eltalia.parenting.app.react.LoginRegisterModule;
import webview.JsBridge;

import com.facebook.react.bridge.ReactApplicationContext;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowWebView;

/** Community sign-in: the profile screen's web sign-up page registers her and hands her to the app, which loads her profile and child; the sign-in pop-up's errors. */
@RunWith(StartDriver.Host.class)
public class CommunitySignInTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private static void webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            webViews(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** What the page at the URL hands the app's MobileBridge in its script. */
    private static String handedOver(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            Matcher call = Pattern.compile("callBackReorder\\((\".*\")\\)").matcher(in.useDelimiter("\\A").next());
            assertTrue(call.find());
            return new JSONArray("[" + call.group(1) + "]").getString(0);
        }
    }

    @Test
    public void signUpPageSignsHerInWithHerChild() throws Exception {
        Activity question = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startMyProfileForResult(question, MyProfileActivity.ProfileFlowType.ADD_QUESTION, "", "", false);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();

        List<WebView> pages = new ArrayList<>();
        await(() -> {
            pages.clear();
            webViews(profile.getWindow().getDecorView(), pages);
            return pages.size() == 2;
        });
        boolean cookieFirst = shadowOf(pages.get(0)).getJavascriptInterface("AddTransaction") != null;
        ShadowWebView cookiePage = shadowOf(pages.get(cookieFirst ? 0 : 1));
        ShadowWebView loginPage = shadowOf(pages.get(cookieFirst ? 1 : 0));
        assertNotNull(loginPage.getJavascriptInterface("MobileBridge"));
        // The cookie page's script reports the device cookie set, so the sign-in page loads.
        cookiePage.getJavascriptInterface("AddTransaction").getClass().getMethod("onSucccessCookieMaker", String.class)
                .invoke(cookiePage.getJavascriptInterface("AddTransaction"), "Success");
        await(() -> loginPage.getLastLoadedUrl() != null && loginPage.getLastLoadedUrl().endsWith("/login/login"));

        String signUp = loginPage.getLastLoadedUrl().replace("/login/login", "/login/register") + "?FirstName=Rasha&Email=rasha%40example.com&Password=lily-1";
        ((JsBridge) loginPage.getJavascriptInterface("MobileBridge")).callBackReorder(handedOver(signUp));
        await(() -> UserProfile.getInstance().isLoggedIn() && "Rasha".equals(UserProfile.getInstance().getFirstName()));
        assertEquals("rasha@example.com", UserProfile.getInstance().getMail());
        assertEquals("Noor", UserProfile.getInstance().getChildById("101").getChildName());
    }

    @Test
    public void popUpAnswersAWrongPasswordWithItsErrorAndASignUpWithSuccess() throws Exception {
        LoginRegisterModule module = new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        List<Object> answers = new ArrayList<>();
        module.onLoginPress("huda@example.com", "lily-1", false, args -> answers.add("ok " + args[0]), args -> answers.add("error " + args[0]));
        await(() -> !answers.isEmpty());
        assertEquals("error Email Address and Password does not match", answers.get(0));

        module.onRegisterPress("huda@example.com", "971-501234567", "lily-1", args -> answers.add("ok " + args[0]), args -> answers.add("error " + args[0]));
        await(() -> answers.size() > 1);
        assertEquals("ok Success", answers.get(1));
        assertEquals("Huda", UserProfile.getInstance().getFirstName());
        assertEquals("Noor", UserProfile.getInstance().getChildById("101").getChildName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShopMenuBelowGreetsHerOnceThePopUpSignsHerUp() throws Exception {
        UserProfile.getInstance().clearUserData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView menu = home.findViewById(R.id.home_menu_list);
        await(() -> menu.getAdapter() != null);
        home.findViewById(R.id.home_menu).performClick();
        await(() -> menu.findViewById(R.id.tvHeaderTitle) != null && ((TextView) menu.findViewById(R.id.tvHeaderTitle)).length() > 0);
        String guest = ((TextView) menu.findViewById(R.id.tvHeaderTitle)).getText().toString();
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .onRegisterPress("lina@example.com", "971-501234567", "lily-1", args -> { }, args -> { });
        await(() -> menu.findViewById(R.id.tvWelcomeText) != null && "Hi Lina!".equals(((TextView) menu.findViewById(R.id.tvWelcomeText)).getText().toString()));
        // her "My profile" shows whole inside the header and opens her account
        View profile = menu.findViewById(R.id.tvSignIn);
        Rect shown = new Rect();
        await(() -> profile.getGlobalVisibleRect(shown) && profile.getHeight() > 0 && shown.height() == profile.getHeight());
        profile.performClick();
        assertEquals("My account", ((TextView) Robolectric.buildActivity(AccListingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.toolbar_title)).getText().toString());
        // and a sign-out after it takes the greeting away again (the app's task, as Android keeps it, has home on top)
        ActivityManager.RecentTaskInfo top = new ActivityManager.RecentTaskInfo();
        top.topActivity = home.getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(top);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        AppUtils.logoutUser("AccLandingMenuActivity", home);
        await(() -> guest.equals(((TextView) menu.findViewById(R.id.tvHeaderTitle)).getText().toString()));
    }

    @Test
    public void theCommunityDrawerHeaderFollowsASignOut() throws Exception {
        CommunityScreens.signIn();
        Activity caller = Robolectric.setupActivity(Activity.class);
        IntentUtils.openCommunityLanding(caller, false, 0);
        CommunityLandingActivity screen = Robolectric.buildActivity(CommunityLandingActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        await(() -> { drawer.computeScroll(); return CommunityScreens.shows(screen, "Rania"); });
        ActivityManager.RecentTaskInfo top = new ActivityManager.RecentTaskInfo();
        top.topActivity = screen.getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(top);
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        AppUtils.logoutUser("AccLandingMenuActivity", screen);
        await(() -> CommunityScreens.shows(screen, "Guest"));
    }

    @Test
    public void herDueDateReachesTheBabySizeComparison() throws Exception {
        List<Object> answers = new ArrayList<>();
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .onRegisterPress("dana@example.com", "971-501234567", "lily-1", args -> answers.add(args[0]), args -> answers.add(args[0]));
        await(() -> UserProfile.getInstance().getChildById("101") != null);
        BabyComparisonReactActivity page = Robolectric.buildActivity(BabyComparisonReactActivity.class).setup().get();
        assertEquals(LocalDate.now().plusWeeks(20).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)), new JSONObject(page.jsonData).getString("expectingdate"));
    }
}
