/*
 * Fetches reference shedding data, optionally for one child, once ensureAccessToken succeeds. It
 * hands the list, view type and status map produced by ReferenceSheddingResponseParser to
 * ReferenceSheddingCallback. requestShedding stores the childId and defers the post to the token
 * callback; postChildId builds the JSON body and sends it; the network layer answers through
 * onResponse or onError on this instance. Failures all end in callback.onError: an empty parsed
 * list and a parse failure give 1001, a body build failure 1003, a missing token 1010, and network
 * errors keep their own code. The class also holds a sample JSON text in a field.
 */
package app.garvaro;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import app.parser.ReferenceSheddingResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceSheddingRequestHelper implements ResponseListener {

    private final String tag = "CommunityGarvaRoReferenceShedingRequestHelper";
    private String url;
    private ReferenceSheddingCallback callback;
    /**
     * requestShedding writes this field, but the post uses the argument captured by the token
     * callback, not this field.
     */
    private String childId;

    public interface ReferenceSheddingCallback {

        void onSuccess(ArrayList sheddingList, int viewType, HashMap sheddingStatus);

        void onError(int code, String message);
    }

    public ReferenceSheddingRequestHelper(ReferenceSheddingCallback callback) {
        this.callback = callback;
    }

    private void postChildId(String childId) {

        JSONObject params = new JSONObject();
        try {
            // A blank or null childId omits the key, leaving an empty {} body that is still
            // posted.
            if (childId != null && childId.trim().length() > 0)
                params.put("childId", childId);

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        // The endpoint is looked up on each post; the url field only feeds the debug log below.
        url = ApiEndpoints.getInstance().referenceTeethSheddingDetail();
        Logger.getInstance().logDebug(tag, "url" + url);
        Logger.getInstance().logDebug(tag, "childId:" + childId);
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            // Reached only when a JSONException cleared params; nothing is sent.
            onError(tag + " Post Params is null.", 1003);
        }
    }

    private void deliverShedding(JSONObject response) {

        ReferenceSheddingResponseParser.parse(response, new ReferenceSheddingResponseParser.Callback() {
            @Override
            public void onSuccess(ArrayList sheddingList, int viewType, HashMap sheddingStatus) {

                // A null or empty list is reported as 1001 with a null message, so the status map
                // and view type are dropped in that case.
                if (sheddingList != null && sheddingList.size() > 0)
                    callback.onSuccess(sheddingList, viewType, sheddingStatus);
                else
                    callback.onError(1001, null);
            }

            @Override
            public void onError(String message) {

                // Parse failures share code 1001 with the empty-list case but carry the parser's
                // message.
                callback.onError(1001, message);
            }
        });
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Network errors pass through with the code first, matching the order in
        // ReferenceSheddingCallback.
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onResponse(Object response) {
        // The cast is unchecked, so the network layer must deliver a JSONObject, or null, to this
        // listener.
        handleResponse((JSONObject) response);
    }

    public void requestShedding(String childId) {

        this.childId = childId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {
                // This runs only after a token is available, and the post uses this call's childId
                // even if requestShedding is called again first.
                postChildId(childId);
            }

            @Override
            public void onError(int code, String message) {
                // The auth helper's code and message are replaced by 1010 and a fixed text.
                ReferenceSheddingRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug(tag, "response:" + response);
        // The response is logged whole before parsing, null included.
        deliverShedding(response);
    }

    /**
     * JSON text with msg "1", a result array of twenty tooth entries and a top-level currentYear
     * of 4. Each entry has a toothNumber, a string toothId from "1" to "20", a toothName, integer
     * startYearShedding and endYearShedding, highlightedTeeth as a comma-separated list of
     * numbers, and toothSheddingYear as a string. Several entries repeat the same toothNumber and
     * name under a different toothId; for example, toothNumber 1 appears with toothIds 5 and 6.
     */
    String sampleJson = "{\"msg\":\"1\",\"result\":[{\"toothNumber\":9,\"toothId\":\"1\"," +
            "\"toothName\":\"Second Molar\",\"startYearShedding\":10,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"1,4,5,6,7,10,14,15,16,17\",\"toothSheddingYear\":\"12-08-2025\"},{\"toothNumber\":6,\"toothId\":\"2\"," +
            "\"toothName\":\"First Molar\",\"startYearShedding\":9,\"endYearShedding\":11," +
            "\"highlightedTeeth\":\"2,4,5,6,7,9,14,15,16,17\",\"toothSheddingYear\":\"12-08-2024\"},{\"toothNumber\":8,\"toothId\":\"3\"," +
            "\"toothName\":\"Canine(Cupsid)\",\"startYearShedding\":9,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"14,15,16,17,3,4,5,6,7,8\",\"toothSheddingYear\":\"12-08-2024\"},{\"toothNumber\":4,\"toothId\":\"4\"," +
            "\"toothName\":\"Lateral Incisor\",\"startYearShedding\":7,\"endYearShedding\":8," +
            "\"highlightedTeeth\":\"4,7,15,16\",\"toothSheddingYear\":\"12-08-2022\"},{\"toothNumber\":1,\"toothId\":\"5\"," +
            "\"toothName\":\"Central Incisor\",\"startYearShedding\":6,\"endYearShedding\":7," +
            "\"highlightedTeeth\":\"5,6\",\"toothSheddingYear\":\"12-08-2021\"},{\"toothNumber\":1,\"toothId\":\"6\"," +
            "\"toothName\":\"Central Incisor\",\"startYearShedding\":6,\"endYearShedding\":7," +
            "\"highlightedTeeth\":\"5,6\",\"toothSheddingYear\":\"12-08-2021\"},{\"toothNumber\":4,\"toothId\":\"7\"," +
            "\"toothName\":\"Lateral Incisor\",\"startYearShedding\":7,\"endYearShedding\":8," +
            "\"highlightedTeeth\":\"4,7,15,16\",\"toothSheddingYear\":\"12-08-2022\"},{\"toothNumber\":8,\"toothId\":\"8\"," +
            "\"toothName\":\"Canine(Cupsid)\",\"startYearShedding\":9,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"14,15,16,17,3,4,5,6,7,8\",\"toothSheddingYear\":\"12-08-2024\"},{\"toothNumber\":6,\"toothId\":\"9\"," +
            "\"toothName\":\"First Molar\",\"startYearShedding\":9,\"endYearShedding\":11," +
            "\"highlightedTeeth\":\"2,4,5,6,7,9,14,15,16,17\",\"toothSheddingYear\":\"12-08-2024\"},{\"toothNumber\":9,\"toothId\":\"10\"," +
            "\"toothName\":\"Second Molar\",\"startYearShedding\":10,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"1,4,5,6,7,10,14,15,16,17\",\"toothSheddingYear\":\"12-08-2025\"},{\"toothNumber\":10,\"toothId\":\"11\"," +
            "\"toothName\":\"Second Molar\",\"startYearShedding\":10,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"4,5,6,7,11,14,15,16,17,20\",\"toothSheddingYear\":\"12-08-2025\"},{\"toothNumber\":5,\"toothId\":\"12\"," +
            "\"toothName\":\"First Molar\",\"startYearShedding\":9,\"endYearShedding\":11," +
            "\"highlightedTeeth\":\"4,5,6,7,14,15,16,17\",\"toothSheddingYear\":\"12-08-2024\"},{\"toothNumber\":7,\"toothId\":\"13\"," +
            "\"toothName\":\"Canine(Cupsid)\",\"startYearShedding\":10,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"13,14,15,16,17,18,4,5,6,7\",\"toothSheddingYear\":\"12-08-2025\"},{\"toothNumber\":3,\"toothId\":\"14\"," +
            "\"toothName\":\"Lateral Incisor\",\"startYearShedding\":7,\"endYearShedding\":8," +
            "\"highlightedTeeth\":\"5,6,14,17\",\"toothSheddingYear\":\"12-08-2022\"},{\"toothNumber\":2,\"toothId\":\"15\"," +
            "\"toothName\":\"Central Incisor\",\"startYearShedding\":6,\"endYearShedding\":7," +
            "\"highlightedTeeth\":\"15,16\",\"toothSheddingYear\":\"12-08-2021\"},{\"toothNumber\":2,\"toothId\":\"16\"," +
            "\"toothName\":\"Central Incisor\",\"startYearShedding\":6,\"endYearShedding\":7," +
            "\"highlightedTeeth\":\"15,16\",\"toothSheddingYear\":\"12-08-2021\"},{\"toothNumber\":3,\"toothId\":\"17\"," +
            "\"toothName\":\"Lateral Incisor\",\"startYearShedding\":7,\"endYearShedding\":8," +
            "\"highlightedTeeth\":\"5,6,14,17\",\"toothSheddingYear\":\"12-08-2022\"},{\"toothNumber\":7,\"toothId\":\"18\"," +
            "\"toothName\":\"Canine(Cupsid)\",\"startYearShedding\":10,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"13,14,15,16,17,18,4,5,6,7\",\"toothSheddingYear\":\"12-08-2025\"},{\"toothNumber\":5,\"toothId\":\"19\"," +
            "\"toothName\":\"First Molar\",\"startYearShedding\":9,\"endYearShedding\":11," +
            "\"highlightedTeeth\":\"4,5,6,7,14,15,16,17\",\"toothSheddingYear\":\"12-08-2024\"},{\"toothNumber\":10,\"toothId\":\"20\"," +
            "\"toothName\":\"Second Molar\",\"startYearShedding\":10,\"endYearShedding\":12," +
            "\"highlightedTeeth\":\"4,5,6,7,11,14,15,16,17,20\",\"toothSheddingYear\":\"12-08-2025\"}],\"currentYear\":4}\n";
}
