/*
 * Runs a text search for eruptions through EruptionRequestHelper and reports each stage to the one
 * SearchResultListener given at construction.
 */
package app.allator;

import java.util.ArrayList;

import app.garvaro.EruptionRequestHelper;

public class SearchRequester {
    private SearchResultListener listener;

    public SearchRequester(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The listener gets onSearchStart before the request and onFinish before any result or error.
     */
    public void search(String text) {
        listener.onSearchStart();
        // Each search call builds its own helper and callback, and all of them report to the same
        // shared listener.
        new EruptionRequestHelper(new EruptionRequestHelper.EruptionCallback() {
            @Override
            public void onSuccess(ArrayList eruptions, int page) {
                listener.onFinish();
                listener.onItemsLoaded(eruptions, page);
            }

            @Override
            public void onError(int code, String error) {
                listener.onFinish();
                // The callback gives the code first, but the listener takes the message first, so
                // the two arguments are swapped here.
                listener.onFailed(error, code);
            }
        }).requestEruption(text);
    }
}
