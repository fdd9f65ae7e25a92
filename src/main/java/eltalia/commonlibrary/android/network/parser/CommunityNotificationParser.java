/*
 * Turns a notification payload into a RequestParams by taking the first object in its
 * communityAppUrl array and copying each usable key into a PageTypeModel through that model's
 * key-based setVariable. parse validates the envelope and reports through
 * CommunityNotificationListener, while parseCommunityNotification does the key copying and can
 * also be called on its own.
 */
package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityNotificationParser {
    /**
     * A null argument returns an empty model rather than null. setVariable's boolean result tells
     * whether a setter exists for the key; keys without one are logged and dropped.
     */
    public RequestParams parseCommunityNotification(JSONObject parent) {
        PageTypeModel requestparams = new PageTypeModel();
        if (parent != null) {
            Logger.getInstance().logError("ParserCommunityNotificationMessage", "Json:" + parent);
            Iterator<String> iterator = parent.keys();
            Logger.getInstance().logDebug("PARSING", " pageTypeJson =  " + parent);
            // Copy every non-empty, non-"null" value into the model through its key-based setter
            while (iterator.hasNext()) {
                String key = iterator.next();
                // For {"a":"","b":"NULL","c":5} only c reaches setVariable; "NULL" is dropped
                // because the comparison ignores case.
                if (parent.opt(key) != null && parent.opt(key).toString().length() > 0 && !parent.opt(key).toString().equalsIgnoreCase("null")) {
                    if (requestparams.setVariable(key, parent.opt(key))) {
                        Logger.getInstance().logDebug("PARSING", "Set value key = " + key + "  : " + parent.opt(key).toString());
                    } else {
                        Logger.getInstance().logDebug("PARSING", " Setter not found added in map variableSetterMap for key in above json key = " + key);
                    }
                }
            }
        }
        return requestparams;
    }

    /**
     * mJson must be non-null, since isNull is called on it before any check.
     */
    public void parse(JSONObject mJson, CommunityNotificationListener listener) {
        Logger.getInstance().logError("ParserCommunityNotificationMessage", "parseData");
        Logger.getInstance().logError("ParserCommunityNotificationMessage", "communityNotificationMessage.isNull(\"communityAppUrl\"): " + mJson.isNull("communityAppUrl"));

        // isNull is true both for a missing key and for a JSON null, and every rejection path
        // below reports the same code 20. Only element 0 of the array is used; later elements are
        // ignored.
        if (!mJson.isNull("communityAppUrl")) {
            JSONArray mJsonArray = mJson.optJSONArray("communityAppUrl");
            if (mJsonArray != null && mJsonArray.length() > 0) {
                JSONObject mJsonObject = mJsonArray.optJSONObject(0);
                if (mJsonObject != null) {
                    RequestParams communityNotificationModel = parseCommunityNotification(mJsonObject);
                    listener.onSuccess(communityNotificationModel);
                    Logger.getInstance().logError("ParserCommunityNotificationMessage", "CommunityNotificationModel: " + communityNotificationModel);
                } else {
                    listener.onError(20);
                }
            } else {
                listener.onError(20);
            }
        } else {
            listener.onError(20);
        }
    }

    public interface CommunityNotificationListener {
        void onSuccess(RequestParams pagetpyemodel);

        void onError(int errorCode);
    }
}
