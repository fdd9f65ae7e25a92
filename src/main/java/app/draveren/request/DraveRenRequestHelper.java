/*
 * Fetches one page of entries for a child, month and year, and hands them to a DraveRenListener.
 * requestDraveRen first waits for CommunityHeaderPrefs to ensure an access token, and only then
 * does postDraveRenRequest build the JSON body and send it through the shared RequestHandler with
 * this object as the ResponseListener. onResponse passes the reply to parseDraveRenResponse, which
 * turns each element of the result array into a CustomFormatAdData and delivers them in an
 * ItemListHolder labelled with msg. Token, body and parse failures all end in onError, so the
 * listener only ever sees a tag-prefixed message.
 */
package app.draveren.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.data.CustomFormatAdData;
import app.data.ItemListHolder;
import app.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraveRenRequestHelper implements ResponseListener {

    private final String tag = "DraveRenRequestHelper";
    /**
     * Replaced on each successful parse; the same object is passed to onSuccess.
     */
    private ItemListHolder response;

    public interface DraveRenListener {
        void onSuccess(ItemListHolder response);
        void onFailure(String msg);
    }

    private DraveRenListener listener;
    private RequestHandler networkClient;
    /**
     * Read once from ApiEndpoints.getFaceData in the constructor, so later changes there do not
     * reach an existing instance; passed as the second argument of every sendJsonRequest call.
     */
    private String token;

    public DraveRenRequestHelper(DraveRenListener listener) {

        this.token = ApiEndpoints.getInstance().getFaceData();
        this.listener = listener;
        this.networkClient = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {

        // A null reply passes this cast and is reported by the parser's null branch; a reply of
        // any other non-JSONObject type throws ClassCastException here instead of reaching
        // onFailure.
        parseDraveRenResponse((JSONObject) response);
    }

    /**
     * Parameters are final so the anonymous callback can forward them unchanged; nothing is sent
     * unless the token step succeeds.
     */
    public void requestDraveRen(final int pagesize ,final int pageno ,final String month,final  String year,final String childId) {

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {

                postDraveRenRequest( pagesize , pageno , month , year  , childId);
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // The qualified call reaches this helper's onError(String, int), not the
                // callback's own onError(int, String) being implemented here; 1010 marks a token
                // failure.
                DraveRenRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }
    public void postDraveRenRequest(int pagesize ,int pageno ,String month, String year, String childId) {

        JSONObject postParams = null;

        // If put throws JSONException, the catch sets the body to null so the check below reports
        // code 1003 instead of sending a partly filled request.
        try {
            postParams = new JSONObject();
            postParams.put("month", month);
            postParams.put("year", year);
            postParams.put("childId", childId);
            postParams.put("pagesize", pagesize);
            postParams.put("pageno", pageno);

        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }


        if (postParams != null) {
            // This object is passed as the ResponseListener for the reply.
            networkClient.sendJsonRequest(1, token, postParams, this, RequestHeaders.sessionHeaders(), null, tag);

        }else{

            onError(tag + " Post Params is null." ,1003);
        }
    }



    /**
     * Needs a msg string and a result array. If either key is missing, an element is not an
     * object, or an element lacks any of its ten keys, getString or getJSONArray throws
     * JSONException and the whole page is dropped, so a partial list is never delivered. An empty
     * result array yields a holder with an empty list. Example: three complete objects give three
     * items in array order.
     */
    public void parseDraveRenResponse(JSONObject response) {

        if (response != null) {
        JSONObject resultObj = null;
        String msg=null;
        JSONArray dataArray = null;
        ArrayList<CustomFormatAdData> customFormatAdData=null;
        try {
            msg=response.getString("msg");
            dataArray=response.getJSONArray("result");
            customFormatAdData=new ArrayList<CustomFormatAdData>(dataArray.length());
            for (int i = 0; i < dataArray .length(); i++) {

                resultObj = dataArray.getJSONObject(i);

                CustomFormatAdData customFormatAdDataObj=new CustomFormatAdData( resultObj.getString("frameId"),
                        resultObj.getString("imageurl"),
                        resultObj.getString("DayOfMonth"),
                        resultObj.getString("frameDate"),
                        resultObj.getString("isFaceUploaded"),
                resultObj.getString("faceId"),
                resultObj.getString("faceDate"),
                resultObj.getString("frameImage"),
                        resultObj.getString("title"),
                        resultObj.getString("childTag"));

                customFormatAdData.add(customFormatAdDataObj);
            }

                this.response=new ItemListHolder();
                            this.response.setLabel(msg);
                this.response.setItems(customFormatAdData);

                listener.onSuccess(this.response);


        }catch (JSONException e){
            e.printStackTrace();

            // Uses the same message and code 20 as the null branch below, so onFailure gets
            // identical text for a malformed reply and a missing one.
            onError(tag + " Response is null" ,20);

        }

    } else {

        onError(tag + " Response is null" ,20);
    }

    }

    @Override
    public void onError(String error, int errorCode) {
    // Only the message is forwarded; codes such as 1003, 1010 and 20 stop here.
    listener.onFailure(error);
}
}
