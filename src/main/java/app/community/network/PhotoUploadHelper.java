/*
 * Uploads a photo memory. requestUpload records the model and waits for CommunityHeaderPrefs to
 * supply an access token, then postRequest turns the model into a JSON body and sends it through
 * RequestHandler with this object as listener. Server replies arrive in onResponse and failures in
 * onError, and both end at the caller's Callback. onError re-runs requestUpload with the stored
 * model when the code is 115, using retryCount across attempts, so one instance handles one upload
 * at a time.
 */
package app.community.network;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import app.memories.MemoriesUploadPhotoModel;
import app.memories.PagedFilterConfig;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadHelper implements ResponseListener {

    /**
     * Serves as the log tag, the request tag and the prefix of locally built error messages.
     */
    private final String tag = "UploadPhotoRequestHelper";
    private Callback callback;
    /**
     * Read once when the helper is built, so every upload from this instance posts to the same
     * endpoint.
     */
    private String url = ApiEndpoints.getInstance().uploadMemory();
    /**
     * Counts retries after code 115 and is reset to zero on success or when an error is finally
     * passed on.
     */
    private int retryCount=0;

    public PhotoUploadHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * Appends one JSON object per expected child to childArray, sending an empty gender. The birth
     * date is rewritten from day-abbreviated-month-year to year-month-day form, and if parsing
     * fails the raw string is sent unchanged.
     */
    private void appendChildren(ArrayList<ChildDetails> listExpecdChilds,JSONArray childArray) {
       Logger.getInstance().logDebug(tag, "in addin ex child");
        if (listExpecdChilds != null && listExpecdChilds.size() > 0) {
            for (int i = 0; i < listExpecdChilds.size(); i++) {
                JSONObject objChild = null;

                ChildDetails objCD=listExpecdChilds.get(i);
                Logger.getInstance().logDebug(tag, "expected child "+objCD.toString());
                try {
                    objChild = new JSONObject();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    String d = objCD.getDateOfBirth();
                    try {
                        d = sdf1.format(sdf.parse(objCD.getDateOfBirth()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    objChild.put("dob", d);
                    objChild.put("gender", "");// 0 - male
                    // 1 - female
                    objChild.put("childId", "" + objCD.getChildId());
                    objChild.put("childName", objCD.getChildName());
                    objChild.put("childPic", objCD.getChildPhoto());
                    childArray.put(objChild);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the upload body from the model. Any JSONException discards the whole body and reports
     * code 1003 through onError instead of sending.
     */
    private void postRequest(MemoriesUploadPhotoModel model) {
        JSONObject postFeed = null;
        Logger.getInstance().logDebug(tag, "test" + model.toString());
        try {
            postFeed = new JSONObject();

            postFeed.put("desc", model.getDescription());

            postFeed.put("image", model.getImageUrl());
            if (model.isSelected()) {
                postFeed.put("isShare", "1");
            } else {
                postFeed.put("isShare", "0");
            }

            // The tries-to-conceive flag comes from the global user profile, not the model, and is
            // sent as integer 1 or 0.
            if (UserProfile.getInstance().isTryingToConceive()) {
                postFeed.put("IsTryingToConceive", 1);
            } else {
                postFeed.put("IsTryingToConceive", 0);
            }

            //When milestone selected
            if (model.getSelectedMilestoneDate() != null && model.getSelectedMilestoneDate().trim().length() > 0) {
                postFeed.put("milestoneDate", model.getSelectedMilestoneDate());
                postFeed.put("frameId", model.getFrameMilestoneId());
            }

            //When bumpie lastest updated frame selected
            if (model.uploadSelected) {
                if (model.getTagLabel() != null && model.getTagLabel().trim().length() > 0) {
                    postFeed.put("bumpieDate", model.getTagLabel());
                    postFeed.put("frameId", model.getCaption());


                    // weekNumber and frameId both carry the caption value.
                    postFeed.put("weekNumber", model.getCaption());
                    postFeed.put("isMemories", model.getPosition());
                }
            }

            //When face detected
            if (model.cropped) {
                if (model.getThumbnailUrl() != null && model.getThumbnailUrl().trim().length() > 0) {
                    postFeed.put("faceDate", model.getThumbnailUrl());
                    postFeed.put("frameId", model.getTitle());
                }
            }

            //When creating dorraro
            if(model.getFrameMilestoneName().trim().length()>0){
                postFeed.put("dorraRoFlag", model.getFrameMilestoneName());
                postFeed.put("month", model.getMilestoneLabel());
            }

            JSONArray tagKids = new JSONArray();

            ArrayList<ChildDetails> listChildsToShow = model.getTagKids();
            if (listChildsToShow != null && listChildsToShow.size() > 0) {
                for (int i = 0; i < listChildsToShow.size(); i++) {
                    JSONObject objChild = null;

                    ChildDetails objCD = listChildsToShow.get(i);
                    try {
                        objChild = new JSONObject();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        String d = objCD.getDateOfBirth();
                        try {
                            // An empty birth date is sent as is, without parsing.
                            if (!objCD.getDateOfBirth().equalsIgnoreCase(""))
                                d = sdf1.format(sdf.parse(objCD.getDateOfBirth()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        objChild.put("dob", d);
                        // Any gender other than Boy in any letter case, including an empty one, is
                        // sent as 1.
                        if (objCD.getGender().equalsIgnoreCase("Boy")) {
                            objChild.put("gender", "0");// 0 - male
                        } else {
                            objChild.put("gender", "1");// 1 - female
                        }

                        objChild.put("childId", "" + objCD.getChildId());
                        objChild.put("childName", objCD.getChildName());
                        objChild.put("childPic", objCD.getChildPhoto());
                        objChild.put("setAsChildPic", "0");

                        // If baby growth is selected
                        if(model.getFrameMilestoneName().trim().length()>0){
                            tagKids.put(objChild);
                        }
                        // If cropped image
                        else if(model.cropped){
                            tagKids.put(objChild);

                        }
                        // If myself is selected, the last entry is not sent
                        else if(model.getMyself().equalsIgnoreCase("1")){
                            int size=listChildsToShow.size();
                            if(i==size-1){
                                Logger.getInstance().logDebug(tag, "My slef selected" + model.toString());
                            }else{
                                tagKids.put(objChild);
                            }
                        }else {
                            tagKids.put(objChild);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Expected children are added after the tagged ones, so they end up at the tail of
            // tagKids.
            appendChildren(model.getListExpecdChilds(),tagKids);
            Logger.getInstance().logDebug(tag, "expected child array"+tagKids);
            JSONArray tagProd = new JSONArray();

            ArrayList<PagedFilterConfig> listProductsToShow = model.getTagProd();
            if (listProductsToShow != null) {
                // Product fields are mapped by position from PagedFilterConfig getters, so the
                // name becomes productId and the status becomes productName.
                for (int i = 0; i < model.getTagProd().size(); i++) {
                    PagedFilterConfig objPTO = listProductsToShow.get(i);

                    JSONObject jsonProduct = new JSONObject();
                    jsonProduct.put("productId", objPTO.getName());
                    jsonProduct.put("isCombo", objPTO.getCount());
                    jsonProduct.put("isActive", objPTO.getPage());
                    jsonProduct.put("isInStock", objPTO.getLimit());
                    jsonProduct.put("catId", objPTO.getValue());
                    jsonProduct.put("subCatId", objPTO.getCode());
                    jsonProduct.put("brandId", objPTO.getLabel());
                    jsonProduct.put("productName", objPTO.getStatus());
                    tagProd.put(jsonProduct);
                }

            }
            postFeed.put("tagKids", tagKids);
            postFeed.put("tagProd", tagProd);
            postFeed.put("userName", model.getUserName());
            postFeed.put("myself", model.getMyself());
            postFeed.put("setAsProfilePic", "0");// 1- set as profile pic and 0 -
            // dont set
            postFeed.put("imageWidth", model.getImageWidth());
            postFeed.put("imageHeight", model.getImageHeight());
            postFeed.put("userPic", model.getUserPic());

            // contestId is sent only when it is non-blank.
            if(model.getContestId()!=null &&  model.getContestId().trim().length()>0){
                postFeed.put("contestId", model.getContestId());
            }
            // Gender is matched ignoring case: male gives 0, female gives 1, and anything else
            // gives an empty string.
            if (model.getUserGender().equalsIgnoreCase("male")) {
                postFeed.put("userGender", "0");
            } else if (model.getUserGender().equalsIgnoreCase("female")) {
                postFeed.put("userGender", "1");
            } else {
                postFeed.put("userGender", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            postFeed = null;
        }

        if (postFeed != null) {
            // Method code 1 and session headers are passed straight to RequestHandler, and the
            // reply comes back to onResponse or onError on this object.
            RequestHandler.getInstance().sendJsonRequest(1, url,
                    postFeed, this, RequestHeaders.sessionHeaders(),
                    null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // A null response returns without calling the callback, so the caller hears nothing for
        // that attempt.
        if(response==null){
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(response.toString());
            // Success is a msg of 1. memoryId, memoryCount and memoryCreatorDescription fall back
            // to empty or zero when absent.
            if (json.optString("msg", "").equalsIgnoreCase("1")) {
                retryCount=0;
                callback.onSuccess(json.optString("memoryId", ""),
                        json.optInt("memoryCount", 0),
                        json.optString("memoryCreatorDescription", ""));
            } else {
                // A missing result key throws, which turns the failure into code 1002 below
                // instead of 130.
                String msg = json.getString("result");
                int code = 130;
                // Server rejections go to the callback directly and are never retried.
                callback.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(1002, "error");
        }

    }

    /**
     * Kept so onError can resend the same model, and a new requestUpload replaces it.
     */
    private MemoriesUploadPhotoModel pendingRequest;
    public void requestUpload(MemoriesUploadPhotoModel model) {
        this.pendingRequest=model;
        // The post is sent only after a token is available. A token failure becomes code 1010,
        // which is not retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String aToken, String userId) {
                postRequest(model);
            }

            @Override
            public void onError(int errorCode, String msgError) {
                PhotoUploadHelper.this.onError(tag+" Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String stErrorMsg_p, int errorCode_p) {
        // Code 115 is retried at most twice: retryCount goes from 0 to 1 to 2, and the third 115
        // reaches the callback, so up to three attempts are made.
        if(errorCode_p==115 && retryCount<2) {
            retryCount++;
            requestUpload(pendingRequest);
        }else {
            retryCount=0;
            callback.onError(errorCode_p, stErrorMsg_p);
        }


    }

    /**
     * onSuccess gets memoryId as its first argument, followed by memoryCount and
     * memoryCreatorDescription, and onError gets a code and a message.
     */
    public interface Callback {
        void onSuccess(String thumbImage, int memCount, String desc);
        void onError(int errorCode, String errorMsg);
    }
}
