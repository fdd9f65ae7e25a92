package eltalia.parenting.app.memories;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.memories.MemoriesTest.open;
import static eltalia.parenting.app.memories.MemoriesTest.signIn;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.MemoryActionType;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.memories.comment_from_notificatio.ActivityMemorySingleCommentDetails;
import eltalia.parenting.app.memories.likes.ActivityMemoriesLikeDetail;
import eltalia.parenting.app.memories.photodetail.PhotoDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A memory's and a comment's push open the ones asked for; a like lists its liker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemoryPushTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void pushesOpenTheMemoryAndCommentAskedForAndALikeListsItsLiker() throws Exception {
        signIn();
        PhotoDetailActivity memory = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9002", true));
        await(() -> TrackerSession.texts(memory.getWindow().getDecorView()).contains("|Birthday cake|"));
        // its photo shows on the page's first screen
        View photo = memory.findViewById(ViewIds.photo_image);
        // Reused on each poll, since getLocationInWindow fills the array in place with x, then y.
        int[] at = new int[2];
        await(() -> {
            photo.getLocationInWindow(at);
            // At xhdpi a 640dp window is 1280 px tall. A photo whose top sits at 300 px with a
            // height of 700 passes (1000 ≤ 1280), and a zero height means it has not been laid out
            // yet.
            return photo.getHeight() > 0 && at[1] + photo.getHeight() <= memory.getWindow().getDecorView().getHeight();
        });
        ActivityMemorySingleCommentDetails comment = open(ActivityMemorySingleCommentDetails.class,
                caller -> IntentUtils.startMemorySingleCommentDetail(caller, "9002", "7002", "", true));
        await(() -> TrackerSession.texts(comment.getWindow().getDecorView()).contains("|Happy birthday, little one!|"));

        View like = memory.findViewById(ViewIds.like_button);
        // Sent straight to the button, so (1, 1) is in the button's own coordinates; the down and
        // up events are 50 ms apart by event time.
        like.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The count text only has to begin with 1.
        await(() -> ((TextView) memory.findViewById(ViewIds.like_count_text)).getText().toString().startsWith("1"));
        ActivityMemoriesLikeDetail likers = open(ActivityMemoriesLikeDetail.class, caller -> IntentUtils.startMemoryLikeDetail(caller, "9002", "", "", MemoryActionType.MEMORY));
        await(() -> TrackerSession.texts(likers.getWindow().getDecorView()).contains("|Sara|")
                && TrackerSession.texts(likers.getWindow().getDecorView()).contains("|Likes|"));
        // Unlike the pipe-wrapped checks, this looks for the bare name, so the other member's name
        // must not appear anywhere in the list's texts.
        assertFalse(TrackerSession.texts(likers.getWindow().getDecorView()).contains("Omar"));
    }
}
