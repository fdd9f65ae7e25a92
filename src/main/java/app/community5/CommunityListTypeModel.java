/*
 * Describes which community list screen to open and for what. A ScreenType, a question id and an
 * activity tag are fixed at construction, and an answer id, a notification id, a ref2 value and a
 * from-notification flag can be set afterwards. It implements Serializable so an instance can
 * travel or be stored as one object; its fields are not transient, so the ScreenType value must be
 * serializable too.
 */
package app.community5;

import app.config.ScreenType;

import java.io.Serializable;

public class CommunityListTypeModel implements Serializable {
    private ScreenType listType;
    private String questionId;
    private String answerId = "";
    private String activityTag;
    /**
     * No setter exists for createrId, so no method here moves it off "".
     */
    private String createrId = ""; // default ""
    private String ref2Param = ""; // default ""
    private String notificationId = ""; // default ""
    private boolean fromNotification = false; // default false
    /**
     * Like createrId, no method here changes it, so isOtherUserAnswers returns false.
     */
    private boolean otherUserAnswers = false;

    /**
     * The three arguments are stored as given, with no null check; questionId and activityTag have
     * no default, so a null passed here is exactly what their getters return.
     */
    public CommunityListTypeModel(ScreenType listType, String questionId, String activityTag) {
        this.listType = listType;
        this.questionId = questionId;
        this.activityTag = activityTag;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getCreaterId() {
        return createrId;
    }

    public ScreenType getListType() {
        return listType;
    }

    public String getNotificationId() {  // default ""
        return notificationId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRef2Param() {  // default ""
        return ref2Param;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean isOtherUserAnswers() {
        return otherUserAnswers;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setFromNotification(boolean fromNotification) { // default false
        this.fromNotification = fromNotification;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setRef2Param(String ref2Param) {
        this.ref2Param = ref2Param;
    }

    @Override
    public String toString() {
        return "CommunityListTypeModel{" +
                "listType=" + listType +
                ", questionId='" + questionId + '\'' +
                ", answerId='" + answerId + '\'' +
                ", activityTag='" + activityTag + '\'' +
                ", createrId='" + createrId + '\'' +
                ", ref2Param='" + ref2Param + '\'' +
                ", notificationId='" + notificationId + '\'' +
                ", fromNotification=" + fromNotification +
                ", otherUserAnswers=" + otherUserAnswers +
                '}';
    }
}
