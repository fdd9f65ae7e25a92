/*
 * Builds an ExpertInfo from the "expertData" object of a JSON reply and passes it to an
 * ExpertInfoCallback. Text fields are trimmed, the profile picture is set only when non-blank, and
 * each "associated_hospital" entry becomes a BadgeItem. No "msg" field is checked here. A null
 * reply and a missing expertData object both report code 20.
 */
package app.article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.community5.BadgeItem;
import app.community5.ExpertInfo;

public class ExpertInfoParser {
    private final String tag = "GetExpertInfoParser";

    public void parse(JSONObject response, ExpertInfoCallback callback) {
        if (response != null){
            final JSONObject expertDataObj = response.optJSONObject("expertData");
            if (expertDataObj != null){
                ExpertInfo expertInfo = new ExpertInfo();
                expertInfo.setExperience(expertDataObj.optString("experience","").trim());
                expertInfo.setEducation(expertDataObj.optString("education_qualification","").trim());
                expertInfo.setAboutDr(expertDataObj.optString("about_dr","").trim());
                // A blank or missing picture is skipped, so ExpertInfo keeps its own default. The
                // stored value is the untrimmed string.
                if (!expertDataObj.optString("profile_pic","").trim().equalsIgnoreCase("")){
                    expertInfo.setProfilePic(expertDataObj.optString("profile_pic",""));
                }

                final JSONArray associatedHospitalArr=expertDataObj.optJSONArray("associated_hospital");

                // The hospital list is set only when the array exists; an empty array yields an
                // empty list.
                if (associatedHospitalArr != null){
                    ArrayList<BadgeItem>badgeItems = new ArrayList<>();
                    for (int j = 0; j < associatedHospitalArr.length(); j++) {
                        BadgeItem community5Items = new BadgeItem();
                        final JSONObject obj = associatedHospitalArr.optJSONObject(j);
                        community5Items.setHospitalName(obj.optString("hospital_name",""));
                        community5Items.setHospitalImageUrl(obj.optString("hospital_image_url",""));
                        // Of the three hospital fields, only the background image is trimmed.
                        community5Items.setHospitalBkImage(obj.optString("hospital_bkimage","").trim());
                        badgeItems.add(community5Items);
                    }
                    expertInfo.setAssociatedHospitals(badgeItems);
                }
                callback.onSuccess(expertInfo);
            }else {
                callback.onError(20, tag + " Response is null");
            }
        }else {
            callback.onError(20, tag + " Response is null");
        }
    }

    public interface ExpertInfoCallback {
        void onSuccess(ExpertInfo result);
        void onError(int code, String msg);
    }
}
