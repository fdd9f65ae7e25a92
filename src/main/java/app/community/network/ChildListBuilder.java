package app.community.network;

import app.config.UserProfile;
import app.log.AppContextHolder;
import app.log.Logger;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSONArray of users children and returns that array upon calling buildChildArray method
 */
public class ChildListBuilder {

    private final String tag = "GetChildList";

    /**
     * Builds a JSONArray of users children and returns that array
     * adds one JSONObject per child with its
     * GENDER, DOB, CHILDID, CHILD NAME, CHILD PIC
     * @return : JSONArray of the childs of user
     */
    public JSONArray buildChildArray() {
        ArrayList<ChildDetails> childDetailses = UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getChildDetailsList();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        // A null or empty child list gives an empty array, never null.
        if (childDetailses != null && childDetailses.size() > 0) {
            ChildDetails details;
            for (int i = 0; i < childDetailses.size(); i++) {
                details = childDetailses.get(i);
                try {
                    jsonObject = new JSONObject();

                    // Local formats keep each SimpleDateFormat, which is not thread-safe, from
                    // being shared. Month abbreviations are read in the default locale.
                    DateFormat inputDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    DateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");


                    //here date formate is changed from dd-mmm-yyyy -> yyyy-mm-dd
                    String dob= details.getDateOfBirth();
                    // For example, "05-Mar-2019" becomes "2019-03-05". If parsing fails, the
                    // original string is sent unchanged.
                    try {
                        Date date=inputDateFormat.parse(details.getDateOfBirth());
                        dob = outputDateFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // "Boy" in any letter case maps to "0". Every other value maps to "1".
                    if (details.getGender().equalsIgnoreCase("Boy")) {
                        jsonObject.put("gender", "0");
                    } else {
                        jsonObject.put("gender", "1");
                    }
                    jsonObject.put("dob", dob);

                    // Appending an empty string sends childId as a string.
                    jsonObject.put("childId", details.getChildId()+ "");
                    jsonObject.put("childName", details.getChildName());
                    jsonObject.put("childPic", details.getChildPhoto());

                    jsonArray.put(jsonObject);
                } catch (JSONException e1) {
                    // A child that fails to serialize is skipped, and the remaining children are
                    // still added.
                    e1.printStackTrace();
                }
            }
        }

        Logger.getInstance().logError(tag,"Child Array"+ jsonArray.toString());
        return jsonArray;
    }
}
