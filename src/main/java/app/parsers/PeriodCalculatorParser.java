/*
 * Fills a CycleInfo with the period, fertile-window and ovulation dates of the current, last and
 * expected cycles, plus a map of notes keyed by day, and passes it to onSuccess. The result lives
 * in a static field that each call replaces. The date strings are stored as received; only note
 * dates are reformatted. A null response or a msg other than "1" goes to onError(20).
 */
package app.parsers;

import app.period.model.CycleInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodCalculatorParser {
    private final String tag = "PeriodAndOvulationCalculatorParser";
    /**
     * Static, so every instance shares the latest parsed cycle; each parse replaces it before
     * checking msg.
     */
    static CycleInfo calendar;
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * The two formats normalise note timestamps: a "yyyy-MM-dd HH:mm:ss" value is parsed with the
     * first and printed with the second, leaving only its day part as the map key.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public void parse(JSONObject jsonObject, PeriodCalculatorCallback callback) {
        try {
            if (jsonObject != null) {
                String msg = jsonObject.optString("msg", "").trim();
                calendar = new CycleInfo();
                if (msg.equalsIgnoreCase("1")) {
                    JSONObject obj = jsonObject.optJSONObject("result");
                    // A missing "result" still reports success, with a CycleInfo whose fields were
                    // never set.
                    if (obj != null) {
                        calendar.setCycleEndDate(obj.optString("cycleEndDate", ""));
                        calendar.setMostFertileEndDate(obj.optString("mostFertileEndDate", ""));
                        calendar.setFertileStartDate(obj.optString("fertileStartDate", ""));
                        // The current most-fertile end date is filled from the same
                        // "mostFertileEndDate" key as the line above.
                        calendar.setCurrentMostFertileEndDate(obj.optString("mostFertileEndDate", ""));
                        calendar.setMostFertileStartDate(obj.optString("mostFertileStartDate", ""));
                        calendar.setOvulationDay(obj.optString("ovulationDay", ""));
                        calendar.setPeriodEndDate(obj.optString("periodEndDate", ""));
                        calendar.setPeriodStartDate(obj.optString("periodStartDate", ""));
                        calendar.setExpStartDate(obj.optString("expStartDate", ""));
                        calendar.setExpEndDate(obj.optString("expEndDate", ""));
                        calendar.setLastStartDate(obj.optString("lastStartDate", ""));
                        calendar.setLastEndDate(obj.optString("lastEndDate", ""));
                        calendar.setLastOvulationDay(obj.optString("lastovulationDay", ""));
                        calendar.setLastMostFertileStartDate(obj.optString("lastMostFertileStartDate", ""));
                        calendar.setLastMostFertileEndDate(obj.optString("lastMostFertileEndDate", ""));
                        calendar.setLastFertileStartDate(obj.optString("lastFertileStartDate", ""));
                        calendar.setLastFertileEndDate(obj.optString("lastFertileEndDate", ""));
                        calendar.setExpOvulationDay(obj.optString("expOvulationDay", ""));
                        calendar.setExpMostFertileStartDate(obj.optString("expMostFertileStartDate", ""));
                        calendar.setExpMostFertileEndDate(obj.optString("expMostFertileEndDate", ""));
                        calendar.setExpFertileStartDate(obj.optString("expFertileStartDate", ""));
                        calendar.setExpFertileEndDate(obj.optString("expFertileEndDate", ""));

                        JSONArray notesArray = obj.optJSONArray("notes");
                        JSONObject currentObject;
                        String currentDate;
                        // Notes are attached only when the array has entries, so an empty array
                        // leaves the notes unset, just like a missing one.
                        if (notesArray != null && notesArray.length() > 0) {
                            HashMap notes = new HashMap();
                            for (int i = 0; i < notesArray.length(); i++) {
                                currentObject = notesArray.optJSONObject(i);
                                // A missing "noteDate" yields "", which fails to parse. The
                                // ParseException then goes to the catch below, and no success is
                                // reported for the whole response.
                                currentDate = dateFormat.format(dateTimeFormat.parse(currentObject.optString("noteDate")));
                                // Two notes on the same day share a key, so the later one in the
                                // array replaces the earlier.
                                notes.put(currentDate, currentObject.optString("note"));

                            }
                            calendar.setNotes(notes);
                        }

                    }
                    // This call sits inside the try, so an exception thrown by the callback's
                    // onSuccess is also caught and reported again through onError.
                    callback.onSuccess(calendar);
                } else {
                    callback.onError(20, tag + " Response is null");
                }
            } else {
                callback.onError(20, tag + " Response is null");
            }

        } catch (Exception e) {
            // Failures are printed and reported through onError.
            e.printStackTrace();
            callback.onError(20, tag + " " + e.getMessage());
        }
    }

    public interface PeriodCalculatorCallback {
        void onSuccess(CycleInfo calendar);

        void onError(int errorCode, String errorMessage);
    }
}
