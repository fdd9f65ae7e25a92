package app.parser;

import app.teeth.model.TeethReferenceShedding;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the shedding reference chart: for each tooth the years in which it usually falls out.
 * Hands on the teeth, the number of years the chart spans (the latest end year) and the teeth
 * that start shedding in each year, keyed by that year.
 */
public class ReferenceSheddingResponseParser {

    public interface Callback {
        void onSuccess(ArrayList sheddingList, int viewType, HashMap sheddingStatus);

        void onError(String message);
    }

    public static void parse(JSONObject response, Callback callback) {
        if (response == null || !response.optString("msg", "").equalsIgnoreCase("1")) {
            callback.onError(response == null ? "response null" : response.optString("error", ""));
            return;
        }
        JSONArray teeth = response.optJSONArray("result");
        if (teeth == null) {
            callback.onError("no teeth in response");
            return;
        }
        ArrayList<TeethReferenceShedding> shedding = new ArrayList<>();
        HashMap<String, String> startYears = new HashMap<>();
        int years = 0;
        for (int i = 0; i < teeth.length(); i++) {
            JSONObject obj = teeth.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            TeethReferenceShedding tooth = new TeethReferenceShedding();
            tooth.setToothNumber(obj.optString("toothNumber", ""));
            tooth.setToothName(obj.optString("toothName", ""));
            tooth.setToothId(obj.optString("toothId", ""));
            tooth.setHighlightedTeeth(obj.optString("highlightedTeeth", ""));
            tooth.setStartYearShedding(obj.optString("startYearShedding", ""));
            tooth.setEndYearShedding(obj.optString("endYearShedding", ""));
            shedding.add(tooth);
            startYears.put(tooth.getStartYearShedding(), tooth.getHighlightedTeeth());
            years = Math.max(years, obj.optInt("endYearShedding", 0));
        }
        callback.onSuccess(shedding, years, startYears);
    }
}
