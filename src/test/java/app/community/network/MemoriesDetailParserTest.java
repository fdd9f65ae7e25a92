/*
 * Checks how MemoriesDetailParser turns a memories page into a MemoriesParentModel by capturing
 * what its callback reports. A helper runs one parse and returns the page, the status and the
 * error code in a three-slot array. One test can then drive a good page, a page whose msg isn't
 * "1" and a null object, and assert on each.
 */
package app.community.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.memories.MemoriesModel;
import app.memories.MemoriesParentModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a memories page is read: the shown comment, the posters, the bumpie, paging and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class MemoriesDetailParserTest {

    /**
     * Slot 0 gets the model, slot 1 the status and slot 2 the error code; a slot stays null when
     * its callback never fires. A null string becomes a null JSONObject, so the parser's null
     * branch is reached.
     */
    private static Object[] parse(String json) throws Exception {
        Object[] got = new Object[3];
        new MemoriesDetailParser().parse(json == null ? null : new JSONObject(json), new MemoriesDetailParser.ParserCallback() {
            @Override
            public void onParsed(MemoriesParentModel model, String status) {
                got[0] = model;
                got[1] = status;
            }

            @Override
            public void onError(int errorCode, String message) {
                got[2] = errorCode;
            }
        }, 1);
        return got;
    }

    @Test
    public void postsTakeTheirFirstCleanCommentAndPagingFollowsTheKeywordList() throws Exception {
        // msg is padded with spaces and still counts as success. The first post's first comment
        // has abuseStatus 1 and is passed over for the next one, which is trimmed, and likeCount
        // "x" reads as "0".
        MemoriesParentModel page = (MemoriesParentModel) parse("{\"msg\":\" 1 \",\"keywordList\":[],\"result\":["
                + "{\"memoryId\":\"1\",\"userGender\":1,\"isMemoryDeleted\":1,\"likeCount\":\"x\",\"comments\":["
                + "{\"abuseStatus\":1,\"comment\":\"hidden\"},{\"comment\":\" kind \",\"userName\":\"Omar\"}],"
                + "\"bumpie\":{\"weekNumber\":\"12\",\"bumpieId\":\"b1\"}},"
                + "{\"memoryId\":\"2\",\"bumpie\":\"none\"}]}")[0];
        MemoriesModel first = page.getMemoriesArrayList().get(0);
        assertEquals("kind", first.getPostComment());
        assertEquals("Omar", first.getCommentGivenBy());
        // The comment has no gender field yet reads as Male, while the post's userGender 1 reads
        // as Female.
        assertEquals("Male", first.getCommentGivenByType());
        assertEquals("Female", first.getPostGivenByType());
        assertTrue(first.isPostDeleted());
        assertEquals("0", first.getPostLikeCount());
        assertEquals("12", first.getBumpieModel().getTitle());
        MemoriesModel second = page.getMemoriesArrayList().get(1);
        // A post with no comments and no gender gets empty strings, and a bumpie that isn't an
        // object gives none.
        assertEquals("", second.getPostComment());
        assertEquals("", second.getPostGivenByType());
        assertNull(second.getBumpieModel());
        assertTrue(page.isHasMore());

        // With msg "0" the status still arrives through onParsed, with no posts and no paging,
        // although result holds one post.
        Object[] failed = parse("{\"msg\":\"0\",\"result\":[{\"memoryId\":\"3\"}]}");
        assertEquals("0", failed[1]);
        assertTrue(((MemoriesParentModel) failed[0]).getMemoriesArrayList().isEmpty());
        assertFalse(((MemoriesParentModel) failed[0]).isHasMore());
        assertEquals(20, parse(null)[2]);
    }
}
