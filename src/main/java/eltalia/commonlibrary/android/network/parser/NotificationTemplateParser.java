/*
 * Builds a TimerTemplateModel from a notification template JSON, filling each field with a default
 * when its key is missing, and reports through NotificationTemplateListener. Only a null object
 * produces an error, with code 20.
 */
package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.TimerTemplateModel;

import org.json.JSONObject;

public class NotificationTemplateParser {
    private final String tag = NotificationTemplateParser.class.getSimpleName();

    public void parse(JSONObject jsonObject, NotificationTemplateListener listener) {
        Logger.getInstance().logError(tag, "jsonObject to parse: " + jsonObject);

        if (jsonObject != null) {
            TimerTemplateModel notificationTemplateModel = new TimerTemplateModel();

            notificationTemplateModel.setTemplateType(jsonObject.optString("templateType", ""));
            // Each clock default is taken at the moment of its own read. A payload that gives
            // timerCurrentTime but no timerEndTime therefore gets an end time relative to the
            // device clock, not to the supplied time.
            notificationTemplateModel.setTimerCurrentTime(jsonObject.optLong("timerCurrentTime", System.currentTimeMillis()));

            // Default end time is one hour from now
            notificationTemplateModel.setTimerEndTime(jsonObject.optLong("timerEndTime", System.currentTimeMillis() + 1 * 60 * 60 * 1000));
            notificationTemplateModel.setTimerCounterColor(jsonObject.optString("timerCounterColor", ""));
            notificationTemplateModel.setTimerEndMessage(jsonObject.optString("timerEndMessage", ""));
            // Defaults are font size 16, auto-removal true, and empty strings for type, color and
            // end message.
            notificationTemplateModel.setTimerCounterFontSize(jsonObject.optInt("timerCounterFontSize", 16));
            notificationTemplateModel.setRemoveFromPanelAuto(jsonObject.optBoolean("removeFromPanelAuto", true));

            Logger.getInstance().logError(tag, "notificationTemplateModel Model: " + notificationTemplateModel.toString());
            listener.onSuccess(notificationTemplateModel);
        } else {
            listener.onError(tag + " notificationTemplate tag is null.", 20);
        }
    }

    public interface NotificationTemplateListener {
        void onSuccess(TimerTemplateModel notificationTemplateModel);

        void onError(String errrorMsg, int errorCode);
    }
}
