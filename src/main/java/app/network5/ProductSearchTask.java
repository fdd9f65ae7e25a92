/*
 * Runs a product search off the main thread and reports to a ListCallback. onPreExecute calls
 * onStart. doInBackground performs the search with the first argument. onPostExecute leads into
 * handleResult, which first calls onComplete. A 200 status is then parsed into a list for onList,
 * while parse errors and non-200 codes both go to onProgress.
 */
package app.network5;

import app.analytics3.ApiStatus;
import app.api.callbacks.ListCallback;
import app.config.ExecutorAsyncTask;
import app.log.Logger;
import app.parser2.SearchResponseParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ProductSearchTask extends ExecutorAsyncTask {

    private ListCallback listener;
    private static final String TAG = "w4.c";

    public ProductSearchTask(ListCallback listener) {
        this.listener = listener;
    }

    protected ApiStatus runSearch(String... body) {
        // Only the first argument is used, and an empty argument array throws
        // ArrayIndexOutOfBoundsException here.
        String param = body[0];
        return new ProductSearchClient().search(param);
    }


    protected void handleResult(ApiStatus result) {
        super.onPostExecute(result);
        // onComplete fires before the status check, so it runs for both success and failure.
        listener.onComplete();
        if (result.getCode() == HttpURLConnection.HTTP_OK) {
            String result1 = result.getMessage();
            Logger.getInstance().logError(TAG, result1.toString());
            new SearchResponseParser().parseProducts(result1, new SearchResponseParser.SearchCallback() {
                @Override
                public void onSuccess(ArrayList list) {
                    listener.onList(list);
                }

                @Override
                public void onError(String error, int code) {
                    listener.onProgress(error, code);
                }
            });

        } else {
            // Non-200 codes arrive here, including the failure codes the client maps exceptions
            // to, along with a fixed message.
            listener.onProgress(TAG + " Exception while calling api for search product.", result.getCode());
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast succeeds only if the argument array is really a String[]. Otherwise it throws
        // ClassCastException.
        return runSearch((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ApiStatus) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }
}
