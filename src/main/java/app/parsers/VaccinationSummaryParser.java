/*
 * Converts a vaccination-summary response into one VaccinationSummaryModel per child. Each model
 * holds the child's vaccine counts, an optional growth record with its ideal ranges, and a list of
 * upcoming vaccinations. The list is returned through the callback's single onSuccess method. This
 * parser has no error path: a msg other than 1 or a missing summary array both give an empty list.
 */
package app.parsers;

import app.model2.GrowthDetailModel;
import app.model2.VaccinationSummaryModel;
import app.model2.VaccinationUpcomingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VaccinationSummaryParser {
    private final String tag = VaccinationSummaryParser.class.getSimpleName();
    public void parse(JSONObject jsonObject, VaccinationSummaryCallback callback){
        VaccinationSummaryModel vaccinationSummaryModel = null;
        ArrayList vaccinationSummaryList = new ArrayList();
        // optInt also converts a numeric string, so "msg": "1" and "msg": 1 both pass; a missing
        // or non-numeric msg reads as 0.
        int response = jsonObject.optInt("msg", 0);
        if(response == 1){
            JSONArray childArray =  jsonObject.optJSONArray("vaccinationSummary");
            if(childArray != null){
                for(int i = 0; i < childArray.length(); i++){
                    JSONObject childObject = childArray.optJSONObject(i);
                    vaccinationSummaryModel = new VaccinationSummaryModel();
                    vaccinationSummaryModel.setChildId(childObject.optString("childId", ""));
                    vaccinationSummaryModel.setUpcomingsCount(childObject.optInt("upcomingsCnt", 0));
                    vaccinationSummaryModel.setOverdueCount(childObject.optInt("overdueCnt", 0));
                    vaccinationSummaryModel.setGivenCount(childObject.optInt("givenCnt", 0));

                    //Growth Detail
                    JSONObject growthJsonObject = childObject.optJSONObject("growthdetails");
                    GrowthDetailModel growthDetailModel;
                    // hasGrowthTracker is true only when growthdetails is a non-empty object, and
                    // the growth model is attached only in that case.
                    if(growthJsonObject != null && growthJsonObject.length() != 0) {
                        growthDetailModel = new GrowthDetailModel();
                        growthDetailModel.setWeight(growthJsonObject.optDouble("wt", 0) + "");
                        growthDetailModel.setHeadCirc(growthJsonObject.optDouble("hc", 0) + "");
                        growthDetailModel.setHeight(growthJsonObject.optDouble("ht", 0) + "");
                        growthDetailModel.setDate(growthJsonObject.optLong("dt") + "");
                        // Unit code 0, or a missing code, gives "CM"; any other value gives "In".
                        if (growthJsonObject.optInt("hcut") == 0) {
                            growthDetailModel.setHeadCircUnit("CM");
                        } else {
                            growthDetailModel.setHeadCircUnit("In");
                        }
                        if (growthJsonObject.optInt("htut") == 0) {
                            growthDetailModel.setHeightUnit("CM");
                        } else {
                            growthDetailModel.setHeightUnit("In");
                        }
                        // Each ideal range bound is stored as text, for example "0.0" when the key
                        // is missing.
                        growthDetailModel.setHeightMinRange(growthJsonObject.optDouble("idealminht", 0) + "");
                        growthDetailModel.setHeightMaxRange(growthJsonObject.optDouble("idealmaxht", 0) + "");
                        growthDetailModel.setWeightMinRange(growthJsonObject.optDouble("idealminwt", 0) + "");
                        growthDetailModel.setWeightMaxRange(growthJsonObject.optDouble("idealmaxwt", 0) + "");
                        growthDetailModel.setHeadCircMinRange(growthJsonObject.optDouble("idealminhc", 0) + "");
                        growthDetailModel.setHeadCircMaxRange(growthJsonObject.optDouble("idealmaxhc", 0) + "");
                        vaccinationSummaryModel.setGrowthDetailModel(growthDetailModel);
                        vaccinationSummaryModel.setHasGrowthTracker(true);
                    }else{
                        vaccinationSummaryModel.setHasGrowthTracker(false);
                    }

                    //Upcomings Detail
                    JSONArray upcomingsArray = childObject.optJSONArray("upcomings");
                    // Each child gets its own list, attached even when empty, so the upcoming list
                    // is never null.
                    ArrayList<VaccinationUpcomingModel> upcomingsList = new ArrayList<VaccinationUpcomingModel>();
                    VaccinationUpcomingModel vaccinationUpcomingModel;
                    JSONObject upcomingsObject;
                    if(upcomingsArray != null){
                        for(int j = 0; j < upcomingsArray.length(); j++){
                            upcomingsObject = upcomingsArray.optJSONObject(j);
                            vaccinationUpcomingModel = new VaccinationUpcomingModel();
                            // The child id is read as an integer and then turned into text, so a
                            // missing id becomes "0".
                            vaccinationUpcomingModel.setChildId(upcomingsObject.optInt("childid", 0) + "");
                            vaccinationUpcomingModel.setTitle(upcomingsObject.optString("title", ""));
                            vaccinationUpcomingModel.setVaccineDate(upcomingsObject.optString("vaccinedate", ""));
                            // dueStatus is filled from "vaccineid" and doseName from "stageid", as
                            // mapped here.
                            vaccinationUpcomingModel.setDueStatus(upcomingsObject.optString("vaccineid", ""));
                            vaccinationUpcomingModel.setDoseName(upcomingsObject.optString("stageid", ""));
                            // A missing dosetype counts as injectable. Any other value, compared
                            // ignoring case, marks the entry as not injectable.
                            String doseType = upcomingsObject.optString("dosetype", "injectable");
                            if(doseType.equalsIgnoreCase("injectable")) {
                                vaccinationUpcomingModel.setInjectable(true);
                            } else {
                                vaccinationUpcomingModel.setInjectable(false);
                            }
                            upcomingsList.add(vaccinationUpcomingModel);
                        }
                    }
                    vaccinationSummaryModel.setUpcomingsList(upcomingsList);
                    vaccinationSummaryList.add(vaccinationSummaryModel);
                }
            }
        }
        // onSuccess is called on every path that reaches here, including when nothing was parsed.
        callback.onSuccess(vaccinationSummaryList);
    }

    /**
     * The callback has only a success method, so callers get no separate signal for a failed or
     * rejected response.
     */
    public interface VaccinationSummaryCallback{
        void onSuccess(ArrayList vaccinationSummaryArray);
    }
}
