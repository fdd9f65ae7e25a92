/*
 * Runs a community search. startSearch stores the search string, page size, page number, sort
 * field, sort value and intent flag, then waits for an access token. postSearch posts these values
 * as JSON to the search endpoint. The reply goes to a new MyQnaParser, whose model is passed to
 * SearchCallback.onSearchResult. Parser errors and network errors both go through onError, where
 * code 115 replays startSearch from the stored fields up to two more times.
 */
package app.community5;

import app.analytics3.RequestHandler;
import app.article.MyQnaParser;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import eltalia.parenting.app.community.CommunityMyQnAParentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySearchRequestHelper implements ResponseListener {

    /**
     * Cleared only when onError hands an error to the callback; a successful result leaves it
     * unchanged.
     */
    private int retryCount = 0;
    private RequestHandler requestSender;

    public interface SearchCallback {
        void onSearchResult(CommunityMyQnAParentModel result);
        void onSearchError(int errorCode, String errorMessage);
    }

    private SearchCallback callback;
    public CommunitySearchRequestHelper(SearchCallback callback) {
        this.callback = callback;
        requestSender = RequestHandler.getInstance();
    }

    /**
     * Arguments of the latest startSearch call, kept so a 115 retry repeats the same page of the
     * same search.
     */
    private String searchKey;
    private int pageSize;
    private int pageNo;
    private String sortBy;
    private String sortValue;
    private boolean isIntent;

    /**
     * Page size and page number go into the body as JSON numbers and isIntent as a JSON boolean,
     * not as strings.
     */
    private void postSearch(String mSearchString, int pSize, int pNo, String pSortBy, String pSortValue, boolean isIntent) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("searchKey",mSearchString);
            postParams.put("pagesize",pSize);
            postParams.put("pageno",pNo);
            postParams.put("sort_by",pSortBy);
            postParams.put("sort_value",pSortValue);
            postParams.put("isIntent",isIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }
        // The endpoint is looked up again for every request and kept in requestUrl.
        requestUrl = ApiEndpoints.getInstance().getSearchData();
        if(postParams != null) {
            requestSender.sendJsonRequest(1, requestUrl, postParams, this,
                    RequestHeaders.sessionHeaders(), null, "CommunitySearchRequestHelper");
        }else{
            // A body lost to a JSONException is reported as 1003, which is not retried.
            onError("CommunitySearchRequestHelper Post Params is null.",1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        handleResponse(jsonObject);
    }

    public void startSearch(String mSearchString, int pSize, int pNo, String pSortBy, String pSortValue, boolean isIntent) {
        this.searchKey = mSearchString;
        this.pageSize = pSize;
        this.pageNo = pNo;
        this.sortBy = pSortBy;
        this.sortValue = pSortValue;
        this.isIntent = isIntent;

        // The search runs only after a token is available; a token failure becomes 1010, which is
        // not retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accToken, String refToken) {
                CommunitySearchRequestHelper.this.postSearch(mSearchString, pSize, pNo, pSortBy, pSortValue, isIntent);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommunitySearchRequestHelper.this.onError("CommunitySearchRequestHelper Token Not generated",1010);
            }
        });
    }

    /**
     * Starts as "" and is overwritten by each postSearch.
     */
    private String requestUrl = "";
    @Override
    public void onError(String message, int code) {
        // Only 115 retries: the first two 115 errors raise retryCount to 1 and then 2 and search
        // again, and the third resets it and reports, so there are at most three attempts.
        if(code==115){
            if (retryCount < 2) {
                retryCount++;
                // Retry the whole search, including the token check
                startSearch(searchKey, pageSize, pageNo, sortBy,sortValue,isIntent);
            } else {
                retryCount = 0;
                callback.onSearchError(code,message);
            }
        }else{
            retryCount = 0;
            callback.onSearchError(code,message);
        }
    }

    public void handleResponse(JSONObject response) {
        // A new parser is made for each response; its success result goes straight to the
        // callback.
        MyQnaParser myQnaParser = new MyQnaParser();
        myQnaParser.parse(response, new MyQnaParser.ParseCallback() {
            @Override
            public void onSuccess(CommunityMyQnAParentModel model, boolean status) {
                callback.onSearchResult(model);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Parser errors take the same path as network errors, so a parser error code of
                // 115 also triggers a retry.
                CommunitySearchRequestHelper.this.onError(errorMessage,errorCode);
            }
        });
    }
}
