/*
 * Parses a child's vaccination stages, each with its optional growth record and vaccine list, and
 * returns them through onSuccess. It also returns the list index of the current stage and a
 * separate real-stage number. A msg other than "1" still reports success, with an empty list and
 * both numbers 0. Only a null response reaches onError.
 */
package app.parsers;

import app.model2.GrowthDetailModel;
import app.model2.VaccinationStagesModel;
import app.model2.VaccinationVaccineModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VaccinationDetailsParser {
    private final String tag = VaccinationDetailsParser.class.getSimpleName();
    public void parse(JSONObject jsonObject, VaccinationDetailsCallback callback){
        if(jsonObject != null){
            ArrayList stages = new ArrayList();
            String msg = jsonObject.optString("msg", "").trim();
            // Any msg other than "1" (after trimming, ignoring case) skips all parsing but still
            // ends in onSuccess below.
            boolean flag = msg.equalsIgnoreCase("1");
            int currentStage = 0;
            int realStage = 0;
            if(flag){
                // currentStage is kept as text and matched against each stage's "stageid" string,
                // so "3" matches a stageid of "3" but not "03".
                String currStage = jsonObject.optString("currentStage", "0");
                try{
                    // A realStage that is not a whole number is printed and leaves realStage at 0.
                    realStage = Integer.parseInt(jsonObject.optString("realStage", "0"));
                }catch(Exception e){
                    e.printStackTrace();
                }
                JSONArray stageArray = jsonObject.optJSONArray("stages");
                VaccinationStagesModel stagesModel;
                if(stageArray != null) {
                    int len = stageArray.length();
                    JSONObject stageObject;
                    JSONObject growthObject;
                    GrowthDetailModel growthModel;
                    JSONArray vaccineArray;
                    ArrayList vaccineModelList;
                    JSONObject vaccineObject;
                    VaccinationVaccineModel vaccineModel;
                    int childLen;
                    for(int i = 0; i < len; i++){
                        stageObject = stageArray.optJSONObject(i);
                        if(stageObject != null){
                            // currentStage becomes the position i of the matching stage. If
                            // several stages match, the last one wins, and with no match it stays
                            // 0.
                            if(currStage.equalsIgnoreCase(stageObject.optString("stageid", ""))){
                                currentStage = i;
                            }
                            stagesModel = new VaccinationStagesModel();
                            stagesModel.setStageId(stageObject.optString("stageid", ""));
                            stagesModel.setStageTitle(stageObject.optString("stagetitle", ""));
                            // A missing stage icon becomes "/".
                            stagesModel.setStageIcon(stageObject.optString("stageicon", "/"));
                            stagesModel.setGivenCount(stageObject.optInt("givenCount", 0));
                            stagesModel.setOverdueCount(stageObject.optInt("overDueCount", 0));
                            stagesModel.setUpcomingCount(stageObject.optInt("upCommingCount", 0));
                            // A missing growthon becomes 0 and is stored as the text "0".
                            stagesModel.setGrowthOn(stageObject.optLong("growthon") + "");
                            //Growth Details
                            growthObject = stageObject.optJSONObject("growthdetails");
                            // An empty growthdetails object counts as absent, and no growth model
                            // is attached to that stage.
                            if(growthObject != null && growthObject.length() != 0){
                                growthModel = new GrowthDetailModel();
                                // Numbers are stored as text via double concatenation, so a weight
                                // of 7 becomes "7.0" and a missing one becomes "0.0".
                                growthModel.setWeight(growthObject.optDouble("wt", 0) + "");
                                growthModel.setHeadCirc(growthObject.optDouble("hc", 0) + "");
                                growthModel.setHeight(growthObject.optDouble("ht", 0) + "");
                                growthModel.setDate(growthObject.optLong("dt") + "");
                                growthModel.setNote(growthObject.optString("note"));
                                // Unit codes are 0 for centimetres; any other value, such as 1,
                                // gives inches. A missing code reads as 0 and so as centimetres.
                                if(growthObject.optInt("hcut") == 0) {
                                    growthModel.setHeadCircUnit("Cm");
                                }else{
                                    growthModel.setHeadCircUnit("In");
                                }
                                if(growthObject.optInt("htut") == 0){
                                    growthModel.setHeightUnit("Cm");
                                }else{
                                    growthModel.setHeightUnit("In");
                                }
                                stagesModel.setGrowthDetailModel(growthModel);
                            }
                            //Vaccine details
                            vaccineModelList = new ArrayList();
                            vaccineArray = stageObject.optJSONArray("vaccine");
                            if(vaccineArray != null) {
                                childLen = vaccineArray.length();
                                for(int j = 0; j < childLen; j++){
                                    vaccineObject = vaccineArray.optJSONObject(j);
                                    if(vaccineObject != null){
                                        vaccineModel = new VaccinationVaccineModel();
                                        vaccineModel.setVaccineId(vaccineObject.optString("vaccineid", ""));
                                        vaccineModel.setStageTitle(vaccineObject.optString("stagetitle", ""));
                                        vaccineModel.setTitle(vaccineObject.optString("vaccinetitle", ""));
                                        vaccineModel.setDescription(vaccineObject.optString("vaccinedesc", ""));
                                        vaccineModel.setDueOn(vaccineObject.optString("dueon", ""));
                                        vaccineModel.setReminderDate(vaccineObject.optString("reminderdate", ""));
                                        vaccineModel.setStatus(vaccineObject.optString("vaccineStatus", ""));
                                        vaccineModel.setDoseTitle(vaccineObject.optString("dosetitle", ""));
                                        vaccineModel.setDoseId(vaccineObject.optString("doseid", ""));
                                        vaccineModel.setGivenOn(vaccineObject.optString("givenOn", ""));
                                        vaccineModel.setMinPrice(vaccineObject.optString("minPrice", ""));
                                        vaccineModel.setMaxPrice(vaccineObject.optString("maxPrice", ""));
                                        // A missing dosetype counts as injectable. Any other
                                        // value, compared ignoring case, marks the vaccine as not
                                        // injectable.
                                        String doseType = vaccineObject.optString("dosetype", "injectable");
                                        if(doseType.equalsIgnoreCase("injectable")) {
                                            vaccineModel.setInjectable(true);
                                        } else {
                                            vaccineModel.setInjectable(false);
                                        }
                                        vaccineModelList.add(vaccineModel);
                                    }
                                }
                            }
                            stagesModel.setVaccineModelList(vaccineModelList);

                            stages.add(stagesModel);
                        }
                    }
                }
            }
            // Reached for every non-null response, with stages, currentStage and realStage left at
            // their empty or zero values when msg was not "1".
            callback.onSuccess(stages, currentStage, realStage);
        }else{
            callback.onError(20, tag + " Response is null");
        }
    }

    public interface VaccinationDetailsCallback{
        void onSuccess(ArrayList stages, int currentStage, int realStage);
        void onError(int errorCode, String errorMessage);
    }
}
