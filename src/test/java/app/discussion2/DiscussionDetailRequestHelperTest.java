/*
 * Feeds DiscussionDetailRequestHelper.handleResponse JSON answers and records every callback in
 * one list, in arrival order: the DiscussionData on success, the code on error and a marker string
 * on empty. One list equality then checks which callback each input reached. JUnit builds a new
 * instance for each test, so each test starts with an empty list and a fresh helper.
 */
package app.discussion2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.community.model.DiscussionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discussion page's answer: its error, empty and comment rules. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailRequestHelperTest {
    private final List<Object> seen = new ArrayList<>();
    private final DiscussionDetailRequestHelper helper = new DiscussionDetailRequestHelper(new DiscussionDetailRequestHelper.DiscussionDetailCallback() {
        @Override
        public void onSuccess(DiscussionData data) {
            seen.add(data);
        }

        @Override
        public void onError(int errorCode, String errDesc) {
            seen.add(errorCode);
        }

        @Override
        public void onEmpty() {
            seen.add("empty");
        }
    });

    @Test
    public void failedEmptyAndBrokenAnswersEachReachTheirCallback() throws Exception {
        // Null gives error 20 and msg "0" gives error 116; msg "2", msg "1" without a result, and
        // the answer below all end in onEmpty.
        helper.handleResponse(null);
        helper.handleResponse(new JSONObject("{\"msg\":\"0\"}"));
        helper.handleResponse(new JSONObject("{\"msg\":\"2\"}"));
        helper.handleResponse(new JSONObject("{\"msg\":\"1\"}"));
        // A comment entry that holds only parentComment still leaves the discussion empty.
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":{\"comment\":[{\"parentComment\":\"text\"}]}}"));
        assertEquals(List.of(20, 116, "empty", "empty", "empty"), seen);
    }

    @Test
    public void theFirstCommentFillsTheTopicAndLikesFollowIsMyLike() throws Exception {
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":{\"title\":\"Naps\",\"commentCount\":2,\"isMyFollow\":3,"
                + "\"comment\":[{\"comment\":\"First\",\"userName\":\"Lina\",\"isMyLike\":1},{\"comment\":\"Second\",\"isLike\":1}]}}"));
        DiscussionData data = (DiscussionData) seen.get(0);
        assertEquals("Naps", data.getTitle());
        // The numeric commentCount comes back as a string.
        assertEquals("2", data.getCommentCount());
        assertEquals("First", data.getFirstCommentText());
        // isMyFollow 3, not just 1, still reads as following.
        assertTrue(data.isFollowing());
        assertTrue(data.getComments().get(0).isLiked());
        // The second comment sets isLike, but only isMyLike makes a comment liked.
        assertFalse(data.getComments().get(1).isLiked());
    }
}
