/*
 * Fetches one page of groups in one of two modes: by type and sort order through viewAllList, or
 * by category through groupsByCategory. Both fetch methods store the paging values, wait for an
 * access token and then call postRequest. postRequest picks both the parameters and the endpoint
 * from the categoryMode flag it is given. Replies come back to this object as listener: a "msg" of
 * "1" is parsed into GroupData items for onItemsLoaded, and anything else goes to onItemsError.
 * The static readers expose the last stored request state to other code in the package.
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

public class GroupViewAllRequest implements ResponseListener {

    private GroupViewAllCallback callback;
    private final String tag ="GroupViewAllRequestHelper";
    private String url;

    private String typeId;

    private String categoryId;
    /**
     * fetchByType sets this false and fetchByCategory sets it to the caller's value. So
     * fetchByCategory with false sends a type request built from the last stored typeId and
     * sortedBy.
     */
    private boolean categoryMode = false;

    private int pageSize;
    private int pageNo;
    private int sortedBy;
    private ArrayList items;

    public GroupViewAllRequest(GroupViewAllCallback callback)
    {
        this.callback = callback;
    }


    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * Category mode is cleared here so isCategoryMode reflects a type request from this point on.
     */
    public void fetchByType(int pageSize,int pageNo, String typeId, int sortedBy){

        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.typeId = typeId;
        this.categoryMode = false;
        this.sortedBy = sortedBy;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                // Page size, page number, typeId, sortedBy and mode all come from this call.
                requestPage(GroupViewAllRequest.this, pageSize, pageNo, typeId,
                        getCategoryId(GroupViewAllRequest.this), sortedBy, false);
            }

            @Override
            public void onError(int errorCode, String message) {
                GroupViewAllRequest.this.onError("GroupViewAllRequestHelper Token Not generated",1010);
            }
        });

    }

    /**
     * typeId and sortedBy are copied from the fields before the token wait, so they come from the
     * last fetchByType. Before any fetchByType they are null and 0.
     */
    public void fetchByCategory(int pageSize,int pageNo, String categoryId,boolean categoryMode){

        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.categoryMode = categoryMode;
        this.categoryId = categoryId;
        final String currentTypeId = this.typeId;
        final int currentSortedBy = this.sortedBy;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                requestPage(GroupViewAllRequest.this, pageSize, pageNo, currentTypeId,
                        categoryId, currentSortedBy, categoryMode);
            }

            @Override
            public void onError(int errorCode, String message) {
                GroupViewAllRequest.this.onError("GroupViewAllRequestHelper Token Not generated",1010);
            }
        });

    }

    private static void requestPage(GroupViewAllRequest request,int pageSize, int pageNo, String typeId,
                                    String categoryId, int sortOrder, boolean categoryMode1) {
        request.postRequest(pageSize, pageNo, typeId, categoryId, sortOrder, categoryMode1);
    }

    private void postRequest(int pageSize,int pageNo, String typeId, String categoryId,
                             int sortedBy, boolean categoryMode) {

        JSONObject parameters = new JSONObject();

        try {
            parameters.put("pagesize", pageSize);
            parameters.put("pageno",pageNo);
            // Category mode sends only categoryId with the paging values, and type mode sends
            // typeId and sortedBy instead. For example, pageSize 20, pageNo 1, typeId "3",
            // sortedBy 2 gives {"pagesize":20,"pageno":1,"typeId":"3","sortedBy":2}.
            if(categoryMode){
                parameters.put("categoryId", categoryId);
            } else {
                parameters.put("typeId",typeId);
                parameters.put("sortedBy",sortedBy);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            parameters = null;
        }


        // The endpoint comes from the same flag as the parameters, so the two always match.
        if(categoryMode) {
            url = ApiEndpoints.getInstance().groupsByCategory();
        } else{
            url = ApiEndpoints.getInstance().viewAllList();
        }

        Logger.getInstance().logDebug(tag, "url"+url);
        Logger.getInstance().logDebug(tag, "page no:"+pageNo);
        Logger.getInstance().logDebug(tag, "page size:"+pageSize);
        Logger.getInstance().logDebug(tag, "typeId:"+typeId);


        if(parameters!=null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, parameters, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        }else {
            onError("GroupViewAllRequestHelper Post Params is null.",1003);
        }
    }


    public void handleResponse(JSONObject response) {
        try {
            // getString throws when "msg" is missing, and the catch turns that into onItemsError.
            // The comparison ignores case.
            if(response.getString("msg").equalsIgnoreCase("1")) {
                parseItems(response);
            } else{
                // On any reply other than "1", the "result" text becomes the error message, or an
                // empty string when "result" is absent.
                callback.onItemsError(response.optString("result"));
            }
        }catch (JSONException e){
            e.printStackTrace();
            callback.onItemsError(e.getMessage());
        }
    }

    private void parseItems(JSONObject jsonResponse) {

        items = new ArrayList();

        try {

            JSONArray listObj = jsonResponse.optJSONArray("result");

            // An absent or empty "result" array still reaches onItemsLoaded, with an empty list.
            if (listObj != null && listObj.length() > 0) {
                for (int j = 0; j < listObj.length(); j++) {

                    JSONObject groupObject = (JSONObject) listObj.get(j);

                    if (groupObject != null) {
                        GroupData modelGroup = new GroupData();

                        modelGroup.setGroupName(groupObject.optString("groupName", ""));
                        modelGroup.setGroupId(groupObject.optString("groupId", ""));
                        modelGroup.setGroupImage(groupObject.optString("groupImage", ""));
                        // Counts stay strings and default to "0"; names, ids and images default to
                        // empty strings.
                        modelGroup.setFollowedCount(groupObject.optString("groupFollowers", "0"));
                        modelGroup.setCategoryName(groupObject.optString("categoryName", ""));
                        modelGroup.setViewsCount(groupObject.optString("viewsCount", "0"));
                        modelGroup.setPostCount(groupObject.optString("postCount", "0"));
                        modelGroup.setCategoryId(groupObject.optString("categoryId", ""));
                        modelGroup.setIsJoined(groupObject.optInt("isJoined"));
                        modelGroup.setCategoryImage(groupObject.optString("categoryImage", ""));
                        modelGroup.setFeatured(groupObject.optBoolean("isShowJoin"));

                        items.add(modelGroup);
                    }
                }
            }
            callback.onItemsLoaded(items);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onItemsError(e.getMessage());
        }

    }



    @Override
    public void onError(String error, int errorCode) {
        callback.onItemsError(error);
    }

    public interface GroupViewAllCallback {
        void onItemsLoaded(ArrayList data);

        void onItemsError(String error);
    }

    /**
     * These package-level readers return the fields as last written by a fetch method. Those
     * values may belong to a later call than a request still waiting for its token.
     */
    static String getCategoryId(GroupViewAllRequest allRequest) {
        return allRequest.categoryId;
    }

    static boolean isCategoryMode(GroupViewAllRequest allRequest) {
        return allRequest.categoryMode;
    }

    static int getPageNo(GroupViewAllRequest allRequest) {
        return allRequest.pageNo;
    }

    static int getPageSize(GroupViewAllRequest allRequest) {
        return allRequest.pageSize;
    }

    static int getSortedBy(GroupViewAllRequest allRequest) {
        return allRequest.sortedBy;
    }

    static String getTypeId(GroupViewAllRequest allRequest) {
        return allRequest.typeId;
    }
}
