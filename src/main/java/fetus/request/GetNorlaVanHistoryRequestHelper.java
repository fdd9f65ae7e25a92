/*
 * Fetches a page of movement-tracker history and turns it into NorlaVanHistoryInfo objects for a
 * Listener. start saves limit, offset and deletedItems, and once ensureAccessToken succeeds, post
 * sends them as JSON. The reply passes through onResponse, processResponse and handleResponse, and
 * onError replays the saved arguments when it sees code 115. A reply whose msg is not "1" is still
 * delivered as an empty successful list, so onSuccess alone cannot tell a server refusal from an
 * empty page.
 */
package fetus.request;

import app.config.RequestHeaders;
import app.config.ApiEndpoints;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.fetus.NorlaVanHistoryInfo;
import app.log.Logger;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNorlaVanHistoryRequestHelper implements  ResponseListener {
    private final String tag = GetNorlaVanHistoryRequestHelper.class
            .getSimpleName();;
    private int  limit;
    private int  offset;
    /**
     * Held by reference. The same list is read when post runs, so any change the caller makes to
     * it before the token check finishes ends up in the request.
     */
    private ArrayList  deletedItems;
    private  String url = ApiEndpoints.getInstance().fetusMovementTracker();

    private GetNorlaVanHistoryRequestHelper.Listener listener;
    /**
     * Number of 115 replays so far. At most two are made before the error reaches the listener.
     */
    private int retryCount = 0;

    public GetNorlaVanHistoryRequestHelper(
            GetNorlaVanHistoryRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    private void post(int limit, int offset,ArrayList deletedItems) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both paging values are sent as strings: for example, limit 20 and offset 40 become
            // "20" and "40".
            jsonObject.put(
                    "limit",
                    String.valueOf(limit));
            jsonObject.put(
                    "offset",
                    String.valueOf(offset));
            JSONArray jsonArray = new JSONArray();
            int index = 0;
            // Copies each deleted item into a JSON array in order, and an empty list sends an
            // empty array. deletedItems must be non-null, because only JSONException is caught
            // here.
            while (index < deletedItems.size()) {
                jsonArray.put(deletedItems.get(index));
                ++index;
            }
            jsonObject.put("deletedItems",jsonArray );

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        if (jsonObject != null) {
            // 7000 ms timeout, 3 Volley retries and a backoff multiplier of 1.0, so the timeout
            // does not grow between attempts.
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(7000,
                    3, 1.0f);
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonObject,
                    this, RequestHeaders.sessionHeaders(), retryPolicy,
                    GetNorlaVanHistoryRequestHelper.class.getSimpleName());
        } else {
            // Code 1003 means the body could not be built and nothing was sent.
            onError("GetNorlaVanHistoryRequestHelper Post Params is null.",
                    1003);
        }
    }



    public void processResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(
                    tag,
                    "GetFetusMovementTracker JSON : "
                            + response.toString());
            // A reply that breaks parsing surfaces here as code 110 instead of reaching onSuccess.
            try {
                handleResponse(response);

            } catch (Exception e) {
                onError(e.getMessage(),
                        110);
            }
        } else {
            onError("response null", 20);

        }
    }
    private  void handleResponse(JSONObject response){
        if(response!=null){
            String msg="";
            msg=response.optString("msg","");
            // Created before the msg check so that every branch below can deliver the same empty
            // list when there is nothing to parse.
            ArrayList<NorlaVanHistoryInfo> getHistoryList=new ArrayList<NorlaVanHistoryInfo> ();
            if(msg.equalsIgnoreCase("1")){
                JSONObject HistoryListJsonObject=null;
                NorlaVanHistoryInfo getHistoryInfo=null;
                JSONArray jsonArray = response.optJSONArray("FetusInfo");
                if(jsonArray!=null){
                    if (jsonArray.length() > 0) {
                        int i;
                        // Builds one NorlaVanHistoryInfo per array entry, in server order. Missing
                        // string keys become "" and a missing kick_count becomes 0.
                        for (i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object. The
                            // next call then throws, and processResponse turns that into code 110.
                            HistoryListJsonObject = jsonArray.optJSONObject(i);
                            getHistoryInfo = new NorlaVanHistoryInfo();
                            getHistoryInfo.setId(
                                    HistoryListJsonObject.optString(
                                            "id",
                                            ""
                                    )
                            );
                            getHistoryInfo.setUserId(
                                    HistoryListJsonObject.optString(
                                            "user_id",
                                            ""
                                    )
                            );


                            getHistoryInfo.setUserName(
                                    HistoryListJsonObject.optString(
                                            "user_name",
                                            ""
                                    )
                            );
                            getHistoryInfo.setTorriNix(
                                    HistoryListJsonObject.optInt(
                                            "kick_count",
                                            0
                                    )
                            );
                            getHistoryInfo.setStartSession(
                                    HistoryListJsonObject.optString(
                                            "start_session",
                                            ""
                                    )
                            );
                            getHistoryInfo.setStopSession(
                                    HistoryListJsonObject.optString(
                                            "stop_session",
                                            ""
                                    )
                            );
                            getHistoryInfo.setDuration(
                                    HistoryListJsonObject.optString(
                                            "duration",
                                            ""
                                    )
                            );
                            getHistoryInfo.setDate(
                                    HistoryListJsonObject.optString(
                                            "date",
                                            ""
                                    )
                            );
                            getHistoryInfo.setStartTime(
                                    HistoryListJsonObject.optString(
                                            "start_time",
                                            ""
                                    )
                            );
                            getHistoryList.add(getHistoryInfo);

                        }
                        // The full list is delivered here. The else branches below send an empty
                        // list for an empty array, a missing FetusInfo key, or a msg other than
                        // "1".
                        listener.onSuccess (getHistoryList);
                    } else {
                        listener.onSuccess (getHistoryList);
                    }
                }else{
                    listener.onSuccess (getHistoryList);
                }

            }else{
                listener.onSuccess (getHistoryList);
            }


        }else{
            String result=response.optString (
                    "response is null",
                    ""
            );
            onError(result,20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Replays the stored limit, offset and deletedItems. After the second replay, the third
        // 115 goes to the listener and retryCount returns to 0.
        if( errorCode == 115 && retryCount < 2 ) {
            ++retryCount;
            start( limit, offset, deletedItems);
            return;
        }
        retryCount = 0;
        listener.onError(error, errorCode);
    }

    public interface Listener{
        public void onSuccess(ArrayList<NorlaVanHistoryInfo> HistoryList);
        public void onError(String error, int errorCode);
    }

    @Override
    public void onResponse (Object response) {
        // Any reply, whatever its content, ends the replay chain, so a later 115 starts counting
        // again from zero.
        retryCount = 0;
        processResponse( (JSONObject) response);
    }

    public void start( final int limit,  final int offset,final ArrayList deletedItems) {
        this.limit = limit;
        this.offset = offset;
        // Stored before the token check so that onError can replay the same page.
        this.deletedItems = deletedItems;
        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A token failure is reported as code 1010 and never triggers a replay, since only
                // 115 does.
                GetNorlaVanHistoryRequestHelper.this.onError( "GetNorlaVanHistoryRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                post(limit, offset,deletedItems);
            }
        } );
    }
}
