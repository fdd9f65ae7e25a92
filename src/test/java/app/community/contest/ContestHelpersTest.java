/*
 * Feeds JSON responses straight to each contest helper's handleResponse and records what reaches
 * its callback in the seen list, in call order. JUnit makes a new instance per test, so seen
 * starts empty each time. The leaderboard must tell an empty board from a failure, the contest
 * detail needs banners and keeps at most four winners, the contest list keeps entries without a
 * deep link, and the dashboard treats a missing result as empty but a non-object entry as an
 * error.
 */
package app.community.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import belbenor.ContestDashboardModel;
import belbenor.FeedItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contest page's and the leaderboard's answers: error paths and the winners' limit. */
@RunWith(RobolectricTestRunner.class)
public class ContestHelpersTest {
    /**
     * Each callback adds one value per call, so the list order is the order of the responses.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void leaderboardTellsAnEmptyBoardFromAFailure() throws Exception {
        ContestLeaderboardHelper helper = new ContestLeaderboardHelper(new ContestLeaderboardHelper.ContestLeaderboardCallback() {
            @Override
            public void onSuccess(ArrayList entries) {
                // A null list is recorded as "none", so an empty board stays distinct from a list
                // of zero entries.
                seen.add(entries == null ? "none" : entries.size());
            }

            @Override
            public void onError(int errorCode, String msg) {
                seen.add(errorCode + ":" + msg);
            }
        });
        // msg 1 with an empty result gives onSuccess with a null list, hence "none".
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[]}"));
        // msg 3 gives onError with code 1001 and the msg value "3" as its message.
        helper.handleResponse(new JSONObject("{\"msg\":\"3\"}"));
        // The non-object entry 7 is skipped, leaving one entry.
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[{\"memoryId\":\"1\"},7]}"));
        assertEquals(List.of("none", "1001:3", 1), seen);
    }

    @Test
    public void contestNeedsItsBannersAndShowsAtMostFourWinners() throws Exception {
        ContestDetailHelper helper = new ContestDetailHelper(new ContestDetailHelper.ContestDetailCallback() {
            @Override
            public void onSuccess(ArrayList contests) {
                seen.add(contests);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                seen.add(errorCode);
            }
        });
        // A contest with no banners key fails with 1001.
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[{\"contestId\":\"7\"}]}"));
        // msg 0 fails with 1009.
        helper.handleResponse(new JSONObject("{\"msg\":\"0\"}"));
        // Six winners are cut to four, the title becomes the subtitle, and with no type the tag
        // stays null.
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[{\"contestId\":\"7\",\"title\":\"Best smile\",\"banners\":[],"
                + "\"winners\":[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"},{\"id\":\"5\"},{\"id\":\"6\"}]}]}"));
        assertEquals(1001, seen.get(0));
        assertEquals(1009, seen.get(1));
        FeedItemModel contest = (FeedItemModel) ((ArrayList) seen.get(2)).get(0);
        assertEquals("Best smile", contest.getSubtitle());
        assertEquals(4, contest.getExtraItems().size());
        assertNull(contest.getTag());
    }

    @Test
    public void aContestWithoutADeepLinkKeepsTheListAndItsType() throws Exception {
        ContestListHelper helper = new ContestListHelper(new ContestListHelper.ContestListCallback() {
            @Override
            public void onSuccess(ArrayList contests) {
                seen.addAll(contests);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                seen.add(errorCode);
            }
        });
        // The first contest has a type and a deep link whose appurl is empty; the second has
        // neither. Both must come through.
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[{\"contestId\":\"7\",\"type\":\"communitypostmemory\","
                + "\"deepLinkJson\":{\"appurl\":[]},\"banners\":[]},{\"contestId\":\"8\",\"banners\":[]}]}"));
        assertEquals(2, seen.size());
        // The contest's type becomes its tag.
        assertEquals("communitypostmemory", ((FeedItemModel) seen.get(0)).getTag());
    }

    @Test
    public void aDashboardWithoutAResultIsAnEmptyBoard() throws Exception {
        // With msg 1 and no result key, onSuccess is called with an empty list, not an error.
        new CommunityContestDashboardHelper(new CommunityContestDashboardHelper.DashboardListener() {
            @Override
            public void onSuccess(ArrayList entries, ContestDashboardModel loginUserRank) {
                seen.add(entries.size());
            }

            @Override
            public void onError(int errorCode, String msg) {
                seen.add(errorCode);
            }
        }).handleResponse(new JSONObject("{\"msg\":\"1\"}"));
        assertEquals(List.of(0), seen);
    }

    @Test
    public void aDashboardEntryThatIsNotAnObjectIsAnError() throws Exception {
        new CommunityContestDashboardHelper(new CommunityContestDashboardHelper.DashboardListener() {
            @Override
            public void onSuccess(ArrayList entries, ContestDashboardModel loginUserRank) {
                seen.add(entries.size());
            }

            @Override
            public void onError(int errorCode, String msg) {
                seen.add(errorCode + ":" + msg);
            }
        }).handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":{\"dashboardList\":[{\"memoryId\":\"1\"},7]}}"));
        assertEquals(List.of("1001:1"), seen);
    }
}
