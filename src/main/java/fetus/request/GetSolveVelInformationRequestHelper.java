/*
 * Loads the article list from the article information endpoint and hands it to a Listener as
 * ArticleInfo objects. start takes no arguments: once ensureAccessToken succeeds, post sends an
 * empty JSON body, and the reply flows through onResponse, processResponse and handleResponse. A
 * msg of "1" yields a list, which may be empty. Any other msg becomes onError code 101, carrying
 * the reply's "error" text. Because the request has no inputs, a code 115 replay simply calls
 * start again.
 */
package fetus.request;

import app.config.RequestHeaders;
import app.config.ApiEndpoints;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.fetus.ArticleInfo;
import app.log.Logger;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSolveVelInformationRequestHelper implements  ResponseListener {
    private final String tag = GetSolveVelInformationRequestHelper.class
            .getSimpleName();;
    private  String url = ApiEndpoints.getInstance().articleInformation();

    private GetSolveVelInformationRequestHelper.Listener listener;
    /**
     * Replay counter for code 115. It allows two extra attempts before the listener sees the
     * error.
     */
    private int retryCount = 0;

    public GetSolveVelInformationRequestHelper(
            GetSolveVelInformationRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    private void post() {
        // The body carries no fields and no JSONException path exists, so code 1003 cannot occur
        // here.
        JSONObject jsonObject = new JSONObject();

        // 7000 ms timeout, 3 Volley retries and a backoff multiplier of 1.0.
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(7000,
                3, 1.0f);
        RequestHandler.getInstance().sendJsonRequest(1, url, jsonObject,
                this, RequestHeaders.sessionHeaders(), retryPolicy,
                GetSolveVelInformationRequestHelper.class.getSimpleName());
    }

    public void processResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(
                    tag,
                    "GetSolveVelInformation JSON : "
                            + response.toString());
            // Exceptions from parsing, or from the listener's onSuccess, are reported as code 110.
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
            if(msg.equalsIgnoreCase("1")){
                JSONObject fetusinfo = null;
                ArticleInfo getfetusInfo=null;
                String Showmore="";
                // ShowmoreUrl is read once from the top level of the reply and copied into every
                // article built below.
                Showmore = response.optString (
                        "ShowmoreUrl",
                        ""
                );
                    JSONArray jsonArray = response.optJSONArray("ArticleInfo");

                // Stays empty when ArticleInfo is missing or has no entries, and is still passed
                // to onSuccess in that case.
                ArrayList<ArticleInfo> fetusList=new ArrayList<ArticleInfo>();
                if(jsonArray!=null) {

                    if (jsonArray.length() >0) {
                        int i;
                        // Entries are mapped in server order. An entry that is not a JSON object
                        // makes optJSONObject return null, and the following call throws, ending
                        // in code 110.
                        for (i = 0; i < jsonArray.length(); i++) {
                            fetusinfo = jsonArray.optJSONObject(i);
                            getfetusInfo = new ArticleInfo();
                            getfetusInfo.setId(
                                    fetusinfo.optString(
                                            "id",
                                            ""
                                    )
                            );
                            getfetusInfo.setTitle(
                                    fetusinfo.optString(
                                            "title",
                                            ""
                                    )
                            );
                            // Reads the key spelled "discription". A reply using any other
                            // spelling leaves the description empty.
                            getfetusInfo.setDescription(
                                    fetusinfo.optString(
                                            "discription",
                                            ""
                                    )
                            );
                            getfetusInfo.setImgUrl(
                                    fetusinfo.optString(
                                            "img_url",
                                            ""
                                    )
                            );
                            // Numeric fields default to 0 when missing or not numeric, so a like
                            // count of 0 and an absent count look the same.
                            getfetusInfo.setLikeCount(
                                    fetusinfo.optInt(
                                            "like_count",
                                            0
                                    )
                            );
                            getfetusInfo.setStatus(
                                    fetusinfo.optInt(
                                            "status",
                                            0
                                    )
                            );
                            getfetusInfo.setCreatedDate(
                                    fetusinfo.optString(
                                            "created_date",
                                            ""
                                    )
                            );
                            getfetusInfo.setUpdatedDate(
                                    fetusinfo.optString(
                                            "updated_date",
                                            ""
                                    )
                            );
                            // islike defaults to false, so an article without the key counts as
                            // not liked.
                            getfetusInfo.setLike(
                                    fetusinfo.optBoolean(
                                            "islike",
                                            false
                                    )
                            );
                            getfetusInfo.setShareLink(
                                    fetusinfo.optString(
                                            "sharelink",
                                            ""
                                    )
                            );
                            // Image sizes default to -1 rather than 0, so an absent size can be
                            // told apart from a zero size. For example, a reply without imgwidth
                            // gives -1.
                            getfetusInfo.setImgWidth(
                                    fetusinfo.optInt(
                                            "imgwidth",
                                            -1
                                    )
                            );
                            getfetusInfo.setImgHeight(
                                    fetusinfo.optInt(
                                            "imgheight",
                                            -1
                                    )
                            );
                            getfetusInfo.setShowmoreUrl(
                                    Showmore
                            );
                            fetusList.add(getfetusInfo);

                        }

                    }
                }
                listener.onSuccess(fetusList);
            }else{
                // The failure text comes from the "error" key, or is empty if that key is absent,
                // and is sent with code 101.
                String result=response.optString (
                        "error",
                        ""
                );
                onError(result,101);
            }
        }
    }
    @Override
    public void onError(String error, int errorCode) {
        // At most two replays: retryCount goes from 0 to 1 to 2, and the third 115 is forwarded
        // with the counter reset.
        if( errorCode == 115 && retryCount < 2 ) {
            ++retryCount;
            start( );
            return;
        }
        retryCount = 0;
        listener.onError(error, errorCode);
    }

    public interface Listener{
        public void onSuccess(ArrayList<ArticleInfo> fetusList);
        public void onError(String error, int errorCode);
    }

    @Override
    public void onResponse (Object response) {
        // Any reply resets the counter before parsing, so a later 115 gets its own two replays.
        retryCount = 0;
        processResponse( (JSONObject) response);
    }

    /**
     * Each call issues a new request. Calls made while one is in flight share the same retry
     * counter and listener.
     */
    public void start( ) {

        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code 1010 marks a token failure and is not retried.
                GetSolveVelInformationRequestHelper.this.onError( "GetSolveVelInformationRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                post( );
            }
        } );
    }
}
