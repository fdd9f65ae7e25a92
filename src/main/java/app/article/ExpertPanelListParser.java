/*
 * Converts a paged expert list reply into an ArrayList of ExpertPanelItem objects for an
 * ExpertPanelListCallback. For a non-null reply whose "msg" is "1", each element of "expertData"
 * is copied field by field. A missing array still produces onSuccess with an empty list. A
 * different msg gives code 1001 and a null reply gives code 20.
 */
package app.article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.community5.ExpertPanelItem;
import app.log.Logger;

public class ExpertPanelListParser {
    private final String tag = "GetExpertPanelListlParser";

    public void parse(JSONObject response, ExpertPanelListCallback callback) {
        if (response != null){
            ExpertPanelItem expertPanelItem = null;
            // The list is created before the msg check, so a success with no data hands back an
            // empty list rather than null.
            ArrayList<ExpertPanelItem> expertPanelArrayList = new ArrayList<>();
            if (response.optString("msg","").trim().equalsIgnoreCase("1")){
                final JSONArray expertDataArr = response.optJSONArray("expertData");
                if (expertDataArr != null){
                     for (int i = 0; i < expertDataArr.length(); i++) {
                         final JSONObject obj = expertDataArr.optJSONObject(i);
                         expertPanelItem = new ExpertPanelItem();
                         expertPanelItem.setUserId(obj.optString("user_id",""));
                         expertPanelItem.setName(obj.optString("name",""));
                         expertPanelItem.setExperience(obj.optString("experience",""));
                         expertPanelItem.setEducation(obj.optString("education_qualification",""));
                         expertPanelItem.setAvailableOn("" + obj.optString("available_on",""));
                         expertPanelItem.setSpecialistAvailable(obj.optBoolean("is_specialist_available",false));
                         expertPanelItem.setHospitalName(obj.optString("hospital_name",""));
                         expertPanelItem.setHospitalImageUrl(obj.optString("hospital_image_url",""));
                         expertPanelItem.setProfilePic(obj.optString("profile_pic",""));

                         // Gender is normalised regardless of case: "MALE" becomes "Male",
                         // "female" becomes "Female", and anything else, including a missing key,
                         // becomes "".
                         if (obj.optString("gender","").equalsIgnoreCase("male")){
                             expertPanelItem.setGender("Male");
                         }else if (obj.optString("gender","").equalsIgnoreCase("female")){
                             expertPanelItem.setGender("Female");
                         }else {
                             expertPanelItem.setGender("");
                         }
                         expertPanelArrayList.add(expertPanelItem);
                     }
                }
                Logger.getInstance().logError(tag ,"expertPanelArrayList: "+expertPanelArrayList);

                callback.onSuccess(expertPanelArrayList);
            }else {
                callback.onError(1001, tag + " Response Fail");
            }
        }else {
            callback.onError(20, tag + " Response is null");
        }
    }

    public interface ExpertPanelListCallback {
        /**
         * A raw ArrayList; the elements this parser adds are ExpertPanelItem objects.
         */
        void onSuccess(ArrayList result);
        void onError(int code, String msg);
    }
}
