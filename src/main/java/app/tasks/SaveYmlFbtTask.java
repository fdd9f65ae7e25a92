/*
 * Saves one of two JSON payloads into ProductDetailsCache under a key and reports nothing back to
 * the caller.
 */
package app.tasks;

import android.content.Context;

import app.cache2.ProductDetailsCache;

import app.config.ExecutorAsyncTask;

import app.log.Logger;

import org.json.JSONObject;

public class SaveYmlFbtTask extends ExecutorAsyncTask<Void, Void, Void> {
    JSONObject ymlData, fbtData;
    Context context;
    String key;

    public SaveYmlFbtTask(Context context, String key, JSONObject ymlData, JSONObject fbtData) {
        this.context = context;
        this.key = key;
        this.ymlData = ymlData;
        this.fbtData = fbtData;
    }

    protected Void saveInBackground(Void... voids) {
        // Only one payload is written per run. ymlData wins when both are set, fbtData is written
        // only when ymlData is null, and nothing is written when both are null.
        if (ymlData != null) {
            ProductDetailsCache cache = new ProductDetailsCache(context);
            cache.updateYmlResponse(key, ymlData);
            Logger.getInstance().logError("AddYMLFBTDataToDB", "for YML");
        } else if (fbtData != null) {
            ProductDetailsCache cache = new ProductDetailsCache(context);
            cache.updateFbtResponse(key, fbtData);
            Logger.getInstance().logError("AddYMLFBTDataToDB", "for FBT");
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveInBackground(voids);
    }
}
