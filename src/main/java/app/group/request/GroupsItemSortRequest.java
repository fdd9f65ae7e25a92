/*
 * Fetches a page of groups in a chosen sort order: fetchItems stores the page size, page number
 * and sort order, waits for an access token, and then sends them through postPageRequest. The
 * reply comes back to this listener, and only the first element of its "result" array is used.
 * That element's "list" becomes GroupData items, and its "emtMsg" text is delivered with them to
 * onItemsLoaded. All failures reach onItemsError as a message.
 */
package app.group.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.model.GroupData;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsItemSortRequest implements ResponseListener {

    private GroupsItemSortCallback callback;
    private final String tag ="GroupsItemSortRequestHelper";
    private String url;
    private int pageNo;
    private int pageSize;
    private int sortedBy;
    private ArrayList items;

    public GroupsItemSortRequest(GroupsItemSortCallback callback)
    {
        this.callback = callback;
    }


    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * When the token callback runs it reads pageSize and pageNo from the fields but sortOrder from
     * this call's argument. A second fetchItems before the token arrives therefore changes the
     * page values but not that argument.
     */
    public void fetchItems(int pageSize,int pageNo, int sortOrder){

        this.pageSize = pageSize;
        this.pageNo = pageNo;
        sortedBy = sortOrder;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                requestPage(GroupsItemSortRequest.this,getPageSize(GroupsItemSortRequest.this), getPageNo(GroupsItemSortRequest.this), sortOrder);
            }

            @Override
            public void onError(int errorCode, String message) {
                GroupsItemSortRequest.this.onError("GroupsItemSortRequestHelper Token Not generated",1010);
            }
        });

    }

    private static int getPageNo(GroupsItemSortRequest request) {
        return request.pageNo;
    }

    private static int getPageSize(GroupsItemSortRequest request) {
        return request.pageSize;
    }

    private static void requestPage(GroupsItemSortRequest request,int pageSize, int pageNo, int sortOrder) {
        request.postPageRequest(pageSize, pageNo, sortOrder);
    }

    private void postPageRequest(int pageSize,int pageNo, int sortedBy) {

        JSONObject parameters = new JSONObject();

        try {
            parameters.put("pagesize", pageSize);
            parameters.put("pageno",pageNo);
            // The sortedBy that is sent is the field stored by fetchItems.
            parameters.put("sortedBy",this.sortedBy);

        } catch (JSONException e) {
            e.printStackTrace();
            parameters = null;
        }



        // Looked up on every send.
        url = ApiEndpoints.getInstance().getSortedGroupsList();

        Logger.getInstance().logDebug(tag, "url"+url);
        Logger.getInstance().logDebug(tag, "page no:"+pageNo);
        Logger.getInstance().logDebug(tag, "page size:"+pageSize);
        Logger.getInstance().logDebug(tag, "sortedBy:"+sortedBy);


        if(parameters!=null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, parameters, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        }else {
            onError("GroupsItemSortRequestHelper Post Params is null.",1003);
        }
    }


    public void handleResponse(JSONObject response) {
        parseItems(response);

    }

    private void parseItems(JSONObject jsonResponse) {

        items = new ArrayList();

        try {

            // A missing or non-array "result" throws, and the catch reports it through
            // onItemsError.
            JSONArray ja = jsonResponse.getJSONArray("result");

            // Only index 0 is read. An empty array gives null here, which leads to the error
            // branch below.
            JSONObject jsonObject = ja.optJSONObject(0);

            if(jsonObject!=null) {
                JSONArray listObj = jsonObject.optJSONArray("list");

                ArrayList<GroupData> modelGroups = new ArrayList<>();
                // An absent or empty "list" still calls onItemsLoaded, with an empty list and the
                // emtMsg text.
                if (listObj != null && listObj.length() > 0) {
                    for (int j = 0; j < listObj.length(); j++) {

                        JSONObject groupObject = (JSONObject) listObj.get(j);

                        if (groupObject != null) {
                            GroupData modelGroup = new GroupData();

                            modelGroup.setGroupName(groupObject.optString("groupName", ""));
                            modelGroup.setGroupId(groupObject.optString("groupId", ""));
                            modelGroup.setGroupImage(groupObject.optString("groupImage", ""));
                            modelGroup.setFollowedCount(groupObject.optString("groupFollowers", "0"));
                            modelGroup.setCategoryName(groupObject.optString("categoryName", ""));
                            modelGroup.setCategoryId(groupObject.optString("categoryId", ""));
                            modelGroup.setCategoryImage(groupObject.optString("categoryImage", ""));
                            modelGroup.setFeatured(groupObject.optBoolean("isShowJoin"));
                            modelGroup.setIsJoined(groupObject.optInt("isJoined"));
                            modelGroups.add(modelGroup);
                        }
                    }
                }
                // emtMsg is an empty string when the entry lacks it.
                callback.onItemsLoaded(modelGroups,jsonObject.optString("emtMsg"));
            } else {
                callback.onItemsError("GroupsItemSortRequestHelper result has no entry.");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onItemsError(e.getMessage());
        }

    }



    /**
     * The numeric code is dropped; only the text reaches the callback.
     */
    @Override
    public void onError(String error, int errorCode) {
        callback.onItemsError(error);
    }



    public interface GroupsItemSortCallback {
        void onItemsLoaded(ArrayList data,String emtMsg);

        void onItemsError(String error);
    }
}
