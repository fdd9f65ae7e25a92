/*
 * Extracts the first object from a notification's appurl or AppUrl array and maps its keys onto a
 * PageTypeModel, reporting through NotificationMessageListener. parse picks the array and handles
 * errors; parsePageType copies each usable key via setVariable and can be used alone.
 */
package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationMessageParser {
    private String tag = "ParserNotificationMessage";

    public void parse(JSONObject mJson, NotificationMessageListener listener) {
        Logger.getInstance().logError(tag, "parseData");
        // A null mJson makes isNull throw a NullPointerException, which this try turns into
        // onError(1002).
        try {
            if (mJson.isNull("appurl") && mJson.isNull("AppUrl")) {
                listener.onError(20);
            } else {
                JSONArray mJsonArray;
                // The lowercase key is preferred: when both appurl and AppUrl are set, AppUrl is
                // ignored. If the chosen value is not an array, optJSONArray gives null and the
                // branch below reports 20.
                if (!mJson.isNull("appurl"))
                    mJsonArray = mJson.optJSONArray("appurl");
                else
                    mJsonArray = mJson.optJSONArray("AppUrl");
                if (mJsonArray != null && mJsonArray.length() > 0) {
                    // If element 0 is not a JSON object this is null, and parsePageType then
                    // returns an empty model that is still delivered through onSuccess.
                    JSONObject mJsonObject = mJsonArray.optJSONObject(0);
                    PageTypeModel mPageTypeModel = parsePageType(mJsonObject);
                    listener.onSuccess(mPageTypeModel);
                    Logger.getInstance().logError(tag, "Page Type Model: " + mPageTypeModel);
                } else {
                    listener.onError(20);
                }
            }
        } catch (Exception e) {
            listener.onError(1002);
        }
    }

    public PageTypeModel parsePageType(JSONObject parent) {
        PageTypeModel pagetpyemodel = new PageTypeModel();
        if (parent != null) {
            Logger.getInstance().logError("PARSING", "pageTypeJson :" + parent);
            Iterator<String> iterator = parent.keys();
            Logger.getInstance().logDebug("PARSING", " pageTypeJson =  " + parent);
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A value passes only if its text is non-empty and not "null" in any letter case;
                // "Null" is skipped, while 0 or false are passed on.
                if (parent.opt(key) != null && parent.opt(key).toString().length() > 0 && !parent.opt(key).toString().equalsIgnoreCase("null")) {
                    if (pagetpyemodel.setVariable(key, parent.opt(key))) {
                        Logger.getInstance().logDebug("PARSING", "Set value key = " + key + "  : " + parent.opt(key).toString());
                    } else {
                        Logger.getInstance().logDebug("PARSING", " Setter not found added in map variableSetterMap for key in above json key = " + key);
                    }
                }
            }
        }
        return pagetpyemodel;
    }

    public interface NotificationMessageListener {
        void onSuccess(PageTypeModel pagetpyemodel);

        void onError(int errorCode);
    }
}
