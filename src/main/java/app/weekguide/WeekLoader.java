/*
 * Fetches a guide week in two steps. First, CommunityHeaderPrefs makes sure there is a community
 * access token. Then the week number is posted to the pregnancy-guide endpoint with session
 * headers. The reply comes back to this object as the ResponseListener and is handed to
 * PregnancyGuideParser. The parsed SearchResults, or an error, goes to the LoadCallback given at
 * construction. Failures carry fixed codes: 1010 when no token is made, 1003 when the body cannot
 * be built, and 1001 when parsing fails. Network errors keep their own code.
 */
package app.weekguide;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import app.parser.PregnancyGuideParser;
import app.viewer.SearchResults;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one week of the week-by-week pregnancy guide: the baby's size and scans, the week's
 * articles and the suggested tools. An empty week asks for the user's current week.
 */
public class WeekLoader implements ResponseListener {

    private final String tag = "WeekLoader";
    private final LoadCallback callback;

    public interface LoadCallback {
        void onLoaded(SearchResults results);

        void onError(int code, String message);
    }

    public WeekLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public void loadWeek(final String week) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {
                JSONObject params = new JSONObject();
                try {
                    params.put("weekNo", week);
                } catch (JSONException e) {
                    WeekLoader.this.onError(tag + " Post Params is null.", 1003);
                    return;
                }
                RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().cysaVoPregnancyGuide(), params,
                        WeekLoader.this, RequestHeaders.sessionHeaders(), null, tag);
            }

            @Override
            public void onError(int code, String message) {
                // The token helper's own code and message are dropped, so the caller only ever
                // sees 1010 here.
                WeekLoader.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        new PregnancyGuideParser().parseResponse((JSONObject) response, new PregnancyGuideParser.ParseCallback() {
            @Override
            public void onSuccess(SearchResults guide) {
                callback.onLoaded(guide);
            }

            @Override
            public void onError(String description) {
                callback.onError(1001, description);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        // Swaps the argument order from (message, code) to the callback's (code, message). The
        // self-reported failures above reach the caller through here too.
        callback.onError(errorCode, error);
    }
}
