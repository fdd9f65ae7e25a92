/*
 * Loads the groups landing screen: fetchLanding ensures an access token, then sends the chosen
 * sort order and parses the reply on this same listener object. Each element of the "result" array
 * becomes a GroupsLandingData section, with its sort options taken from "filter" and its groups
 * from "list". The whole section list goes to onLandingLoaded. Token, parameter, transport and
 * JSON failures all go to onLandingError as a message only.
 */
package app.group.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.model.GroupData;
import app.model.GroupsLandingData;
import app.model.ItemState;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupLandingRequest implements ResponseListener {

    private GroupLandingCallback callback;
    private final String tag ="GroupLandingRequestHelper";
    private String url;
    private String sortOrder;
    /**
     * Rebuilt as a new list on each parse, and that same list is handed to the callback, so a
     * later response replaces the field but not the list an earlier callback already holds.
     */
    private ArrayList groups;

    public GroupLandingRequest(GroupLandingCallback callback)
    {
        this.callback = callback;
    }


    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * The token callback captures this argument, so the value sent is the one passed here, not
     * whatever the field holds when the token is ready.
     */
    public void fetchLanding(String sortOrder){

        this.sortOrder = sortOrder;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                postAfterToken(GroupLandingRequest.this, sortOrder);
            }

            @Override
            public void onError(int errorCode, String message) {
                GroupLandingRequest.this.onError("GroupLandingRequestHelper Token Not generated",1010);
            }
        });

    }

    private static void postAfterToken(GroupLandingRequest request, String sortOrder) {
        request.postSortedBy(sortOrder);
    }

    private void postSortedBy(String sortedBy) {

        JSONObject parameters = new JSONObject();

        try {
            parameters.put("sortedBy", sortedBy);
        } catch (JSONException e) {
            e.printStackTrace();
            parameters = null;
        }


        // Looked up on every send, not at construction.
        url = ApiEndpoints.getInstance().getGroupsList();

        Logger.getInstance().logDebug(tag, "url"+url);
        Logger.getInstance().logDebug(tag, "sortedBy:"+sortedBy);


        if(parameters!=null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, parameters, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        }else {
            onError("GroupLandingRequestHelper Post Params is null.",1003);
        }
    }


    public void handleResponse(JSONObject response) {
        parseLandingResponse(response);

    }

    private void parseLandingResponse(JSONObject jsonResponse) {

        groups = new ArrayList();

        try {

            // getJSONArray throws when "result" is missing or is not an array, so the catch
            // reports it through onLandingError and no sections are delivered.
            JSONArray ja = jsonResponse.getJSONArray("result");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject = (JSONObject) ja.get(i);

                GroupsLandingData model = new GroupsLandingData();

                model.setTitle(jsonObject.optString("title", ""));
                model.setType(jsonObject.optString("type", ""));
                model.setSortKey(jsonObject.optString("typeId",""));
                // isSort is kept as a string and defaults to "0" when absent.
                model.setIsSort(jsonObject.optString("isSort","0"));



                // A "filter" key whose value is not an array yields an empty option list. With no
                // key at all, setModelGroups is never called.
                if(jsonObject.has("filter")){
                    JSONArray filterObj = jsonObject.optJSONArray("filter");

                    ArrayList<ItemState> modelGroups = new ArrayList<>();
                    if(filterObj!=null) {
                        for (int j = 0; j < filterObj.length(); j++) {

                            JSONObject groupObject = filterObj.getJSONObject(j);

                            ItemState modelGroup = new ItemState();

                            modelGroup.setLabel(groupObject.optString("sortTitle", ""));
                            // The option's numeric "sortedBy" is stored in the count field and
                            // defaults to 0 when absent.
                            modelGroup.setCount(groupObject.optInt("sortedBy"));
                            // the first sort option starts selected
                            if(j==0){
                                modelGroup.setEnabled(true);
                                // The section's sortTitle mirrors that first option: options
                                // labelled A and B give sortTitle A, with only A enabled.
                                model.setSortTitle(modelGroup.getLabel());
                            }else {
                                modelGroup.setEnabled(false);
                            }

                            modelGroups.add(modelGroup);
                        }
                    }
                    model.setModelGroups(modelGroups);
                }


                // Unlike the options, the group list is always set, and it is empty when "list" is
                // absent.
                JSONArray listObj = jsonObject.optJSONArray("list");

                ArrayList<GroupData> modelGroups = new ArrayList<>();
                if(listObj!=null) {
                    for (int j = 0; j < listObj.length(); j++) {

                        JSONObject groupObject = listObj.getJSONObject(j);

                        GroupData modelGroup = new GroupData();

                        modelGroup.setGroupName(groupObject.optString("groupName", ""));
                        modelGroup.setGroupId(groupObject.optString("groupId", ""));
                        modelGroup.setGroupImage(groupObject.optString("groupImage", ""));
                        // The follower count stays a string, "0" when absent; "isShowJoin" is
                        // stored through setFeatured and defaults to false.
                        modelGroup.setFollowedCount(groupObject.optString("groupFollowers", "0"));
                        modelGroup.setFeatured(groupObject.optBoolean("isShowJoin",false));
                        modelGroup.setIsJoined(groupObject.optInt("isJoined",0));
                        modelGroup.setCategoryName(groupObject.optString("categoryName", ""));
                        modelGroup.setCategoryId(groupObject.optString("categoryId", ""));
                        modelGroup.setCategoryImage(groupObject.optString("categoryImage", ""));
                        modelGroups.add(modelGroup);
                        Logger.getInstance().logError("GroupLandingRequestHelper","is  join"+modelGroup.getIsJoined());

                    }
                }
                model.setModelGroupDataList(modelGroups);
                // optString without a default gives an empty string when "emtMsg" is absent.
                model.setExtra(jsonObject.optString("emtMsg"));
                groups.add(model);
            }
            callback.onLandingLoaded(groups);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onLandingError(e.getMessage());
        }

    }



    /**
     * The numeric code is dropped, including 1010 and 1003 from this class; the callback gets only
     * the text.
     */
    @Override
    public void onError(String error, int errorCode) {
        callback.onLandingError(error);
    }



    public interface GroupLandingCallback {
        void onLandingLoaded(ArrayList data);

        void onLandingError(String error);
    }
}
