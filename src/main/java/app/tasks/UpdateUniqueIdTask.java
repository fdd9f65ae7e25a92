/*
 * For each GcpEmailRequest in the list argument, records its email-cc value against its gcp id
 * through CookieTableMethods.updateUniqueIdForParent. The listener is called once, after the whole
 * list has been processed.
 */
package app.tasks;

import android.content.Context;

import app.cache2.CookieTableMethods;

import app.config.ExecutorAsyncTask;

import app.log.Logger;

import app.model7.GcpEmailRequest;

import java.util.ArrayList;

public class UpdateUniqueIdTask extends ExecutorAsyncTask<ArrayList, Void, Void> {
    public interface UniqueIdListener {
        void onSuccess();
    }

    UniqueIdListener listener;
    private Context context;

    public UpdateUniqueIdTask(Context context, UniqueIdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected Void updateUniqueIds(ArrayList... params) {
        Logger.getInstance().logError("UpdateUniqueIDForParentProductAsyncTask", "Gift Certificate Model is:" + params[0]);

        // Every element must be a GcpEmailRequest or the cast throws ClassCastException. An empty
        // list skips the loop and still ends in onSuccess.
        for (int i = 0; i < params[0].size(); i++) {
            CookieTableMethods cookie = new CookieTableMethods(context);
            cookie.updateUniqueIdForParent(((GcpEmailRequest) params[0].get(i)).getEmailCc(), ((GcpEmailRequest) params[0].get(i)).getGcpId());
        }
        return null;
    }

    protected void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is called without a null check, so it must be supplied.
        listener.onSuccess();
    }

    @Override
    protected Void doInBackground(ArrayList... params) {
        return updateUniqueIds(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }
}
