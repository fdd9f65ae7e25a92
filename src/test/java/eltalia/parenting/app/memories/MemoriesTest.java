/*
 * Robolectric tests of the memories screens: filtered lists, photo detail, likes, comments and
 * replies, uploads, and the memories adapter's removal of failed ad rows. The public static
 * helpers open, signIn and postFirstSmile let other tests start screens as a real caller would and
 * sign in the same mother. The stub server lasts for the whole class, so posts, likes and comments
 * made by one test stay for the next, and some counts are checked with >= or a pattern. Several
 * tests clear the reload preference or ProductListHolder's cached lists so that a screen or fetch
 * reads the server again.
 */
package eltalia.parenting.app.memories;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityLandingActivityTest.shownMenu;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import com.facebook.react.bridge.ReactApplicationContext;
import analytics.IntentUtils;
import app.config.AppPrefsHelper;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.community4.CommunityHeaderPrefs;
import app.memories.MemoriesModel;
import app.network.requests.CommunityUserActionRequestHelper;
import app.memories.MemoriesParentModel;
import app.productlist.MemoriesAdapter;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.parenting.app.customexoplayerview.ExoPlayerRecyclerView;
import eltalia.parenting.app.memories.addcommentorreply.ActivityAddCommentOrReply;
import eltalia.parenting.app.memories.comment.ActivityMemoriesCommentDetail;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;
import eltalia.parenting.app.memories.likes.ActivityMemoriesLikeDetail;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.memories.photodetail.PhotoDetailActivity;
import eltalia.parenting.app.memories.replies.ActivityMemoriesRepilesDetails;
import eltalia.parenting.app.react.LoginRegisterModule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The memories jobs, started as the app starts them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemoriesTest {
    /**
     * The server keeps its state across this class's tests, which is why later checks allow for
     * others' posts.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** Opens a screen as the app does from one of its activities, through the given launcher call. */
    public static <T extends Activity> T open(Class<T> type, Consumer<Activity> launcher) {
        // A plain Activity is the caller, so launcher calls that need an activity, such as the
        // ForResult ones, record their intent on it.
        Activity caller = Robolectric.setupActivity(Activity.class);
        launcher.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Comparing class names checks that the launcher targets type, and the screen is then
        // built from that very intent, so it gets the app's own extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume and makes it visible, so its
        // views are laid out when the caller gets it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A mother signed in as the app's login leaves her, with her child Noor (id 101). */
    public static void signIn() {
        // The login model and the details JSON are saved on the UserProfile singleton; the JSON's
        // UserChildList holds just child 101, Noor, whom the child filter and the kid tags below
        // offer.
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        profile.saveLoginUser(new LoginModel("auth", "sara@example.com", "7"));
        PersonalDetailsModel personal = new PersonalDetailsModel();
        personal.setFirstName("Sara");
        profile.saveUserDetails("{\"UserMaster\":{\"firstname\":\"Sara\"},\"UserChildList\":[{\"childid\":\"101\",\"childname\":\"Noor\",\"childdateofbirth\":\"2025-09-29\",\"childgender\":\"0\"}]}", personal, true);
    }

    /** Her photo to the frame "First smile" of Firsts, posted as the frame listing starts the upload. */
    public static void postFirstSmile(String image, String caption) throws InterruptedException {
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller ->
                IntentUtils.startMilestoneUploadForResult(caller, false, "101", "1", "11", "", "f11", "Firsts", "", "First smile"));
        // The stored photo reaches the screen through onUploadSucceeded before the caption is
        // typed and upload pressed, so no picker is opened.
        upload.onUploadSucceeded(image, "", "", null);
        ((EditText) upload.findViewById(R.id.et_upload_caption)).setText(caption);
        upload.findViewById(R.id.tv_upload_memory).performClick();
        // The helper returns only after a result intent is set, so the milestone is on the server
        // when a caller lists milestones.
        await(() -> shadowOf(upload).getResultIntent() != null);
    }

    @Test
    public void anotherUsersMemoriesListShowsTheServersPosts() throws Exception {
        MemoriesFilterActivity screen = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OTHER, "u42", MemoriesFilterActivity.ListType.MEMORY, false));
        ExoPlayerRecyclerView list = screen.findViewById(ViewIds.home_feed_rv);
        // Two items and the first caption mean the server's page for u42 is bound.
        await(() -> list.getAdapter().getItemCount() == 2 && shows(screen, "First steps in the garden"));

        // the second memory is a video: its play icon plays it in the row
        list.scrollToPosition(1);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.memory_play_icon).performClick();
        // The list's own player gets the row's video, at a URL built on app.server.url.
        assertEquals(System.getProperty("app.server.url") + "/videos/birthday_cake.mp4", list.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void ownMemoriesFilteredByAChildAskForThatChildsMemories() throws Exception {
        signIn();
        // two of her memories: one with Noor ticked (her one child comes ticked), one with Noor unticked
        for (String caption : List.of("Noor on the swing", "Tea with friends")) {
            // Each pass uploads a new memory through the upload screen, started for result with
            // request code 5001.
            ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startMemoriesUploadForResult(caller, 5001, false, "", ""));
            upload.onUploadSucceeded("memory_20261217.jpg", "", "", null);
            ((EditText) upload.findViewById(R.id.et_upload_caption)).setText(caption);
            ViewGroup tags = upload.findViewById(R.id.ll_tag_kids);
            // The kid tags appear only once the child list is read, so the wait comes before the
            // first box is touched.
            await(() -> tags.getChildCount() > 0);
            ((CheckBox) tags.getChildAt(0)).setChecked(caption.startsWith("Noor"));
            upload.findViewById(R.id.tv_upload_memory).performClick();
            await(() -> shadowOf(upload).getResultIntent() != null);
        }
        MemoriesFilterActivity screen = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MEMORY, false));
        RecyclerView list = screen.findViewById(ViewIds.home_feed_rv);
        // At least two items, since memories from other tests of this class are in her list too;
        // the show-all subtitle means no child filter is set yet.
        await(() -> list.getAdapter().getItemCount() >= 2 && shows(screen, screen.getString(StringRes.show_all_memories)));
        // "Change" has its size in the header, where a finger reaches it
        assertTrue(screen.subtitleView.getWidth() > 0 && screen.subtitleView.getHeight() > 0);
        // Tapping the subtitle opens the child list, whose first row is Noor, the only child
        // signIn saved.
        screen.subtitleView.performClick();
        RecyclerView children = screen.findViewById(ViewIds.rv_child_list);
        await(() -> children.findViewHolderForAdapterPosition(0) != null);
        View noor = children.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.arrowContainer);
        // her row, which takes the tap, holds her name
        assertTrue(noor.getHeight() > 0);
        noor.performClick();
        await(() -> shows(screen, "Noor on the swing") && !shows(screen, "Tea with friends"));
    }

    @Test
    public void photoDetailShowsTheMemoryAndOpensItsComments() throws Exception {
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9001", false));
        TextView author = screen.findViewById(ViewIds.author_name_text);
        // The author name Sara marks that memory 9001 has been bound.
        await(() -> author.getText().toString().equals("Sara"));
        // the data's one comment, and those that another test of this class may have posted on the same server
        assertTrue(((TextView) screen.findViewById(ViewIds.comment_count_text)).getText().toString().matches("\\d+ (" + screen.getString(StringRes.comment_single) + "|Comments)"));
        screen.findViewById(ViewIds.comment_count_text).performClick();
        // Tapping the count starts the comments screen with key_post_id 9001.
        assertEquals("9001", shadowOf(screen).getNextStartedActivity().getStringExtra("key_post_id"));
    }

    @Test
    public void aLikedMemoryCountsOneLikeMore() throws Exception {
        signIn();
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9001", false));
        TextView likes = screen.findViewById(ViewIds.like_count_text);
        // startsWith checks only the number at the front of the like text.
        await(() -> likes.getText().toString().startsWith("3"));
        View like = screen.findViewById(ViewIds.like_button);
        // A down and, 50 ms later, an up at (1, 1) inside the button are dispatched as a tap, so
        // the button's own touch handling runs instead of performClick.
        like.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> likes.getText().toString().startsWith("4"));

        // the list reloaded (the landing's refresh drops the counts the phone kept) counts her like, and her likes reach the app again
        AppPrefsHelper.getProfilePrefs().clear("reload");
        MemoriesFilterActivity list = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OTHER, "u42", MemoriesFilterActivity.ListType.MEMORY, false));
        await(() -> shows(list, "4 Likes"));
        // The cached lists are cleared first so that 9001 appearing in sliderItems can only come
        // from this fetch.
        ProductListHolder.clearCachedLists();
        // The listener does nothing; the test waits on sliderItems instead.
        new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override public void onSuccess() { }
            @Override public void onError(int errorCode, String errorMessage) { }
        }).fetchUserAction("", null, UserProfile.getInstance(list));
        await(() -> ProductListHolder.sliderItems.contains("9001"));
    }

    @Test
    public void aMemberDoesNotHaveAnotherMembersLikes() throws Exception {
        // A LoginRegisterModule built on a ReactApplicationContext registers members; both
        // callbacks are ignored and the profile's first name turning to Maha shows the sign-up is
        // done.
        LoginRegisterModule module = new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        module.onRegisterPress("maha@example.com", "971-501234567", "rose-1", args -> { }, args -> { });
        await(() -> "Maha".equals(UserProfile.getInstance().getFirstName()));
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9002", false));
        TextView likes = screen.findViewById(ViewIds.like_count_text);
        TextView author = screen.findViewById(ViewIds.author_name_text);
        await(() -> author.getText().toString().equals("Sara"));
        View like = screen.findViewById(ViewIds.like_button);
        like.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // 1 is the count after Maha's single like.
        await(() -> likes.getText().toString().startsWith("1"));

        // a second member signed up on the same phone gets her own likes (none), not Maha's
        module.onRegisterPress("noura@example.com", "971-507654321", "lily-2", args -> { }, args -> { });
        await(() -> "Noura".equals(UserProfile.getInstance().getFirstName()));
        // Cleared so that any 9002 in sliderItems could only come from Noura's fetch.
        ProductListHolder.clearCachedLists();
        // The list records the listener's outcome; the test waits for the first entry and then
        // requires success, so an error is not taken for an empty like list.
        List<Boolean> done = new ArrayList<>();
        new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override public void onSuccess() { done.add(true); }
            @Override public void onError(int errorCode, String errorMessage) { done.add(false); }
        }).fetchUserAction("", null, UserProfile.getInstance(screen));
        await(() -> !done.isEmpty());
        assertTrue(done.get(0));
        // Noura has not liked 9002, so it must not be among her liked items.
        assertFalse(ProductListHolder.sliderItems.contains("9002"));
    }

    @Test
    public void herMilestonesFirstRowShowsItsCaptionAboveThePagesBar() throws Exception {
        signIn();
        // The milestone is posted first so that her milestone list has a first row with this
        // caption.
        postFirstSmile("milestone_sara.jpg", "Noor's first smile");
        MemoriesFilterActivity mine = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MILESTONE, false));
        RecyclerView list = mine.findViewById(ViewIds.home_feed_rv);
        await(() -> list.findViewHolderForAdapterPosition(0) != null && shows(mine, "Noor's first smile"));
        int[] at = new int[2];
        // getLocationOnScreen fills at with x then y; the caption's bottom is its top y plus its
        // height, so a top of 900 and a height of 60 give 960, which must not pass the bar's top.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.memory_post_text).getLocationOnScreen(at);
        int captionBottom = at[1] + list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.memory_post_text).getHeight();
        // at is reused, so at[1] now holds the bar's top.
        mine.bottomBar.getLocationOnScreen(at);
        assertTrue("caption ends at " + captionBottom + ", the bar starts at " + at[1], captionBottom <= at[1]);
    }

    @Test
    public void thePhotosIconsShowAndATapOnItsFlagReportsTheMemory() throws Exception {
        signIn();
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9001", false));
        await(() -> ((TextView) screen.findViewById(ViewIds.author_name_text)).getText().toString().equals("Sara"));
        // Each icon must have a nonzero width and height, so one that is laid out but collapsed
        // fails.
        for (int icon : new int[] {ViewIds.like_icon, ViewIds.bookmark_icon, ViewIds.flag_icon}) {
            assertTrue(screen.findViewById(icon).getWidth() > 0 && screen.findViewById(icon).getHeight() > 0);
        }
        TextView flag = screen.findViewById(ViewIds.flag_icon);
        flag.performClick();
        // shownMenu, from CommunityLandingActivityTest, gives the menu the flag opened, and its
        // first item is clicked.
        shownMenu().performItemClick(shownMenu().getChildAt(0), 0, 0);
        // The flag's text colour turning to icon_selected marks the memory as reported.
        await(() -> flag.getCurrentTextColor() == screen.getColor(ColorRes.icon_selected));
    }

    @Test
    public void commentsOfAMemoryShowWithTheirLastReply() throws Exception {
        ActivityMemoriesCommentDetail screen = open(ActivityMemoriesCommentDetail.class, caller -> IntentUtils.startMemoryCommentDetailForResult(caller, "9001", 2363));
        // A comment and its last reply must both show in the list.
        await(() -> shows(screen, "So sweet!") && shows(screen, "Thank you!"));
    }

    @Test
    public void aCommentAndAReplyPostedOnAMemoryShowInItsLists() throws Exception {
        signIn();
        // The comments type with a null comment id adds a comment on memory 9001.
        ActivityAddCommentOrReply screen = open(ActivityAddCommentOrReply.class, caller ->
                IntentUtils.startAddCommentOrReplyForResult(caller, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, "9001", null));
        ((EditText) screen.findViewById(ViewIds.Q0)).setText("Lovely garden");
        screen.findViewById(ViewIds.Va).performClick();
        await(screen::isFinishing);
        // The caller gets result code 101, not RESULT_OK, after a posted comment.
        assertEquals(101, shadowOf(screen).getResultCode());
        ActivityMemoriesCommentDetail comments = open(ActivityMemoriesCommentDetail.class, caller -> IntentUtils.startMemoryCommentDetailForResult(caller, "9001", 2363));
        await(() -> shows(comments, "Lovely garden") && shows(comments, "So sweet!"));
        // the reloaded list counts her comment beside the data's one
        AppPrefsHelper.getProfilePrefs().clear("reload");
        MemoriesFilterActivity list = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OTHER, "u42", MemoriesFilterActivity.ListType.MEMORY, false));
        await(() -> shows(list, "2 Comments"));

        // The replies type with comment id 7001 adds a reply to that comment of memory 9001.
        ActivityAddCommentOrReply reply = open(ActivityAddCommentOrReply.class, caller ->
                IntentUtils.startAddCommentOrReplyForResult(caller, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, "9001", "7001"));
        ((EditText) reply.findViewById(ViewIds.Q0)).setText("Thank you both");
        reply.findViewById(ViewIds.Va).performClick();
        await(reply::isFinishing);
        ActivityMemoriesRepilesDetails replies = open(ActivityMemoriesRepilesDetails.class, caller -> IntentUtils.startMemoriesRepliesDetailForResult(caller, "9001", "7001"));
        // Her reply and the data's reply must both show.
        await(() -> shows(replies, "Thank you both") && shows(replies, "Thank you!"));
        // her own reply offers no report, another member's does
        assertEquals(View.GONE, replyRow(replies, "Thank you both").findViewById(R.id.reply_view_2).getVisibility());
        assertEquals(View.VISIBLE, replyRow(replies, "Thank you!").findViewById(R.id.reply_view_2).getVisibility());
    }

    @Test
    public void aCommentPostedFromThePhotoPageReadsAsItsCaption() throws Exception {
        signIn();
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9002", false));
        TextView caption = screen.findViewById(ViewIds.caption_text);
        // The caption starting with Lina marks that memory 9002 has been bound.
        await(() -> caption.getText().toString().startsWith("Lina"));
        View comment = screen.findViewById(ViewIds.comment_button);
        comment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        comment.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A one-slot array lets the lambda keep the intent it saw, since a lambda can only read
        // effectively final locals.
        Intent[] asked = new Intent[1];
        await(() -> (asked[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The add screen is built from the very intent the photo page started, so its result can
        // be handed back against that request.
        ActivityAddCommentOrReply add = Robolectric.buildActivity(ActivityAddCommentOrReply.class, asked[0]).setup().get();
        ((EditText) add.findViewById(ViewIds.Q0)).setText("What a cake");
        add.findViewById(ViewIds.Va).performClick();
        await(add::isFinishing);
        // receiveResult gives the add screen's result code and intent to the photo page as
        // onActivityResult would; the caption then reads the commenter's first name, Sara from
        // signIn, a space and the comment.
        shadowOf(screen).receiveResult(asked[0], shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("Sara What a cake", caption.getText().toString());
    }

    @Test
    public void repliesOfACommentShow() throws Exception {
        ActivityMemoriesRepilesDetails screen = open(ActivityMemoriesRepilesDetails.class, caller -> IntentUtils.startMemoriesRepliesDetailForResult(caller, "9001", "7001"));
        await(() -> shows(screen, "Thank you!"));
    }

    @Test
    public void aCommentWithNoRepliesYetEndsItsRepliesLoading() throws Exception {
        ActivityMemoriesRepilesDetails screen = open(ActivityMemoriesRepilesDetails.class, caller -> IntentUtils.startMemoriesRepliesDetailForResult(caller, "9002", "7002"));
        // the server's empty page stops the spinner and shows the list, with no rows
        SwipeRefreshLayout spinner = screen.findViewById(ViewIds.swipeRefreshLayout);
        await(() -> screen.findViewById(ViewIds.repliesCard).getVisibility() == View.VISIBLE && !spinner.isRefreshing());
    }

    @Test
    public void aRepliesAuthorOpensFromHerNameAboveTheReplyBox() throws Exception {
        ActivityAddCommentOrReply screen = open(ActivityAddCommentOrReply.class, caller ->
                IntentUtils.startAddCommentOrReplyForResult(caller, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, "9001", "7001"));
        RecyclerView list = screen.findViewById(ViewIds.wd);
        // The first row must be laid out before the spans of its text are read.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        Spanned row = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.Sl)).getText();
        // The first ClickableSpan in the row's text is clicked directly, as a tap on it would; the
        // profile screen is then matched by the end of its class name.
        row.getSpans(0, row.length(), ClickableSpan.class)[0].onClick(list);
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("MyProfileDetailPage"));
    }

    @Test
    public void aReplyIsLikedFromItsLikeLabel() throws Exception {
        signIn();
        ActivityMemoriesRepilesDetails screen = open(ActivityMemoriesRepilesDetails.class, caller -> IntentUtils.startMemoriesRepliesDetailForResult(caller, "9001", "7001"));
        await(() -> shows(screen, "Thank you!"));
        View[] row = new View[1];
        // replyRow walks the laid-out views, so it is retried until the row with that text is
        // bound.
        await(() -> (row[0] = replyRow(screen, "Thank you!")) != null);
        TextView like = row[0].findViewById(R.id.like_count_view_2);
        assertEquals("Like", like.getText().toString());
        String before = ((TextView) row[0].findViewById(R.id.like_view_3)).getText().toString();
        // The tap goes to the label's parent, the view that takes touches for the like.
        View ripple = (View) like.getParent();
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // like_view_3 reads as a count then Likes; its first word plus one is the expected count,
        // so 2 Likes before gives 3 Likes after.
        int likes = Integer.parseInt(before.split(" ")[0]) + 1;
        await(() -> ((TextView) replyRow(screen, "Thank you!").findViewById(R.id.like_view_3)).getText().toString().equals(likes + " Likes"));
        // the replies loaded again count the like that the server kept
        ActivityMemoriesRepilesDetails reloaded = open(ActivityMemoriesRepilesDetails.class, caller -> IntentUtils.startMemoriesRepliesDetailForResult(caller, "9001", "7001"));
        await(() -> shows(reloaded, likes + " Likes"));
    }

    @Test
    public void aLikedCommentCountsItsLikeWhenItsCommentsLoadAgain() throws Exception {
        signIn();
        ActivityMemoriesCommentDetail screen = open(ActivityMemoriesCommentDetail.class, caller -> IntentUtils.startMemoryCommentDetailForResult(caller, "9002", 2363));
        await(() -> shows(screen, "Happy birthday, little one!"));
        // findViewById returns the first like_ripple in the view tree.
        View ripple = screen.findViewById(R.id.like_ripple);
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // One like reads in the singular, 1 Like.
        await(() -> shows(screen, "1 Like"));
        // the comments loaded again count the like that the server kept
        ActivityMemoriesCommentDetail reloaded = open(ActivityMemoriesCommentDetail.class, caller -> IntentUtils.startMemoryCommentDetailForResult(caller, "9002", 2363));
        await(() -> shows(reloaded, "1 Like"));
    }

    @Test
    public void aLikedCommentsLikeDiffersAtAGlanceFromAnUnlikedOnes() throws Exception {
        signIn();
        ActivityMemoriesCommentDetail screen = open(ActivityMemoriesCommentDetail.class, caller -> IntentUtils.startMemoryCommentDetailForResult(caller, "9001", 2363));
        await(() -> shows(screen, "So sweet!"));
        // The colour is taken before the tap so the change can be measured.
        int before = ((TextView) screen.findViewById(R.id.like_text_view)).getCurrentTextColor();
        View ripple = screen.findViewById(R.id.like_ripple);
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> ((TextView) screen.findViewById(R.id.like_text_view)).getCurrentTextColor() != before);
        int after = ((TextView) screen.findViewById(R.id.like_text_view)).getCurrentTextColor();
        // Distance in RGB with alpha ignored: black to white is about 441, so more than 128 asks
        // for a plain change; (120,120,120) to (0,90,200) gives about 147.
        double apart = Math.sqrt(Math.pow(Color.red(after) - Color.red(before), 2) + Math.pow(Color.green(after) - Color.green(before), 2) + Math.pow(Color.blue(after) - Color.blue(before), 2));
        assertTrue("#" + Integer.toHexString(before) + " then #" + Integer.toHexString(after), apart > 128);
    }

    /**
     * Climbs from the first text_view_3 in the screen to its row, the RecyclerView's child, then
     * scans that list's laid-out rows for one whose text_view_3 equals text; rows not laid out are
     * not seen, and null is returned when none match. The screen must show at least one
     * text_view_3 for the climb to start.
     */
    private static View replyRow(Activity screen, String text) {
        View item = screen.findViewById(R.id.text_view_3);
        // The climb stops at the first ancestor whose parent is a RecyclerView, which is the row
        // itself.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        RecyclerView list = (RecyclerView) item.getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_view_3)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void likesOfAMemoryListTheUsers() throws Exception {
        // Likes of memory 9001 are listed with the MEMORY action type.
        ActivityMemoriesLikeDetail screen = open(ActivityMemoriesLikeDetail.class, caller -> IntentUtils.startMemoryLikeDetail(caller, "9001", "", "", MemoryActionType.MEMORY));
        RecyclerView list = screen.findViewById(ViewIds.likesRecyclerView);
        await(() -> list.getAdapter().getItemCount() >= 2 && shows(screen, "Father of two")); // and the user, if another test liked it
    }

    @Test
    public void aPostedMemoryShowsInTheOwnMemories() throws Exception {
        signIn();
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startMemoriesUploadForResult(caller, 5001, false, "", ""));
        upload.onUploadSucceeded("memory_20261215.jpg", "", "", null); // as the photo picker reports the stored photo
        ((EditText) upload.findViewById(R.id.et_upload_caption)).setText("At the beach");
        upload.findViewById(R.id.tv_upload_memory).performClick();
        await(() -> shadowOf(upload).getResultIntent() != null);
        // The result intent must carry the id the server gave, 9501, and the stored photo's name.
        assertEquals("9501", shadowOf(upload).getResultIntent().getStringExtra("key_uploaded_memory_id"));
        assertEquals("memory_20261215.jpg", shadowOf(upload).getResultIntent().getStringExtra("key_uploaded_photo_url"));

        MemoriesFilterActivity mine = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MEMORY, false));
        // Her own list, read again, must show the new caption.
        await(() -> shows(mine, "At the beach"));
    }

    @Test
    public void backWithAStoredPhotoWarnsThatTheNextBackLeavesWithoutUploading() throws Exception {
        signIn();
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startMemoriesUploadForResult(caller, 5001, false, "", ""));
        // With a photo stored, the first back only warns through a toast and keeps the screen; the
        // second back finishes it.
        upload.onUploadSucceeded("memory_20261216.jpg", "", "", null);
        upload.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("leave without uploading"));
        assertFalse(upload.isFinishing());
        upload.onBackPressed();
        assertTrue(upload.isFinishing());
    }

    @Test
    public void herRejectedMemoryLinksTheContentGuidelines() {
        signIn();
        // The same id in the header prefs and as the post's giver is what this test relies on to
        // present the memory as hers.
        CommunityHeaderPrefs.getInstance().setRefreshToken("u5");
        MemoriesModel rejected = new MemoriesModel();
        rejected.setPostGivenById("u5");
        rejected.setPostAbuse("1");
        MemoriesParentModel feed = new MemoriesParentModel();
        feed.setMemoriesArrayList(new ArrayList<>(List.of(rejected)));
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The adapter gets null for its other arguments, and row 0 is created and bound by hand,
        // so binding is checked without a laid-out list.
        MemoriesAdapter adapter = new MemoriesAdapter(null, screen, feed, null, null, null);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new RecyclerView(screen), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        Spanned footer = (Spanned) ((TextView) row.itemView.findViewById(R.id.footer_text_3)).getText();
        ClickableSpan[] links = footer.getSpans(0, footer.length(), ClickableSpan.class);
        // The first link's span must cover exactly Content Guidelines.
        assertEquals("Content Guidelines", footer.subSequence(footer.getSpanStart(links[0]), footer.getSpanEnd(links[0])).toString());
        links[0].onClick(row.itemView);
        // Only that the link's click started some activity is checked.
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);
    }

    @Test
    public void anArticleAdFailingAfterTheBannerLeavesTheMemoryThatMovedUp() {
        MemoriesModel birthday = new MemoriesModel();
        MemoriesModel banner = new MemoriesModel();
        banner.setDfpType(true);
        MemoriesModel article = new MemoriesModel();
        article.setArticle(true);
        MemoriesModel posted = new MemoriesModel();
        posted.setPostId("9501");
        MemoriesParentModel feed = new MemoriesParentModel();
        // The order is birthday, banner, article, posted: once the banner at 1 goes, the article
        // moves from 2 to 1.
        feed.setMemoriesArrayList(new ArrayList<>(List.of(birthday, banner, article, posted)));
        MemoriesAdapter adapter = new MemoriesAdapter(null, Robolectric.setupActivity(Activity.class), feed, null, null, null);
        adapter.removeBannerHeaderAt(1); // the banner's load failed first
        adapter.onAdFailed(2); // then the article's, at the position it was bound at
        // Position 2 now holds the posted memory, which is no ad, so nothing is removed and the
        // memory that moved up stays.
        assertEquals(List.of(birthday, article, posted), adapter.getItems());
        adapter.onAdFailed(1); // its reload, bound at its new position, fails too
        // Position 1 now holds the article itself, so it is removed.
        assertEquals(List.of(birthday, posted), adapter.getItems());
    }

    @Test
    public void aBannerFailingAfterTheListShrankLeavesTheList() {
        MemoriesModel posted = new MemoriesModel();
        MemoriesParentModel feed = new MemoriesParentModel();
        feed.setMemoriesArrayList(new ArrayList<>(List.of(posted)));
        MemoriesAdapter adapter = new MemoriesAdapter(null, Robolectric.setupActivity(Activity.class), feed, null, null, null);
        // Position 1 lies past the end of a one-item list, and the call must leave the list as it
        // is.
        adapter.removeBannerHeaderAt(1); // bound at 1 before a refresh left one memory
        assertEquals(List.of(posted), adapter.getItems());
    }

    /** Another member's memory offers Report; her own offers none. */
    @Test
    public void herOwnMemoryOffersNoReportAndAnotherMembersDoes() throws Exception {
        // With u5 signed in, the memories of u42 are another member's.
        CommunityHeaderPrefs.getInstance().setRefreshToken("u5");
        MemoriesFilterActivity screen = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OTHER, "u42", MemoriesFilterActivity.ListType.MEMORY, false));
        RecyclerView list = screen.findViewById(ViewIds.home_feed_rv);
        await(() -> list.findViewHolderForAdapterPosition(0) != null && shows(screen, "First steps in the garden"));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.memory_report_action).isShown());
        CommunityHeaderPrefs.getInstance().setRefreshToken("u42"); // Sara, who posted it, on her own
        // notifyDataSetChanged rebinds the rows so that they read the new token.
        list.getAdapter().notifyDataSetChanged();
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && !list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.memory_report_action).isShown());
        CommunityHeaderPrefs.getInstance().setRefreshToken(""); // signed out again, as the other tests start
    }
}
