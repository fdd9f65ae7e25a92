/*
 * Receives the server's reply to a like, dislike or follow action through its setters; isSuccess
 * is its only read method, so callers learn from it just whether the action worked.
 */
package app.community5;

/**
 * The server's answer to a like, dislike or follow action.
 */
public class LikeDislikeResponse {
    private String questionId = "";
    private String cid = "";
    private int actionStatus;
    private int answerId;
    private String actionType = "";
    private String userId = "";
    private String activityUserId = "";
    /**
     * Defaults to 0, so a reply that never set it reads as failed; any value but 1, such as 0 or
     * 2, gives false.
     */
    private int success;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActivityUserId(String activityUserId) {
        this.activityUserId = activityUserId;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /** The server reports success as 1. */
    public boolean isSuccess() {
        return success == 1;
    }
}
