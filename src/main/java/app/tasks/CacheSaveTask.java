/*
 * Writes one key/value pair into the shared CatLandingCacheManager instance from the
 * doInBackground hook, then calls an optional listener from the onPostExecute hook. Each instance
 * saves exactly the pair passed to its constructor.
 */
package app.tasks;

import android.content.Context;

import cache.CatLandingCacheManager;

import app.config.ExecutorAsyncTask;

public class CacheSaveTask extends ExecutorAsyncTask<Void, Void, Void> {
    private Context context;
    private boolean flag;
    private String cacheValue, cacheKey;
    private CompletionListener listener;

    public interface CompletionListener {
        void onComplete();
    }

    public CacheSaveTask(Context context, String key, String value, boolean flag, CompletionListener listener) {
        this.context = context;
        this.flag = flag;
        this.cacheValue = value;
        this.cacheKey = key;
        this.listener = listener;
    }

    protected Void saveCacheEntry(Void... voids) {
        CatLandingCacheManager.getInstance().put(this.cacheKey, this.cacheValue);
        return null;
    }

    protected void deliverResult(Void aVoid) {
        // Calls the base class's onPostExecute and not this class's override, which routes back
        // into deliverResult and would recurse.
        super.onPostExecute(aVoid);
        // With a null listener the save still happens, but nothing is told about it.
        if (listener != null) listener.onComplete();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveCacheEntry(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }
}
