/*
 * Writes a review-list JSON object into ProductDetailsCache under a key. It then tells the
 * listener, success or error, whether there was anything to write.
 */
package app.tasks;

import android.app.Activity;

import app.cache2.ProductDetailsCache;

import app.config.ExecutorAsyncTask;

import org.json.JSONObject;

public class SaveJsonTask extends ExecutorAsyncTask<Void, Void, Void> {
    private String key;
    private ResultListener listener;
    private JSONObject json;
    private Activity activity;

    public interface ResultListener {
        void onSuccess();

        void onError();
    }

    public SaveJsonTask(Activity activity, String key, JSONObject json, ResultListener listener) {
        this.key = key;
        this.json = json;
        this.activity = activity;
        this.listener = listener;
    }

    protected Void saveJson(Void... voids) {
        ProductDetailsCache cache = new ProductDetailsCache(activity);
        // A null json skips the write entirely.
        if (json != null)
            cache.updateReviewList(key, json);
        return null;
    }

    protected void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // Success or error depends only on whether json was null, not on what updateReviewList
        // did. The listener is called without a null check, so it must be supplied.
        if (json != null) listener.onSuccess();
        else listener.onError();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveJson(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }
}
