/*
 * Builds a PregnancyInspectionSummary of week and status counts, plus a list of inspection tests,
 * from a response with msg "1" and a "result" object. It passes the summary to onSuccess, and any
 * other shape goes to onError(20). Each test's status text is mapped onto the model's Status
 * values.
 */
package app.parsers;

import app.pregnancy.model.PregnancyInspectionModel;
import app.pregnancy.model.PregnancyInspectionSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PregnancyInspectionTestParser {
    private final String tag = PregnancyInspectionTestParser.class.getSimpleName();
    public void parse(JSONObject jsonObject, PregnancyInspectionTestCallback callback){
        PregnancyInspectionSummary summary = new PregnancyInspectionSummary();
        if (jsonObject != null) {
            String msg = jsonObject.optString("msg", "").trim();
            // Both conditions are needed: msg "1" without a result object is reported as an error,
            // not as an empty summary.
            if (msg.equalsIgnoreCase("1") && jsonObject.optJSONObject("result") != null) {
                JSONObject object = jsonObject.optJSONObject("result");
                summary.setCurrentWeek(object.optInt("currentWeek", 0));
                summary.setOverdueCount(object.optInt("overdueCount", 0));
                summary.setUpcomingCount(object.optInt("upcomingCount", 0));
                summary.setDoneCount(object.optInt("doneCount", 0));
                summary.setTotalWeek(object.optInt("totalWeek", 0));
                JSONArray medications = object.optJSONArray("test");
                // The tests list is set on the summary only when a "test" array exists.
                ArrayList tests = new ArrayList();
                if (medications != null) {
                    JSONObject obj;
                    PregnancyInspectionModel model;
                    int size = medications.length();
                    for (int i = 0; i < size; i++) {
                        obj = medications.optJSONObject(i);
                        model = new PregnancyInspectionModel();
                        // These reads have no fallback, so missing strings become "" and missing
                        // numbers become 0.
                        model.setId(obj.optString("id"));
                        model.setStartWeek(obj.optInt("startWeek"));
                        model.setEndWeek(obj.optInt("endWeek"));
                        model.setTitle(obj.optString("title"));
                        model.setDesc(obj.optString("desc"));
                        model.setDetails(obj.optString("details"));
                        // Matching ignores case. A status other than overdue, upcoming or done
                        // leaves the status unset by this code.
                        if(obj.optString("status").equalsIgnoreCase("overdue")){
                            model.setStatus(PregnancyInspectionModel.Status.OVERDUE);
                        }else if(obj.optString("status").equalsIgnoreCase("upcoming")){
                            model.setStatus(PregnancyInspectionModel.Status.UPCOMING);
                        }else if(obj.optString("status").equalsIgnoreCase("done")){
                            model.setStatus(PregnancyInspectionModel.Status.DONE);
                        }
                        model.setIcon(obj.optString("icon"));
                        model.setDueOn(obj.optString("dueOn"));
                        model.setGivenDate(obj.optString("givenOn"));
                        model.setReminderDate(obj.optString("reminderDate"));
                        // Both reminder flags are read as integers, 0 when absent.
                        model.setReminderStatus(obj.optInt("reminderStatus"));
                        model.setReminderStatusForAllTest(obj.optInt("reminderStatusForAllTest"));
                        model.setUrl(obj.optString("url"));
                        tests.add(model);
                    }
                    summary.setTests(tests);
                }
                callback.onSuccess(summary);
            } else {
                callback.onError(20, tag + " Response is null");
            }
        } else {
            callback.onError(20, tag + " Response is null");
        }
    }

    public interface PregnancyInspectionTestCallback {
        void onSuccess(PregnancyInspectionSummary summary);
        void onError(int errorCode, String errorMessage);
    }
}
