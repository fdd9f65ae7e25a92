/*
 * Delivers a child's month-and-year slideshow entries as a ResultHolder of ShareInfo items to a
 * SlideshowListener. The steps are chained through callbacks, so requestSlideshow returns before
 * any result exists. onResponse feeds parseSlideshowResponse, and every failure path ends in
 * onError, which passes on only the message.
 */
package app.draveren.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import app.share.ResultHolder;
import app.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as DraveRenRequestHelper for the slideshow: wait for the token, post month, year and
 * childId, then parse into a ResultHolder.
 */
public class SlideshowRequestHelper implements ResponseListener {

    /**
     * Prefixes every failure message and is the last argument of sendJsonRequest.
     */
    private final String tag = "DraveRenSlideshowReques";
    private ResultHolder response;

    public interface SlideshowListener {
        void onSuccess(ResultHolder response);
        void onFailure(String msg);
    }

    private SlideshowListener listener;
    private RequestHandler networkClient;
    private String token;

    public SlideshowRequestHelper(SlideshowListener listener) {

        // Comes from faceMemoryData, not the getFaceData used by the DraveRen helper, and is read
        // once per instance.
        this.token = ApiEndpoints.getInstance().faceMemoryData();
        this.listener = listener;
        this.networkClient = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {

        parseSlideshowResponse((JSONObject) response);
    }

    public void requestSlideshow(final String month, final String year, final String childId) {

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                // No paging values are sent; the body carries only the three strings.
                postSlideshowRequest(month, year, childId);
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // Routes to this helper's onError(String, int) with code 1010, not to the callback
                // method being implemented.
                SlideshowRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });

    }
    public void postSlideshowRequest(String month, String year,String childId) {

        JSONObject postParams = null;

        try {
            postParams = new JSONObject();
            postParams.put("month", month);
            postParams.put("year", year);
            postParams.put("childId", childId);

        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }


        if (postParams != null) {
            networkClient.sendJsonRequest(1, token, postParams, this, RequestHeaders.sessionHeaders(), null, tag);

        }else{

            // Reached only if put threw and the catch nulled the body.
            onError(tag + " Post Params is null." ,1003);
        }
    }



    /**
     * Needs msg and a result array, and every element needs faceId, frameImage, faceDate and
     * title. One missing key throws JSONException, which drops the whole list and reports code 20.
     * Example: two complete elements give a ResultHolder named by msg holding two ShareInfo items
     * in array order, and an empty array gives an empty list.
     */
    public void parseSlideshowResponse(JSONObject response) {

        if (response != null) {
        JSONObject resultObj = null;
        String msg=null;
        JSONArray dataArray = null;
        ArrayList<ShareInfo> shareInfo=null;
        try {
            msg=response.getString("msg");
            dataArray=response.getJSONArray("result");
            shareInfo=new ArrayList<ShareInfo>(dataArray.length());
            for (int i = 0; i < dataArray .length(); i++) {

                resultObj = dataArray.getJSONObject(i);

                ShareInfo shareInfoObj=new ShareInfo( resultObj.getString("faceId"),
                        resultObj.getString("frameImage"),
                        resultObj.getString("faceDate"),
                        resultObj.getString("title"));

                shareInfo.add(shareInfoObj);
            }

                this.response=new ResultHolder();
                            this.response.setName(msg);
                this.response.setList(shareInfo);

                listener.onSuccess(this.response);


        }catch (JSONException e){
            e.printStackTrace();

            onError(tag + " Response is null" ,20);

        }

    } else {

        onError(tag + " Response is null" ,20);
    }

    }

    @Override
    public void onError(String error, int errorCode) {
    // The error code is discarded; the listener receives the text alone.
    listener.onFailure(error);
}
}
