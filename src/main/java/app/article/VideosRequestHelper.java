/*
 * Loads one page of community videos, optionally filtered by a search key, and passes the videos,
 * filter keywords and ad models to a VideosListener. fetchVideos stores the paging arguments,
 * waits for an access token, then posts pageNo, pageSize and searchkey with a 20-second timeout
 * and five retries. The reply goes through onResponse to CommunityVideosParser. Errors from the
 * token step, the server and the parser meet in onError, which repeats fetchVideos with the stored
 * arguments up to two times for error 115 before reporting.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.parsers.CommunityVideosParser;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideosRequestHelper implements ResponseListener {
    private final String tag = "CommunityVideosRequestHelper";

    private VideosListener listener;

    public interface VideosListener {
        void onVideosParsed(ArrayList videos, ArrayList filterKeywordModels, ArrayList dfpModels);

        void onError(int errorCode, String message);
    }

    /**
     * Stored so onError can request the same page again.
     */
    private String pageNo, pageSize, searchKey;

    private int retryCount = 0;

    public VideosRequestHelper(VideosListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject) response);
    }

    public void fetchVideos(final String pageSize, final String pageNo, final String searchKey) {
        Logger.getInstance().logError(tag, "makeRequest");

        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.searchKey = searchKey;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String access, String url) {
                postRequest(pageSize, pageNo, searchKey);
            }

            @Override
            public void onError(int errorCode, String message) {
                VideosRequestHelper.this.onError("CommunityVideosRequestHelper Token Not generated", 1010);
            }
        });
    }

    private void postRequest(String pageSize, String pageNo, String searchKey) {
        JSONObject postParams = new JSONObject();

        // A failed put is only printed; the request still goes out with whichever fields were
        // added before it.
        try {
            postParams.put("pageNo", pageNo);
            postParams.put("pageSize", pageSize);
            postParams.put("searchkey", searchKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiEndpoints.getInstance().videos();

        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 5, 1.0f);

        RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), retryPolicy, tag);
    }

    @Override
    public void onError(String error, int errorCode) {
        // With code 115, counts 0 and 1 trigger another fetch and 2 reports, so one page is tried
        // at most three times per failure streak.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchVideos(pageSize, pageNo, searchKey);
        } else {
            retryCount = 0;
            listener.onError(errorCode, error);
        }
    }

    public void parseResponse(JSONObject response) {

        Logger.getInstance().logError(tag, "videosJSON:" + response.toString());

        // Only msg "1", in any case, reaches the parser; any other value is error 1009.
        if (response.optString("msg") != null && response.optString("msg").equalsIgnoreCase("1")) {
            if (response.length() > 0) {
                CommunityVideosParser communityVideosParser = new CommunityVideosParser();

                communityVideosParser.parse(response, new CommunityVideosParser.CommunityVideosCallback() {
                    @Override
                    public void onSuccess(ArrayList videos, ArrayList filterKeywordModels, ArrayList dfpModels) {
                        // An empty video list is passed on too: the listener shows its empty state.
                        retryCount = 0;
                        listener.onVideosParsed(videos, filterKeywordModels, dfpModels);
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        // Parser errors re-enter onError, so a parser code of 115 is retried like
                        // a network one.
                        VideosRequestHelper.this.onError(message, errCode);
                    }
                });
            } else {
                onError("videosJSON empty", 1009);
            }

        } else {
            onError("msg not 1", 1009);
        }
    }
}
