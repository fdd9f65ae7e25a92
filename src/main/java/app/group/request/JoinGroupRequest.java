/*
 * Joins or leaves a group: execute sends the user, group, category and action to the add-member
 * endpoint, and the reply arrives back on this object as listener. A "msg" of "1" yields the new
 * member count for onJoinSuccess; any other reply, or a request error, calls onJoinFailure. Unlike
 * the other group requests shown, it sends without first waiting for an access token.
 */
package app.group.request;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinGroupRequest implements ResponseListener {

    private JoinGroupCallback callback;
    private RequestHandler httpClient;
    private final String tag = "JoinGroupRequestHelper";

    public JoinGroupRequest(JoinGroupCallback callback){
        this.callback = callback;
        httpClient = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void execute(String userId, String groupId, String categoryId, JoinAction action){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("userId", userId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("categoryId", categoryId);
            // JOIN is sent as type 1 and LEAVE as 0.
            jsonObject.put("type",(action == JoinAction.JOIN)?1:0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = ApiEndpoints.getInstance().addGroupMember();

        httpClient.sendJsonRequest(1, url,
                jsonObject, this, RequestHeaders.sessionHeaders(), null, tag);
    }

    public void handleResponse(JSONObject response) {
        if(response!=null){

            // "msg" is trimmed and compared ignoring case. A missing "msg" defaults to "-1" and so
            // counts as failure.
            if(response.optString("msg","-1").trim().equalsIgnoreCase("1")){

                JSONArray jsonArray = response.optJSONArray("result");
                JSONObject jsO;
                String memberCount;
                // The count comes from the first result entry, or "0" when there is no usable
                // entry; an entry without the key gives an empty string.
                if (jsonArray != null && jsonArray.length()>0 && (jsO = jsonArray.optJSONObject(0))!=null){
                    memberCount = jsO.optString("memberCount");
                } else {
                    memberCount = "0";
                }
                callback.onJoinSuccess(memberCount);
            } else {
                callback.onJoinFailure();
            }

        }
    }

    public enum JoinAction {JOIN, LEAVE}

    @Override
    public void onError(String error,int errorCode) {
        callback.onJoinFailure();
    }

    public interface JoinGroupCallback{
        void onJoinSuccess(String memberCount);
        void onJoinFailure();
    }
}
