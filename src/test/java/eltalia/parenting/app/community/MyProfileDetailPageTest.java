/*
 * Robolectric tests open the community profile screen through the app's intent helper, which takes
 * a user id, profile and user types, name, image url and gender, against a stub server shared by
 * the class. Tests that need server state first post it with call or member, then sign in, then
 * use await until the loaded counts, labels and layout have settled. Besides text, several tests
 * measure layout: view bounds, toolbar heights, background alpha, fill colour and whether a view
 * is wholly on screen. Others follow a profile through to the following list, open settings with
 * the network cut, and recreate the page while a photo dialog is open.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;

import static eltalia.parenting.app.community.CommunityScreens.binds;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccountPagesTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.SocialStat;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A parent's own community profile, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyProfileDetailPageTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void ownProfileShowsTheServersCounts() throws Exception {
        signIn();
        // ProfileType.USER with id 9001 opens the profile as the signed-in parent's own.
        MyProfileDetailPage screen = open(c -> IntentUtils.openMyProfileDetail(c, "9001", MyProfileDetailPage.ProfileType.USER, "Rania", "",
                "", "female", MyProfileDetailPage.UserType.NORMAL, false, ""));
        await(() -> shows(screen, "Rania") && shows(screen, "Mother of one") && shows(screen, "Answers")
                && shows(screen, "Followers"));
        // The fourth label's bottom edge must not pass the top of fl_container; for example, a
        // bottom of 420 against a top of 420 passes, and 421 fails.
        org.junit.Assert.assertTrue("the options come below the counts",
                screen.findViewById(R.id.tv_fourth_label).getBottom() <= screen.findViewById(R.id.fl_container).getTop());
    }

    @Test
    public void anotherMembersProfileShowsBackAndHisNameOnThePinkBarAndNoPinkUnderHisCounts() throws Exception {
        signIn();
        // ProfileType.AUTHOR with id 9003 opens another member's profile.
        MyProfileDetailPage screen = open(c -> IntentUtils.openMyProfileDetail(c, "9003", MyProfileDetailPage.ProfileType.AUTHOR, "Omar", "",
                "", "male", MyProfileDetailPage.UserType.NORMAL, false, ""));
        android.widget.TextView title = screen.findViewById(R.id.tv_toolbar_title);
        // The wait lasts until toolbar_profile is taller than toolbar and the toolbar background
        // is fully opaque (alpha 255), so the checks below see the settled bar.
        await(() -> screen.findViewById(R.id.toolbar_profile).getHeight() > screen.findViewById(R.id.toolbar).getHeight()
                && screen.findViewById(R.id.toolbar).getBackground().getAlpha() == 255);
        org.junit.Assert.assertTrue(title.isShown() && title.getText().toString().equals("Omar") && screen.findViewById(R.id.tv_back).isShown());
        org.junit.Assert.assertEquals(android.graphics.Color.WHITE, title.getCurrentTextColor());
        // The cast expects the app bar's background to be a MaterialShapeDrawable, and its default
        // fill must be transparent.
        org.junit.Assert.assertEquals("the app bar behind the counts paints nothing", android.graphics.Color.TRANSPARENT,
                ((com.google.android.material.shape.MaterialShapeDrawable) screen.findViewById(R.id.app_bar_layout).getBackground()).getFillColor().getDefaultColor());
    }

    @Test
    public void anotherMembersProfileWithFourMemoriesShowsFollowAndHerCountsWholeAboveTheirTiles() throws Exception {
        // Four memories are posted for user 9104 before sign-in, so both the count and the tile
        // list should reach four.
        for (int i = 1; i <= 4; i++) {
            call("/uploadmemory", "{\"userId\":\"9104\",\"userName\":\"Huda\",\"image\":\"huda_" + i + ".jpg\",\"desc\":\"Day " + i + "\"}");
        }
        signIn();
        MyProfileDetailPage screen = open(c -> IntentUtils.openMyProfileDetail(c, "9104", MyProfileDetailPage.ProfileType.AUTHOR, "Huda", "",
                "", "female", MyProfileDetailPage.UserType.NORMAL, false, ""));
        RecyclerView tiles = screen.findViewById(R.id.rv_memories);
        android.widget.TextView memories = screen.findViewById(R.id.tv_third_count);
        await(() -> tiles.getChildCount() == 4 && "4".equals(memories.getText().toString()));
        android.graphics.Rect shown = new android.graphics.Rect();
        for (android.view.View view : new android.view.View[]{screen.followButton, memories, screen.findViewById(R.id.tv_fourth_label)}) {
            // getGlobalVisibleRect must succeed and its height must equal the view's full height;
            // a 48-pixel view with only 30 pixels on screen fails.
            org.junit.Assert.assertTrue(view.getGlobalVisibleRect(shown) && view.getHeight() > 0 && shown.height() == view.getHeight());
        }
    }

    @Test
    public void aMemberFollowedByAnotherReadsOneFollowerAndFollowForTheNext() throws Exception {
        member("Hala");
        // The follow of 9003 with action_status "1" is posted between the two member calls, before
        // sign-in.
        call("/saveUserFollowAction", "{\"user_id\":\"9003\",\"action_status\":\"1\",\"userName\":\"Hala\"}");
        member("Dana");
        signIn();
        MyProfileDetailPage screen = open(c -> IntentUtils.openMyProfileDetail(c, "9003", MyProfileDetailPage.ProfileType.AUTHOR, "Omar", "",
                "", "male", MyProfileDetailPage.UserType.NORMAL, false, ""));
        android.widget.TextView followers = screen.findViewById(R.id.tv_fourth_count);
        await(() -> "1".equals(followers.getText().toString()));
        // The follow posted earlier does not change the button for this viewer, who still sees the
        // follow label.
        org.junit.Assert.assertEquals(screen.getString(app.res.StringRes.follow), screen.followButton.getText().toString());
    }

    @Test
    public void followingAnAnswerersProfileListsHerAmongTheFollowed() throws Exception {
        signIn();
        MyProfileDetailPage screen = open(c -> IntentUtils.openMyProfileDetail(c, "9002", MyProfileDetailPage.ProfileType.AUTHOR, "Dr. Salma", "",
                "", "female", MyProfileDetailPage.UserType.EXPERT, false, ""));
        await(() -> shows(screen, "Dr. Salma"));
        screen.followButton.performClick();
        // The label turns to following only after the click has taken effect, so the list opened
        // next should include her.
        await(() -> screen.followButton.getText().toString().equals(screen.getString(app.res.StringRes.following)));
        // Clearing the queued started activities makes the users list the next started activity
        // that open picks up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity following = open(c -> IntentUtils.startUsersList(c, "9001", SocialStat.FOLLOWING));
        RecyclerView list = following.findViewById(R.id.recycler_view_11);
        // The first bound row of whom 9001 follows must show "Dr. Salma".
        await(() -> binds(list, 0, "Dr. Salma"));
    }

    /** The profile's settings, opened while offline (their page never made), close on back instead of crashing. */
    @Test
    public void profileSettingsOpenedOfflineCloseOnBack() throws Exception {
        signIn();
        // The value returned here is passed back at the end, which restores the connection that
        // was cut for this test.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        Activity settings = open(c -> IntentUtils.startCommunityProfileEdit(c, true));
        settings.onBackPressed();
        // Back must finish the settings screen even though its page was never made while offline.
        await(settings::isFinishing);
        AccountPagesTest.network(connection);
    }

    /** A member's photo, opened from her avatar, is shown again over her profile when the phone turns and the screen is made anew. */
    @Test
    public void aMembersPhotoOpenedFromHerAvatarStaysWhenTheScreenIsMadeAgain() throws Exception {
        signIn();
        // The image url is built from the app.server.url system property, so the avatar points at
        // an image the stub server serves.
        IntentUtils.openMyProfileDetail(org.robolectric.Robolectric.setupActivity(Activity.class), "9003", MyProfileDetailPage.ProfileType.AUTHOR, "Omar", "",
                System.getProperty("app.server.url") + "/images/articles/2301.jpg", "male", MyProfileDetailPage.UserType.NORMAL, false, "");
        // Keeping the ActivityController allows the same page to be recreated below.
        org.robolectric.android.controller.ActivityController<MyProfileDetailPage> page = org.robolectric.Robolectric.buildActivity(MyProfileDetailPage.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        await(() -> shows(page.get(), "Omar"));
        page.get().findViewById(R.id.iv_avatar).performClick();
        // recreate destroys and rebuilds the activity the way a rotation does, so get() afterwards
        // returns the new instance.
        page.recreate();
        // Among the new fragment manager's fragments, a CommunityProfileImageDialogFragment must
        // be present with its dialog showing; getDialog returning null would throw here.
        await(() -> page.get().getSupportFragmentManager().getFragments().stream().anyMatch(shown ->
                shown instanceof eltalia.parenting.app.fragment.CommunityProfileImageDialogFragment && ((androidx.fragment.app.DialogFragment) shown).getDialog().isShowing()));
    }
}
