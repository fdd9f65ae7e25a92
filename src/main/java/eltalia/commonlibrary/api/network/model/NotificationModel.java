/*
 * Holds the data for one push notification as a mutable Serializable bean: text, images, styling
 * strings, campaign identifiers and the push source and platform. Callers fill it through setters
 * and read it back through getters; no method checks or converts a value. Java serialization
 * writes every field, including the PageTypeModel and RequestParams objects it points to. toString
 * builds a one-line dump of most fields for logging.
 */
package eltalia.commonlibrary.api.network.model;

import app.config.NotificationSource;
import app.config.PushProvider;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    /**
     * title and subTitle start as empty strings, so a reader that never saw a set call gets ""
     * rather than null; a setter can still store null over that default.
     */
    private String title = "";
    private String subTitle = "";

    /**
     * Starts as a fixed NotificationSource constant, while notificationFromPlatformEnum below
     * stays null until setNotificationFromPlatformEnum is called.
     */
    private NotificationSource notificationTypeEnum = NotificationSource.ELTALIA_NOTIFICATION;
    private PushProvider notificationFromPlatformEnum;

    /**
     * Neither nested object is transient, so serializing this model writes them as well; a
     * non-null value whose class is not Serializable makes the write fail with
     * NotSerializableException, while null is written without trouble.
     */
    private PageTypeModel pageTypeModel;
    private RequestParams communityNotificationModel;

    /**
     * These three image and id strings start empty; every String field from campaignid through
     * customizeNotification has no initializer and starts null.
     */
    private String bigImageUrl = "";
    private String profileImageUrl = "";
    private String pushID = "";

    private String campaignid;
    private String campaignName;
    private String journeyid;
    private String payload;
    private String notificationTemplate;
    private String message;
    private String soundDefault;

    /**
     * Defaults to false and is reached through isProductBaseNotification() and
     * setProductBaseNotification(boolean) rather than a get/set pair.
     */
    private boolean isProductBaseNotification;

    private String htmlTitle;
    private String htmlSubtitle;
    private String shortInfo;
    private String eltaLiaTitleColor;
    private String fcTitleColor;
    private String bgColor;
    private String bulletTextColor;
    private String customizeNotification;
    /**
     * Unlike the styling strings above, the two conversion strings start empty, so callers reading
     * them without a prior set get "" and not null.
     */
    private String conversion_event = "";
    private String conversion_filter = "";


    public String getBgColor() {
        return bgColor;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getBulletTextColor() {
        return bulletTextColor;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignid() {
        return campaignid;
    }

    public RequestParams getCommunityNotificationModel() {
        return communityNotificationModel;
    }

    public String getConversion_event() {
        return conversion_event;
    }

    public String getConversion_filter() {
        return conversion_filter;
    }

    public String getCustomizeNotification() {
        return customizeNotification;
    }

    public String getFcTitleColor() {
        return fcTitleColor;
    }

    public String getEltaLiaTitleColor() {
        return eltaLiaTitleColor;
    }

    public String getHtmlSubtitle() {
        return htmlSubtitle;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    /**
     * getJourneyId and getJourneyid both return the single journeyid field, so either spelling
     * gives the same value.
     */
    public String getJourneyId() {
        return journeyid;
    }

    public String getJourneyid() {
        return journeyid;
    }

    public String getMessage() {
        return message;
    }

    public PushProvider getNotificationFromPlatformEnum() {
        return notificationFromPlatformEnum;
    }

    public String getNotificationTemplate() {
        return notificationTemplate;
    }

    public NotificationSource getNotificationTypeEnum() {
        return notificationTypeEnum;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public String getPayload() {
        return payload;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getPushID() {
        return pushID;
    }

    public String getShortInfo() {
        return shortInfo;
    }

    public String getSoundDefault() {
        return soundDefault;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isProductBaseNotification() {
        return isProductBaseNotification;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setBulletTextColor(String bulletTextColor) {
        this.bulletTextColor = bulletTextColor;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public void setCommunityNotificationModel(RequestParams communityNotificationModel) {
        this.communityNotificationModel = communityNotificationModel;
    }

    public void setConversion_event(String conversion_event) {
        this.conversion_event = conversion_event;
    }

    public void setConversion_filter(String conversion_filter) {
        this.conversion_filter = conversion_filter;
    }

    public void setCustomizeNotification(String customizeNotification) {
        this.customizeNotification = customizeNotification;
    }

    public void setFcTitleColor(String fcTitleColor) {
        this.fcTitleColor = fcTitleColor;
    }

    public void setEltaLiaTitleColor(String eltaLiaTitleColor) {
        this.eltaLiaTitleColor = eltaLiaTitleColor;
    }

    public void setHtmlSubtitle(String htmlSubtitle) {
        this.htmlSubtitle = htmlSubtitle;
    }

    public void setHtmlTitle(String htmlTitle) {
        this.htmlTitle = htmlTitle;
    }

    /**
     * setJourneyId and setJourneyid write the same field, so the later call wins:
     * setJourneyId("a") then setJourneyid("b") makes both getters return "b".
     */
    public void setJourneyId(String journeyId) {
        this.journeyid = journeyId;
    }

    public void setJourneyid(String journeyid) {
        this.journeyid = journeyid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationFromPlatformEnum(PushProvider notificationFromPlatformEnum) {
        this.notificationFromPlatformEnum = notificationFromPlatformEnum;
    }

    public void setNotificationTemplate(String notificationTemplate) {
        this.notificationTemplate = notificationTemplate;
    }

    public void setNotificationTypeEnum(NotificationSource notificationTypeEnum) {
        this.notificationTypeEnum = notificationTypeEnum;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setProductBaseNotification(boolean isProductBaseNotification) {
        this.isProductBaseNotification = isProductBaseNotification;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public void setShortInfo(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    public void setSoundDefault(String soundDefault) {
        this.soundDefault = soundDefault;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // payload, notificationTemplate, message, isProductBaseNotification and the two conversion
        // strings are not printed, htmlTitle and htmlSubtitle appear under the labels
        // notificationTitle and notificationSubtitle, and a null field prints as the word null
        // through string concatenation.
        return "NotificationModel{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", notificationTypeEnum=" + notificationTypeEnum +
                ", notificationFromPlatformEnum=" + notificationFromPlatformEnum +
                ", pageTypeModel=" + pageTypeModel +
                ", communityNotificationModel=" + communityNotificationModel +
                ", bigImageUrl='" + bigImageUrl + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", pushID='" + pushID + '\'' +
                ", campaignid='" + campaignid + '\'' +
                ", campaignname='" + campaignName + '\'' +
                ", journeyid='" + journeyid + '\'' +
                ", customizeNotification= " + customizeNotification + "'" +
                ", eltaLiaTitleColor='" + eltaLiaTitleColor + '\'' +
                ", fcTitleColor= " + fcTitleColor + "'" +
                ", bgColor= " + bgColor + "'" +
                ", notificationTitle= " + htmlTitle + "'" +
                ", notificationSubtitle= " + htmlSubtitle + "'" +
                ", shortInfo= " + shortInfo + "'" +
                ", bulletTextColor= " + bulletTextColor + "'" +
                ", soundDefault= " + soundDefault + "'" +
                '}';
    }
}
