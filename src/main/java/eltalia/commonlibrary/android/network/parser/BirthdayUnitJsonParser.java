/*
 * Converts a JSON array of birthday entries into a list of ChildDetails objects and hands that
 * list to a listener. Each entry's appUrlJsonArrayString field holds a JSON array encoded as text.
 * parsePageType decodes that text and passes its first object to NotificationMessageParser to
 * build the PageTypeModel.
 */
package eltalia.commonlibrary.android.network.parser;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

public class BirthdayUnitJsonParser {

    private String TAG = "BirthdayUnitJsonParser";

    public interface BirthdayUnitListener {
        void onSuccess(ArrayList<ChildDetails> childDetails);
        void onError(String message, int errorCode);
    }

    /**
     * Returns null when the text is not a JSON array or the array is empty, so the caller's
     * default of [] yields null.
     */
    private PageTypeModel parsePageType(String appUrl){
        PageTypeModel pageTypeModel = null;
        try {
            JSONArray jsonArray = new JSONArray(appUrl);
            if(jsonArray.length() > 0){
                // Only the first element is read; if it isn't an object, optJSONObject gives null,
                // and that null is what NotificationMessageParser receives.
                JSONObject jsonObject  = jsonArray.optJSONObject(0);
                NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
                pageTypeModel = notificationMessageParser.parsePageType(jsonObject);
                Logger.getInstance().logError(TAG, "Page Type Model: " + pageTypeModel);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return pageTypeModel;
    }

    /**
     * An empty array still produces onSuccess with an empty list, and elements that aren't objects
     * are skipped, so the list can be shorter than the array.
     */
    public void parseBirthdayUnits(JSONArray jsonArray, BirthdayUnitListener listener) {
        Logger.getInstance().logError(TAG,  "jsonObject to parse: " + jsonArray);
        ArrayList<ChildDetails> birthdayUnits = new ArrayList<>();
        if(jsonArray != null) {
            try {
                ChildDetails model;
                for(int i=0; i < jsonArray.length(); i++){
                    JSONObject dataObject = jsonArray.optJSONObject(i);
                    if(dataObject != null) {
                        model = new ChildDetails();
                        model.setChildName(dataObject.optString("name", ""));
                        model.setDateOfBirth(dataObject.optString("dob", ""));
                        model.setGender(dataObject.optString("gender", ""));
                        model.setChildPhoto(dataObject.optString("childPhoto", ""));
                        // childId falls back to the text 0, not to an empty string.
                        model.setChildId(dataObject.optString("childId", "0"));
                        model.setBirthdayCouponCode(dataObject.optString("couponCode", ""));
                        model.setBirthdayCouponUsed(dataObject.optBoolean("couponUsed", false));
                        model.setBirthdayUnitMsg1(dataObject.optString("messageLine1",""));
                        model.setBirthdayUnitMsg2(dataObject.optString("messageLine2",""));
                        model.setBirthdayUnitDaySlot(dataObject.optString("daySlot",""));
                        model.setBirthdayUnitRedirectionLabel(dataObject.optString("redirectionLabel",""));
                        model.setPageTypeModel(parsePageType(dataObject.optString("appUrlJsonArrayString","[]")));
                        birthdayUnits.add(model);
                    }
                }
                // onSuccess is called inside the try, so an exception thrown by the listener
                // itself is caught and is then followed by an onError call.
                listener.onSuccess(birthdayUnits);
            } catch (Exception e) {
                e.printStackTrace();
                // Code 101 marks a parsing failure, and 20 marks a null array, the same code
                // AppConfigJsonParser uses for a missing response.
                listener.onError(TAG + " Exception while parsing Birthday Unit Json Parser.", 101);
            }
        } else {
            listener.onError(TAG + " Json Response is null.", 20);
        }
    }
}
