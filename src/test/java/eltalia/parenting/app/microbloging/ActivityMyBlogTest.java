/*
 * Exercises a member's blog screens against the stub server: the member's own list, the editor's
 * labels, category picking, publishing, the word-minimum refusal, a server refusal, photo
 * insertion, and replies to a comment. The editor's fields are WebViews, so type feeds them text
 * through the page's callback link rather than setText. The touch helper sends taps through the
 * root view so that hit testing picks the target. Screens open through CommunityScreens.open,
 * whose lambdas receive a caller to start the screen from.
 */
package eltalia.parenting.app.microbloging;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.pickPhoto;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static eltalia.parenting.app.community.CommunityScreens.signUp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.blog.BlogCatSelectModel;
import app.common.ActivityLauncher;
import app.config.CommunityEvent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in parent's blogs and the blog editor, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityMyBlogTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aNewMembersBlogsListNoneOfAnothersBlogs() throws Exception {
        signIn();
        // A fresh sign-in should see empty published and draft tabs, with no other member's blog
        // among them.
        Activity screen = open(c -> IntentUtils.startMyBlog(c, false, ""));
        await(() -> shows(screen, "PUBLISHED") && shows(screen, "DRAFT") && shows(screen, "No blogs yet."));
        org.junit.Assert.assertFalse(shows(screen, "Rania"));
    }

    /** A moderation row's policy link opens the FAQ page. */
    private static void opensTheFaqPage(Activity screen) {
        screen.findViewById(R.id.action_link_2).performClick();
        // getNextStartedActivity returns the intent the click just started, so this has to follow
        // the click directly.
        android.content.Intent faq = shadowOf(screen).getNextStartedActivity();
        org.junit.Assert.assertEquals("ae.eltalia.shopping.parenting.network.WebViewRequest", faq.getComponent().getClassName());
        org.junit.Assert.assertTrue(faq.getStringExtra(ActivityLauncher.currentUrlKey).endsWith("/help/faq"));
    }

    @Test
    public void theBlogEditorOpensWithItsMarkedLabels() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startWriteBlog(c, "", false));
        await(() -> shows(screen, "Blog title*") && shows(screen, "Write your blog*"));
    }

    /** Types into a blog editor as its page does: the page reports each change through a callback link. */
    private static void type(Activity screen, int editor, String text) throws Exception {
        WebView view = screen.findViewById(editor);
        // URLEncoder uses form encoding, which turns spaces into '+', so "calm nights" becomes
        // "calm+nights" and then "calm%20nights". A typed '+' is encoded as %2B, so the replace
        // leaves it alone.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "re-callback://" + URLEncoder.encode(text, "UTF-8").replace("+", "%20"));
    }

    /** A finger's tap where the view is drawn: the screen's views decide which of them takes it. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (40, 300) that is 200 by 60 is tapped at
        // (140, 330).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Dispatched from the root rather than to the view, so an overlapping view that would
        // catch a real finger catches this tap too; the up comes 10 ms after the down.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnTheSecondCategorysNameListsItsSubcategoriesAndTheBlogTakesIt() throws Exception {
        signIn();
        Activity editor = open(c -> IntentUtils.startWriteBlog(c, "", false));
        // The lambda ignores its caller: the picker is started by clicking the editor's category
        // row.
        Activity picker = open(c -> editor.findViewById(R.id.layout_category).performClick());
        RecyclerView categories = picker.findViewById(R.id.rv_category_list);
        // Two bound rows must exist before getChildAt(1) can be read.
        await(() -> shows(picker, "Feeding") && categories.getChildCount() == 2);
        touch(categories.getChildAt(1).findViewById(R.id.tv_category_name));
        // Sleep must drop out as the subcategories replace the list.
        await(() -> shows(picker, "First foods") && !shows(picker, "Sleep"));
        ((RecyclerView) picker.findViewById(R.id.rv_sub_category_list)).getChildAt(0).findViewById(R.id.cb_category).performClick();
        picker.findViewById(R.id.btn_apply).performClick();
        // The apply button's picks come back as a serialized list under PRE_SELECTED_DATA in the
        // picker's result.
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("PRE_SELECTED_DATA");
        org.junit.Assert.assertEquals("Feeding", ((BlogCatSelectModel) chosen.get(0)).getCatName());
    }

    @Test
    public void aPublishedBlogGoesOutWithItsTitleAndIsListedUnderModerationWithItsPolicyLink() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startWriteBlog(c, "", false));
        // Eleven words, clearing the ten-word title minimum.
        type(screen, R.id.editor_title, "Ten small habits that made our evenings calm and happy again");
        // Seven words repeated 50 times gives 350, clearing the 300-word body minimum.
        type(screen, R.id.editor_explain_more, "We kept a steady routine every day. ".repeat(50));
        screen.findViewById(R.id.layout_publish).performClick();
        await(screen::isFinishing);
        // No launch call is made here; the list checked is the screen open returns once the editor
        // has finished.
        Activity blogs = open(c -> { });
        await(() -> shows(blogs, "Ten small habits that made our evenings calm and happy again"));
        opensTheFaqPage(blogs);
    }

    @Test
    public void aBlogTheServerRefusesLeavesTheEditorOpenWithItsProgressHidden() throws Exception {
        signIn();
        eltalia.parenting.app.microbloging.writeblog.WriteYourBlogActivity screen = open(c -> IntentUtils.startWriteBlog(c, "", false));
        org.json.JSONArray none = new org.json.JSONArray();
        // Calls the presenter directly with an empty title and body, empty category lists and
        // zero, so the publish request goes out without the editor's word checks.
        new eltalia.parenting.app.microbloging.writeblog.WriteBlogPresenter(screen, screen).publishBlogWithType("", "", "publish", none, none, none, 0, "", "", "");
        // After the refusal the overlay must be hidden again, and the editor must stay open.
        await(() -> screen.findViewById(R.id.rl_overlay).getVisibility() == View.GONE);
        org.junit.Assert.assertFalse(screen.isFinishing());
    }

    @Test
    public void aPhotoPickedForABlogIsUploadedAndInsertedIntoTheEditorsPage() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startWriteBlog(c, "", false));
        WebView body = screen.findViewById(R.id.editor_explain_more);
        // the renderer's part: the editor's page is among the app's assets (the rich editor library's), and it loads
        String page = shadowOf(body).getLastLoadedUrl();
        // AssetManager.open throws if the asset is missing, so this proves the editor's page ships
        // with the app.
        screen.getAssets().open(page.substring("file:///android_asset/".length())).close();
        // Robolectric's WebView renders nothing, so the page-finished callback the editor waits
        // for is fired by hand.
        shadowOf(body).getWebViewClient().onPageFinished(body, page);
        screen.findViewById(R.id.btn_image).performClick();
        // Chooses the gallery option in the dialog the image button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rtv_gal_p).performClick();
        pickPhoto(screen);
        // The port may be any number; the check needs the editor to be told to insert an image
        // served from the stub server's upload path.
        await(() -> String.valueOf(shadowOf(body).getLastEvaluatedJavascript()).matches("javascript:RE.insertImage\\('http://127.0.0.1:\\d+/api/upload/.*\\.jpg', .*"));
    }

    @Test
    public void aBlogUnderTheWordMinimumsIsRefusedWithBothMessages() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startWriteBlog(c, "", false));
        type(screen, R.id.editor_title, "Ten small steps to calmer nights");
        type(screen, R.id.editor_explain_more, "Dim the lights and keep the same songs.");
        screen.findViewById(R.id.layout_publish).performClick();
        // "Ten small steps to calmer nights" has 6 words against 10, and the body has 8 against
        // 300, so both messages must show.
        await(() -> shows(screen, "The title needs at least 10 words.") && shows(screen, "Your blog needs at least 300 words."));
        org.junit.Assert.assertFalse(screen.isFinishing());
    }

    @Test
    public void aBlogsCommentsListItsCommentsAndTheRepliesToOne() throws Exception {
        // Read before anyone signs in; the comments list needs no member.
        Activity comments = open(c -> IntentUtils.startBlogComments(c, "3101", "3101", "", CommunityEvent.SHOW_COMMENTS, "Our first month of baby-led weaning", "", "", false));
        RecyclerView list = comments.findViewById(R.id.comments_recycler);
        await(() -> binds(list, 0, "We started with avocado too.") && binds(list, 1, "Thanks for the recipes."));
        signUp("maha@example.com", "971-501234567", "rose-1", "Maha");
        // Replies to comment 5101 of blog 3101; the text passed here is the comment being
        // answered.
        Activity reply = open(c -> IntentUtils.startBlogAddPostCommentForResult((Activity) c, CommunityEvent.COMMENT_REPLY, "3101", "Our first month of baby-led weaning", "We started with avocado too.", "5101", "9005", 0, 1, ""));
        ((android.widget.EditText) reply.findViewById(R.id.et_comment)).setText("Avocado and banana were ours.");
        reply.findViewById(R.id.rl_submit_layout).performClick();
        // The reply screen finishing marks the reply as sent.
        await(reply::isFinishing);
        // the next member on the phone reads the reply as Maha's
        signUp("noura@example.com", "971-507654321", "lily-2", "Noura");
        // Opened with 5101 as the parent and SHOW_REPLY, so only that comment's replies should be
        // listed.
        Activity replies = open(c -> IntentUtils.startBlogComments(c, "3101", "5101", "", CommunityEvent.SHOW_REPLY, "Our first month of baby-led weaning", "", "", false));
        RecyclerView replyList = replies.findViewById(R.id.comments_recycler);
        // Row 0 must hold both the reply and its author, and the other top-level comment must not
        // appear as a second row.
        await(() -> binds(replyList, 0, "Avocado and banana were ours.") && binds(replyList, 0, "Maha") && !binds(replyList, 1, "Thanks for the recipes."));
    }
}
