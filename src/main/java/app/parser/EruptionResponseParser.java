/*
 * Turns a child's tooth eruption JSON into GarvaRoEruption objects and reports through one
 * callback call. A failed response, or one without a result object holding a teeth array, goes to
 * onError; otherwise every object entry becomes a tooth and the list goes to onSuccess with the
 * child's age.
 */
package app.parser;

import app.teeth.model.GarvaRoEruption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a child's tooth eruption response: one entry per tooth, and the child's age in months,
 * which the tracker uses to pick the month it shows. A tooth counts as erupted once it has an
 * eruption date.
 */
public class EruptionResponseParser {

    public interface Callback {
        void onSuccess(ArrayList eruptions, int viewType);

        void onError(String message);
    }

    public static void parse(JSONObject response, Callback callback) {
        if (response == null || !response.optString("msg", "").equalsIgnoreCase("1")) {
            // Success needs msg equal to "1", ignoring case; a null response reports "response
            // null".
            callback.onError(response == null ? "response null" : response.optString("error", ""));
            return;
        }
        JSONObject result = response.optJSONObject("result");
        // Unlike the article list, a missing teeth array is an error rather than an empty success.
        JSONArray teeth = result == null ? null : result.optJSONArray("teeth");
        if (teeth == null) {
            callback.onError("no teeth in response");
            return;
        }
        ArrayList<GarvaRoEruption> eruptions = new ArrayList<>();
        for (int i = 0; i < teeth.length(); i++) {
            JSONObject obj = teeth.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            GarvaRoEruption tooth = new GarvaRoEruption();
            tooth.setToothNumber(obj.optString("toothNumber", ""));
            tooth.setToothName(obj.optString("toothName", ""));
            tooth.setToothId(obj.optString("toothId", ""));
            tooth.setToothTips(obj.optString("toothTips", ""));
            tooth.setHighlightedTeeth(obj.optString("highlightedTeeth", ""));
            tooth.setToothErruptionDate(obj.optString("toothErruptionDate", ""));
            // Only a non-blank date marks the tooth: "   " trims to empty and gives false, any
            // real date gives true.
            tooth.setHighLited(tooth.getToothEruptionDate().trim().length() > 0);
            // Months default to 0 when the entry leaves them out.
            tooth.setStartMonth(obj.optInt("startMonth", 0));
            tooth.setEndMonth(obj.optInt("endMonth", 0));
            tooth.setDescription(obj.optString("description", ""));
            eruptions.add(tooth);
        }
        // Age defaults to 1 month when absent and is handed on as the view type.
        callback.onSuccess(eruptions, result.optInt("ageInMonths", 1));
    }
}
