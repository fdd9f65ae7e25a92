/*
 * Receives the result of parsing a community push payload and decides whether and how to post it.
 * The constructor holds the values processBundle read from the push bundle. onSuccess drops the
 * push when its title or subtitle is too short or its id matches the last posted id; otherwise it
 * builds a NotificationModel. Depending on network state and which image URLs the parsed params
 * carry, it posts at once or starts one of three download chains whose callbacks post later
 * through FcmMessagingService.sendNotification.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.common.AppUtils2;

import app.log.Logger;

import app.config.AppPrefsHelper;
import app.config.PushProvider;
import app.config.NotificationSource;
import app.config.SpHelper;

import app.image.tasks.BitmapDownloadTask;

import eltalia.commonlibrary.api.network.model.NotificationModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

class CommunityParseCallback implements CommunityNotificationParser.CommunityNotificationListener {
    final FcmMessagingService service;
    final String subtitle;
    final String title;
    final String messageId;
    final String message;
    final String bgColor;
    final String htmlTitle;
    final String htmlSubtitle;
    final String shortInfo;
    final String fcTitleColor;
    final String customizeNotification;
    /**
     * Filled from the eltaliaDotColor key, not from a separate bullet color key.
     */
    final String bulletTextColor;
    final String campaignId;
    final String payload;
    final String journeyId;
    final String campaignName;
    final String notificationTemplate;
    final String eltaLiaTitleColor;
    final String conversionEvent;
    final String conversionFilter;
    final String soundDefault;
    /**
     * The push's af value, forwarded unchanged to whichever sendNotification call ends this path.
     */
    final String afValue;

    /**
     * When built by processBundle, message and payload hold the same raw payload string.
     */
    CommunityParseCallback(FcmMessagingService service, String subtitle, String title, String messageId, String message,
                           String bgColor, String htmlTitle, String htmlSubtitle, String shortInfo,
                           String fcTitleColor, String customizeNotification, String bulletTextColor,
                           String campaignId, String payload, String journeyId, String campaignName,
                           String notificationTemplate, String eltaLiaTitleColor, String conversionEvent,
                           String conversionFilter, String soundDefault, String afValue) {
        this.service = service;
        this.subtitle = subtitle;
        this.title = title;
        this.messageId = messageId;
        this.message = message;
        this.bgColor = bgColor;
        this.htmlTitle = htmlTitle;
        this.htmlSubtitle = htmlSubtitle;
        this.shortInfo = shortInfo;
        this.fcTitleColor = fcTitleColor;
        this.customizeNotification = customizeNotification;
        this.bulletTextColor = bulletTextColor;
        this.campaignId = campaignId;
        this.payload = payload;
        this.journeyId = journeyId;
        this.campaignName = campaignName;
        this.notificationTemplate = notificationTemplate;
        this.eltaLiaTitleColor = eltaLiaTitleColor;
        this.conversionEvent = conversionEvent;
        this.conversionFilter = conversionFilter;
        this.soundDefault = soundDefault;
        this.afValue = afValue;
    }

    @Override
    public void onError(int resultCode) {
        // A parse failure is only logged; nothing is posted for this push.
        Logger.getInstance().logInfo("FcmMessagingService", "GCM >> errorCode: " + resultCode);
    }

    @Override
    public void onSuccess(RequestParams requestParams) {
        if (requestParams != null) {
            // Marks the params as coming from a notification before they are stored in the model.
            requestParams.setFromNotification(true);
            Logger.getInstance().logError("FcmMessagingService", "PTM: " + requestParams.toString());
            SpHelper prefs = AppPrefsHelper.getCartPrefs();
            String mMessage = "";
            // Push id that sendNotification saved after its last post; the default applies before
            // any post has been saved.
            String messageId = prefs.getString2("FcmMessagingService", "messageId", "");

            // A subtitle from the push wins whenever it has any character, even only spaces. For
            // example, a subtitle of one space is kept here, then fails the length check below
            // because it trims to empty.
            if (subtitle != null && subtitle.length() > 0) {
                mMessage = subtitle;
            } else {
                mMessage = requestParams.getSubTitle();
            }
            Logger.getInstance().logError("FcmMessagingService", "GCM >> messageId: " + messageId + "mMessage:" + mMessage + "title:" + title + ":" + this.messageId);
            // Posts only when both texts are non-null and at least two characters long after
            // trimming, and the incoming id differs, ignoring case, from the saved one. A title of
            // "A", or an id "ABC" after a saved "abc", both stop here.
            if (!(mMessage != null && title != null && mMessage.trim().length() > 1 && title.trim().length() > 1) || this.messageId.equalsIgnoreCase(messageId)) {
                Logger.getInstance().logError("FcmMessagingService", "Notification not generated.");
                return;
            }
            // The source and provider enums set on this model are what sendNotification later
            // writes into the content intent as ordinals.
            NotificationModel model = new NotificationModel();
            model.setTitle(title);
            model.setSubTitle(mMessage);
            model.setPushID(this.messageId);
            model.setCommunityNotificationModel(requestParams);
            model.setNotificationTypeEnum(NotificationSource.COMMUNITY_NOTIFICATION);
            model.setNotificationFromPlatformEnum(PushProvider.ELTALIA);
            model.setMessage(message);
            model.setBgColor(bgColor);
            model.setHtmlTitle(htmlTitle);
            model.setHtmlSubtitle(htmlSubtitle);
            model.setShortInfo(shortInfo);
            model.setFcTitleColor(fcTitleColor);
            model.setCustomizeNotification(customizeNotification);
            model.setBulletTextColor(bulletTextColor);
            model.setCampaignid(campaignId);
            model.setPayload(payload);
            model.setJourneyid(journeyId);
            // Both journey id setters get the same value: the content intent reads getJourneyid
            // and the dismiss intent reads getJourneyId.
            model.setJourneyId(journeyId);
            model.setCampaignName(campaignName);
            model.setNotificationTemplate(notificationTemplate);
            model.setEltaLiaTitleColor(eltaLiaTitleColor);
            model.setConversion_event(conversionEvent);
            model.setConversion_filter(conversionFilter);
            model.setSoundDefault(soundDefault);
            // Without a network no image is fetched, and the notification is posted at once with
            // both bitmaps null.
            if (AppUtils2.isNetworkAvailable(service.getApplicationContext())) {
                // The URL getters must return non-null strings, since trim is called on them
                // directly; blank or whitespace-only URLs count as absent.
                if (requestParams.getProfileImageUrl().trim().length() > 0 && requestParams.getNotificationImgURL().trim().length() > 0) {
                    // Both URLs: the profile image is fetched first and its callback then fetches
                    // the content image, so two downloads run one after the other before the post.
                    BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(requestParams.getProfileImageUrl().trim(), new CommunityNotificationImageCallback(this, requestParams, model));
                    bitmapDownloadTask.executeOnDefault();
                } else if (requestParams.getProfileImageUrl().trim().length() > 0) {
                    // Profile URL only: its callback posts with the circular profile image and no
                    // content image.
                    BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(requestParams.getProfileImageUrl().trim(), new CommunityProfileImageCallback(this, model));
                    bitmapDownloadTask.executeOnDefault();
                } else if (requestParams.getNotificationImgURL().trim().length() > 0) {
                    // Content URL only: its callback posts with the downloaded picture as the
                    // notification image.
                    BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(requestParams.getNotificationImgURL().trim(), new CommunityContentImageCallback(this, model));
                    bitmapDownloadTask.executeOnDefault();
                } else {
                    // Neither URL is set, so the post happens right here with no images.
                    FcmMessagingService.sendNotification(FcmMessagingService.getServiceContext(service), model, null, null, afValue);
                }
            } else {
                FcmMessagingService.sendNotification(FcmMessagingService.getServiceContext(service), model, null, null, afValue);
            }
        }
    }
}
