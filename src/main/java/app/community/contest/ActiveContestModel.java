package app.community.contest;

/**
 * A contest open for entries: its id, title and whether it shows a leaderboard.
 */
public class ActiveContestModel {
    private String contestId = "";
    private String title = "";
    private int isShowLeaderboard;

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsShowLeaderboard(int isShowLeaderboard) {
        this.isShowLeaderboard = isShowLeaderboard;
    }
}
