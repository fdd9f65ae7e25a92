/*
 * Tests the native modules that the React pages call, reached through the React context that
 * AppController2 currently holds. next runs a call, takes the intent it queued on the application,
 * builds an activity of that intent's class by reflection and waits until CommunityScreens.shows
 * finds the expected page text. Each check therefore covers both the intent a module sends and
 * what the opened screen receives. BabyNamesModule navigation, closing with a result, sharing,
 * UserProfileDataModule follow lists, analytics hits and deep links are covered in turn.
 */
package eltalia.parenting.app.react;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StubServerRule;

import analytics.IntentUtils;
import app.config3.AppController2;
import app.model3.ShareModel;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import eltalia.commonlibrary.ae.app.react.modules.AnalyticsReactModule;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.parenting.app.babySizeComparison.BabyComparisonReactActivity;
import eltalia.parenting.app.community.CommunityScreens;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community's React screens, opened as the baby names pages' modules open them. */
@RunWith(RobolectricTestRunner.class)
public class BabyNamesScreensTest {
    /**
     * One stub server serves the whole class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Looked up fresh on every call, so modules come from whichever React context is current at
     * that moment.
     */
    private static ReactContext react() {
        return AppController2.getInstance().getReactInstanceManager().getCurrentReactContext();
    }

    /** Runs the page's call, starts the screen it asked for and waits for its page to show. */
    private static Activity next(Runnable call, String shown) throws Exception {
        call.run();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The component's class name is resolved by reflection; asSubclass throws
        // ClassCastException if it is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        await(() -> CommunityScreens.shows(screen, shown));
        return screen;
    }

    @Test
    public void babyNamesPagesOpenEachScreenWithTheDataTheyHandOn() throws Exception {
        CommunityScreens.signIn();
        // Sign-in popup first, then a listing screen, so the React context exists before modules
        // are fetched from it.
        next(() -> IntentUtils.openLogin(Robolectric.setupActivity(Activity.class), "communitysignuppopupreact", "loginView"), "PAGE_TYPE: communitysignuppopupreact");
        next(() -> IntentUtils.startBabyNameListing(Robolectric.setupActivity(Activity.class), "{\"categoryTitle\":\"Arabic\"}", false), "PAGE_TYPE: babynamesearchlisting");
        BabyNamesModule names = react().getNativeModule(BabyNamesModule.class);
        String name = "{\"babyname\":\"Layla\"}";
        String comment = "{\"recordId\":\"11\",\"commentId\":\"5\"}";
        // Each row holds a navigation call, the JSON handed to it and the page type the opened
        // screen should report.
        Object[][] pages = {
                {(Consumer<String>) names::navigateToBabyNamesFilterActivity, "{\"gender\":\"girl\"}", "babynamefilters"},
                {(Consumer<String>) names::navigateToBabyNamesDetailReactActivity, name, "babynamesdetails"},
                {(Consumer<String>) names::navigateToBabyNamesLikeDetailActivity, name, "babynameslikelist"},
                {(Consumer<String>) names::navigateToBabyNamesCommentActivity, comment, "babynamecommentlist"},
                {(Consumer<String>) names::navigateToBabayNamesReplyListActivity, comment, "babynamereplylist"},
                {(Consumer<String>) json -> names.navigateToBabyNamesReplyCommentActivity(json, "commentListReplyIcon"), comment, "babynamespostcomment"},
                {(Consumer<String>) names::navigateToBabyNameCollectionDetail, "{\"collectionId\":\"3\"}", "babynamescollectiondetailslist"},
                {(Consumer<String>) names::navigateToBabyNameCategoryListingActivity, "{\"categoryTitle\":\"Popular\"}", "babynamecategorylist"},
                {(Consumer<String>) names::navigateToBabyNameListingReactActivity, "{\"categoryTitle\":\"Modern\"}", "babynamesearchlisting"},
        };
        for (Object[] page : pages) {
            // The cast from Object cannot be checked at run time, hence the suppression.
            @SuppressWarnings("unchecked")
            Consumer<String> navigate = (Consumer<String>) page[0];
            String data = (String) page[1];
            // the page gets the data it was handed (the reply page adds its own type to it)
            next(() -> navigate.accept(data), "PAGE_TYPE: " + page[2] + "\ndefaultData: " + data.substring(0, data.length() - 1));
        }
        // This call takes no data, so only the page type is checked.
        next(names::navigateToBabyNamesMyFavouriteNameCollectionsActivity, "PAGE_TYPE: babynamesmyfavoritecollections");
    }

    @Test
    public void replyPageClosesWithTheResultItsPageAsksFor() throws Exception {
        CommunityScreens.signIn();
        next(() -> IntentUtils.startBabyNamesCommentList(Robolectric.setupActivity(Activity.class), "11", "5", "", "", false), "PAGE_TYPE: babynamecommentlist");
        BabyNamesModule names = react().getNativeModule(BabyNamesModule.class);
        Activity reply = next(() -> names.navigateToBabyNamesReplyCommentActivity("{\"recordId\":\"11\"}", "commentListBottomButton"), "PAGE_TYPE: babynamespostcomment");
        // Closing with a JSON result should finish the reply screen with result code 201.
        names.finishCurrentActivityWithResult("{\"isBackPageRefresh\":true,\"from\":\"Comment\"}");
        assertTrue(reply.isFinishing());
        assertEquals(201, shadowOf(reply).getResultCode());
    }

    @Test
    public void namePageSharesTheNameAndFollowsItsAuthor() throws Exception {
        next(() -> IntentUtils.startBabyNamesDetail(Robolectric.setupActivity(Activity.class), "Layla", false), "PAGE_TYPE: babynamesdetails");
        // The share call should start the Share activity with a ShareModel that keeps the message
        // and URL apart.
        react().getNativeModule(ShareModules.class).share("{\"message\":\"Layla: night\",\"url\":\"https://example.com/names/layla\"}", "babynamesdetails");
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        ShareModel shared = (ShareModel) share.getSerializableExtra(Share.SHARE_MODEL_KEY);
        assertEquals("Layla: night", shared.getExtraText());
        assertEquals("https://example.com/names/layla", shared.getShareLink());

        UserProfileDataModule profile = react().getNativeModule(UserProfileDataModule.class);
        String[] listed = new String[1];
        // The Promise is a dynamic proxy: whatever method the module calls on it, the first
        // argument is kept in listed[0] as the list's JSON.
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Promise.class}, (proxy, method, args) -> listed[0] = (String) args[0]);
        // The same call toggles: the first adds user 77, the second removes it again.
        profile.addFollowedUserIfNotInListOrDeleteIfInList("{\"userId\":\"77\"}", "babynames");
        profile.getFollowedUserList("babynames", promise);
        assertEquals("[{\"userId\":\"77\"}]", listed[0]);
        profile.addFollowedUserIfNotInListOrDeleteIfInList("{\"userId\":\"77\"}", "babynames");
        profile.getFollowedUserList("babynames", promise);
        // After the second toggle the list is empty again.
        assertEquals("[]", listed[0]);
    }

    @Test
    public void pagesScreenViewReachesTheAppsTracker() throws Exception {
        next(() -> IntentUtils.startBabyNamesDetail(Robolectric.setupActivity(Activity.class), "Layla", false), "PAGE_TYPE: babynamesdetails");
        // The last hit the app tracker sent should carry the screen name under "&cd", the Google
        // Analytics screen-name field.
        react().getNativeModule(AnalyticsReactModule.class).sendAnalytics("{\"ga_screen_name\":\"Baby Name Detail\"}", 1, 1);
        List<Map<String, String>> hits = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER).getSentHits();
        assertEquals("Baby Name Detail", hits.get(hits.size() - 1).get("&cd"));
    }

    @Test
    public void parentingToolLinkOpensTheBabySizeComparison() throws Exception {
        next(() -> IntentUtils.startBabyNameCategoryList(Robolectric.setupActivity(Activity.class), "{\"categoryTitle\":\"Popular\"}", false), "PAGE_TYPE: babynamecategorylist");
        // A deep link whose pagetype names the size comparison should open that screen.
        Activity comparison = next(() -> react().getNativeModule(ActivityRedirectParentingModule.class)
                .navigateToDeepLinkWithAppUrl("{\"communityAppUrl\":[{\"pagetype\":\"communitybabysizecomparisonlanding\"}]}"), "PAGE_TYPE: communitybabysizecomparisonlanding");
        // The built activity must be the React comparison screen, not just show the page type.
        assertTrue(comparison instanceof BabyComparisonReactActivity);
    }
}
