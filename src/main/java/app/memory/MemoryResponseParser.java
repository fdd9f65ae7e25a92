/*
 * Turns a JSON response into a list of MilestoneLandingModel objects and reports through
 * ResultCallback2 instead of a return value. Each object in the "result" array becomes one landing
 * model whose string fields default to empty. parseFrames turns that object's "frameDetail" array
 * into MilestoneModel entries. A null response, a missing "result" array and any parse failure
 * each send a fixed message to onError. No partial list is delivered.
 */
package app.memory;

import app.milestone.model.MilestoneLandingModel;
import app.milestone.model.MilestoneModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MemoryResponseParser {

    public interface ResultCallback2 {
        public void onSuccess(ArrayList<MilestoneLandingModel> memoryList);

        public void onError(String errorMsg);
    }

    public static void parseResponse(JSONObject jsonObject, ResultCallback2 callback) {
        try {
            if (jsonObject != null) {
                ArrayList<MilestoneLandingModel> list = new ArrayList<>();

                // optJSONArray gives null both when the key is absent and when it is not an array,
                // and both cases lead to "Result is empty".
                JSONArray resultJsonArray = jsonObject.optJSONArray("result");
                if (resultJsonArray != null) {

                    for (int itr = 0; itr < resultJsonArray.length(); itr++) {
                        // An element that is not an object throws ClassCastException here. The
                        // generic catch turns it into onError, and models parsed earlier are
                        // discarded.
                        JSONObject childObject = (JSONObject) resultJsonArray.get(itr);
                        MilestoneLandingModel model = new MilestoneLandingModel();
                        // optString with an "" default means a missing key never leaves a null
                        // field; numbers and booleans come back as their text form.
                        model.setTitle(childObject.optString("title", ""));
                        model.setMemoryCreatorId(childObject.optString("memoryCreatorId", ""));
                        model.setChildTag(childObject.optString("childTag", ""));
                        model.setImageUrl(childObject.optString("imageUrl", ""));
                        model.setImageWidth(childObject.optString("imageWidth", ""));
                        model.setImageHeight(childObject.optString("imageHeight", ""));
                        model.setUserGender(childObject.optString("userGender", ""));
                        model.setMyself(childObject.optString("myself", ""));
                        model.setUserPic(childObject.optString("userPic", ""));
                        model.setUserName(childObject.optString("userName", ""));
                        model.setMilestoneDate(childObject.optString("milestoneDate", ""));
                        model.setMilestoneCatId(childObject.optString("milestoneCatId", ""));

                        ArrayList<MilestoneModel> frameList = parseFrames(childObject.optJSONArray("frameDetail"));
                        model.setMilestoneSubmodels(frameList);
                        list.add(model);
                    }
                    // Called once, after every element is parsed; an empty "result" array gives
                    // onSuccess with an empty list.
                    callback.onSuccess(list);
                } else
                    callback.onError("Result is empty");
            } else
                callback.onError("Response object is null");
        } catch (JSONException je) {
            je.printStackTrace();
            callback.onError("Error While parsing the response");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("Error While parsing the response");
        }
    }

    /**
     * jsonArray may be null. A record without "frameDetail" gets an empty frame list.
     */
    private static ArrayList<MilestoneModel> parseFrames(JSONArray jsonArray) throws JSONException {
        ArrayList<MilestoneModel> mainContentList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // A non-object element throws JSONException here, which propagates to parseResponse
            // and ends the whole parse with onError.
            JSONObject obj = jsonArray.getJSONObject(i);
            MilestoneModel model = null;
            if (obj != null) {
                model = new MilestoneModel();
                model.setImageUrl(obj.optString("imageurl", ""));
                // Keys map to differently named setters: "frameImage" to child tag, "frameId" to
                // description and "frameTitle" to title.
                model.setChildTag(obj.optString("frameImage", ""));
                // These two optString calls have no explicit default, so org.json returns an empty
                // string for a missing key.
                model.setMilestoneId(obj.optString("milestoneId"));
                model.setDescription(obj.optString("frameId"));
                model.setMilestoneSubCatId(obj.optString("milestoneSubCatId", ""));
                // optBoolean accepts a boolean or the string "true"/"false"; a missing or other
                // value gives false.
                model.setMilestoneUploaded(obj.optBoolean("isMilestoneUploaded", false));
                model.setTitle(obj.optString("frameTitle", ""));
            }
            if (model != null) {
                mainContentList.add(model);
            }
        }
        return mainContentList;
    }
}
