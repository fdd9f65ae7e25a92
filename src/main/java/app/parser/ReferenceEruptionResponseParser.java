package app.parser;

import app.teeth.model.ToothEruptionPojo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the eruption reference chart: for each tooth the months in which it usually comes
 * through. Hands on the teeth, the number of months the chart spans (the latest end month) and
 * the teeth that start in each month, keyed by that month.
 */
public class ReferenceEruptionResponseParser {

    public interface Callback {
        void onSuccess(ArrayList eruptions, int viewType, HashMap dates);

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
        ArrayList<ToothEruptionPojo> eruptions = new ArrayList<>();
        HashMap<String, String> startMonths = new HashMap<>();
        int months = 0;
        for (int i = 0; i < teeth.length(); i++) {
            JSONObject obj = teeth.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ToothEruptionPojo tooth = new ToothEruptionPojo();
            tooth.setToothNumber(obj.optString("toothNumber", ""));
            tooth.setToothName(obj.optString("toothName", ""));
            tooth.setToothId(obj.optString("toothId", ""));
            tooth.setHighlightedTeeth(obj.optString("highlightedTeeth", ""));
            tooth.setToothErruptionDate(obj.optString("toothErruptionDate", ""));
            tooth.setStartMonthEruption(obj.optString("startMonthEruption", ""));
            tooth.setEndMonthEruption(obj.optString("endMonthEruption", ""));
            eruptions.add(tooth);
            startMonths.put(tooth.getStartMonthEruption(), tooth.getHighlightedTeeth());
            months = Math.max(months, obj.optInt("endMonthEruption", 0));
        }
        callback.onSuccess(eruptions, months, startMonths);
    }
}
