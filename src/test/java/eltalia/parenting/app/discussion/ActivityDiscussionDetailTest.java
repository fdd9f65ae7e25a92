/*
 * Exercises the community discussion screens against a stub server that all tests in the class
 * share. The screens covered are the discussions tab, a discussion's page with its comments, the
 * comments and replies lists, posting a reply with a photo, and following. Screens are opened
 * through IntentUtils with the CommunityScreens helpers, and the tests wait on shown or bound
 * texts. Because the server keeps state between tests, the participant checks first read the
 * current count from the server and then assert a change relative to it.
 */
package eltalia.parenting.app.discussion;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.pickPhoto;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.bound;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static eltalia.parenting.app.community.CommunityScreens.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.AppConfig;
import app.config.CommunityEvent;
import app.config.ContentType;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.discussion.comment.CommAddPostCommentActivity;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The discussions tab, a discussion with its comments, and following one, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityDiscussionDetailTest {
    /**
     * Follows, comments and likes made by one test stay on this shared server for the later tests
     * of the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void discussionsTabOfTheServersTabsListsTheDiscussions() throws Exception {
        AppConfigurationModel tabs = new AppConfigurationModel();
        // Tabs are given as key~label pairs separated by "#", here a home tab and a discussions
        // tab.
        tabs.setCommunityTabs("home~Home#discussions~Discussions");
        AppConfig.getInstance().setCommunityTabsConfiguration(tabs);
        // the community screens read the tabs once a process: an earlier test's screen has read the default ones
        eltalia.parenting.app.community.BaseCommunityActivity.tabConstants = null;
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 1));
        await(() -> shows(screen, "Bedtime routines that work") && shows(screen, "2 Comments"));
    }

    @Test
    public void discussionShowsTheServersTopicAndComments() throws Exception {
        Activity screen = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = screen.findViewById(R.id.recycler_view_detail);
        // Position 0 binds the topic and position 1 the first comment; the wait needs both, since
        // the comment may bind after the topic.
        await(() -> binds(list, 0, "Bedtime routines that work") && binds(list, 1, "Bath, book, then lights out at seven."));
        // the comment reads its time once and its member's description, in the row of its avatar
        View comment = bound(list, 1);
        // The two views' ids read the other way round: comment_time holds the relative time "2
        // days ago" and comment_date the member's description.
        assertEquals("2 days ago|First-time mum", ((TextView) comment.findViewById(R.id.comment_time)).getText() + "|" + ((TextView) comment.findViewById(R.id.comment_date)).getText());
        // Equal parents mean the author's name sits one level deeper than the avatar, inside a
        // container that lies in the avatar's row.
        assertEquals(comment.findViewById(R.id.comment_avatar).getParent(), comment.findViewById(R.id.comment_author).getParent().getParent());
        // the row on the page shows only what the page fills (the count of all comments once, over the first), its counts under the comment
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The expected string is what shown produces: each visible non-empty text followed by "|",
        // and "image|" for a picture with a drawable.
        assertEquals("2 Comments|image|Lina|2 days ago|First-time mum|Bath, book, then lights out at seven.|4 Likes|1 Replies|Mark as helpful|Like|Reply|Share|Report|", shown(row));
        // The count's top must be at or below the comment text's bottom, e.g. text at y 400 and 60
        // high needs the count at y 460 or more.
        int[] text = new int[2], count = new int[2];
        row.findViewById(R.id.comment_text).getLocationInWindow(text);
        row.findViewById(R.id.comments_count).getLocationInWindow(count);
        org.junit.Assert.assertTrue(count[1] >= text[1] + row.findViewById(R.id.comment_text).getHeight());
    }

    /** The texts of the shown views, and "image" for each shown picture, in their order. */
    private static String shown(View view) {
        // A hidden view adds nothing, and returning here also skips all of its children.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            // Empty texts are left out, so they add no stray "|".
            return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "|" : "";
        }
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null ? "image|" : "";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test is part of the loop condition, so a view that is neither text, image
        // nor group runs the loop zero times and yields "".
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void aCommentsRepliesListOnlyTheReplies() throws Exception {
        // Opened on comment 801 with SHOW_REPLY, the list must show that comment's reply and its
        // "Replying to Lina" line; the next check makes sure another comment of the discussion is
        // left out.
        Activity replies = open(c -> IntentUtils.startCommentList(c, "801", "", CommunityEvent.SHOW_REPLY, "Bedtime routines that work", "", 0, false));
        await(() -> shows(replies, "Seven works for us too.") && shows(replies, "Replying to Lina"));
        org.junit.Assert.assertFalse(shows(replies, "White noise helped us a lot."));
    }

    @Test
    public void aCommentsListShowsNoPictureToTapForCommentsWithoutOne() throws Exception {
        Activity comments = open(c -> IntentUtils.startCommentList(c, "301", "", CommunityEvent.SHOW_COMMENTS, "Bedtime routines that work", "", 0, false));
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        await(() -> shows(comments, "Bath, book, then lights out at seven.") && shows(comments, "White noise helped us a lot."));
        // Lina's and Sara's comments have no picture: nothing of the thumbnail takes room or a tap
        for (String comment : new String[] {"Bath, book, then lights out at seven.", "White noise helped us a lot."}) {
            // A zero height means the thumbnail container neither takes room in the row nor can be
            // hit by a tap.
            assertEquals(0, rowOf(list, comment).findViewById(R.id.thumbnail_container).getHeight());
        }
    }

    @Test
    public void aReplyFromTheCommentsListNamesTheCommentsAuthorAsThePagesReplyDoes() throws Exception {
        Activity comments = open(c -> IntentUtils.startCommentList(c, "301", "", CommunityEvent.SHOW_COMMENTS, "Bedtime routines that work", "", 0, false));
        await(() -> shows(comments, "White noise helped us a lot."));
        rowOf(comments.findViewById(R.id.rv_comment_list), "White noise helped us a lot.").findViewById(R.id.reply_button).performClick();
        Activity form = org.robolectric.Robolectric.buildActivity(CommAddPostCommentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The reply form names the author of the comment whose reply button was tapped, here Sara.
        assertEquals("Sara", ((TextView) form.findViewById(R.id.tv_description)).getText().toString());
    }

    /** The comments list's row of the comment. */
    private static View rowOf(RecyclerView list, String comment) {
        // Walks positions from 0 until the row's message text equals the comment; if no bound row
        // holds it, findViewHolderForAdapterPosition returns null and the walk fails with a
        // NullPointerException.
        int at = 0;
        while (!((TextView) list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.message_text)).getText().toString().equals(comment)) {
            at++;
        }
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void aReplyWithAPhotoIsPostedOnceThePhotoIsUploaded() throws Exception {
        signIn();
        CommAddPostCommentActivity form = open(c -> IntentUtils.startCommunityPostCommentForResult((Activity) c, CommunityEvent.COMMENT_REPLY, "301",
                "Bedtime routines that work", "Lina", "801", "9005", 0, 1, "", "Sleep", "", ContentType.DISCUSSION.ordinal(), "", ""));
        form.findViewById(R.id.tv_attach_file).performClick();
        // Attach opens a dialog whose gallery choice leads to the photo pick that pickPhoto
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        pickPhoto(form);
        ((EditText) form.findViewById(R.id.et_comment)).setText("Seven sharp, and a song.");
        // the photo's row offers Remove once its upload has reached 100; then the form takes the reply
        await(() -> shows(form, "Remove"));
        form.findViewById(R.id.rl_submit).performClick();
        // The form finishing marks the submit as done, so the replies list opened next reads the
        // server after the post.
        await(form::isFinishing);
        Activity replies = open(c -> IntentUtils.startCommentList(c, "801", "", CommunityEvent.SHOW_REPLY, "Bedtime routines that work", "", 0, false));
        await(() -> shows(replies, "Seven sharp, and a song."));
        // a tap on the reply's picture downloads the picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.common.PermissionHelper.getRequiredPermissions());
        rowOf(replies.findViewById(R.id.rv_comment_list), "Seven sharp, and a song.").findViewById(R.id.thumbnail_container).performClick();
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf(replies.getSystemService(android.app.DownloadManager.class));
        // Exactly one request must reach the download manager, and its path must name a .jpg under
        // /api/upload/, where the uploaded photo is served.
        assertEquals(1, downloads.getRequestCount());
        org.junit.Assert.assertTrue(shadowOf(downloads.getRequest(0)).getUri().getPath().matches("/api/upload/.*\\.jpg"));
    }

    @Test
    public void aSecondMembersCommentKeepsTheFirstMembersNameAndCountsBothAsParticipants() throws Exception {
        // The count is read from the server before the two comments, since earlier tests in the
        // class may already have changed it.
        int participants = new org.json.JSONObject(call("/getdiscussiondetails", "{\"discussionId\":\"302\"}")).getJSONObject("result").getInt("participantCount");
        member("Hala");
        call("/addcomment", "{\"discussionId\":\"302\",\"postType\":\"0\",\"comment\":\"Carrots first.\",\"userName\":\"Hala\"}");
        member("Dana");
        call("/addcomment", "{\"discussionId\":\"302\",\"postType\":\"0\",\"comment\":\"Pears for us.\",\"userName\":\"Dana\"}");
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "302", "Food", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        // Two new members add two participants; the newer comment, Dana's, binds at position 1,
        // and Hala's at position 2 must still show her own name.
        await(() -> shows(detail, (participants + 2) + " Participants") && binds(list, 1, "Pears for us.") && binds(list, 2, "Hala"));
    }

    @Test
    public void aMemberWhoseOnlyPartIsTwoRepliesIsCountedOnceAmongTheParticipants() throws Exception {
        signIn();
        member("Reem");
        // Reem posts two replies to Sara's comment 802, yet the count must rise by one only, since
        // both come from the same member.
        int participants = new org.json.JSONObject(call("/getdiscussiondetails", "{\"discussionId\":\"301\"}")).getJSONObject("result").getInt("participantCount");
        for (String reply : new String[] {"Same here.", "And a lullaby."}) {
            CommAddPostCommentActivity form = open(c -> IntentUtils.startCommunityPostCommentForResult((Activity) c, CommunityEvent.COMMENT_REPLY, "301",
                    "Bedtime routines that work", "Sara", "802", "9006", 0, 1, "", "Sleep", "", ContentType.DISCUSSION.ordinal(), "", ""));
            ((EditText) form.findViewById(R.id.et_comment)).setText(reply);
            form.findViewById(R.id.rl_submit).performClick();
            await(form::isFinishing);
        }
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        await(() -> shows(detail, (participants + 1) + " Participants"));
    }

    @Test
    public void aFollowedDiscussionIsListedUnderMyDiscussions() throws Exception {
        signIn();
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "302", "Food", false, 0, ""));
        await(() -> shows(detail, "First foods at six months") && shows(detail, "2 Followers"));
        detail.findViewById(R.id.follow_layout).performClick();
        await(() -> shows(detail, "3 Followers"));
        // Empties the application's queue of started intents before the next screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity mine = open(c -> IntentUtils.openMyCommunityDiscussionLandingFromNotification(c, false));
        await(() -> shows(mine, "First foods at six months"));
    }

    @Test
    public void aDiscussionOneMemberFollowsIsStillToFollowForTheNext() throws Exception {
        signUp("maha@example.com", "971-501234567", "rose-1", "Maha");
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        // The follower count binds in the topic row at position 0; one follow moves it from 5 to
        // 6.
        await(() -> binds(list, 0, "5 Followers"));
        detail.findViewById(R.id.follow_layout).performClick();
        await(() -> binds(list, 0, "6 Followers"));

        // the next member on the phone reads Maha's follow in the count only, and may follow it herself
        signUp("noura@example.com", "971-507654321", "lily-2", "Noura");
        Activity again = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView listed = again.findViewById(R.id.recycler_view_detail);
        await(() -> binds(listed, 0, "6 Followers") && !binds(listed, 0, "Following"));
    }
}
