/*
 * Stores a restricted product id under one fixed key through RestrictedProductDao, choosing
 * between two DAO calls by the insert flag. There is no onPostExecute override, so nothing is
 * reported back to the caller.
 */
package app.tasks;

import android.content.Context;

import app.cache2.RestrictedProductDao;

import app.config.ExecutorAsyncTask;

public class RestrictedIdTask extends ExecutorAsyncTask<Void, Void, Void> {
    private Context context;
    private String restrictedId;
    boolean insert;

    public RestrictedIdTask(Context context, String restrictedId, boolean insert) {
        this.context = context;
        this.restrictedId = restrictedId;
        this.insert = insert;
    }

    protected Void updateRestrictedId(Void... voids) {
        // insert true calls updateRestricted and false calls saveRestricted. Both pass the same
        // literal key, so either way the entry is addressed by that key.
        if (insert) {
            RestrictedProductDao restrictedProductDao = new RestrictedProductDao(context);
            restrictedProductDao.updateRestricted("restrictedID 1", restrictedId);
        } else {
            RestrictedProductDao restrictedProductDao = new RestrictedProductDao(context);
            restrictedProductDao.saveRestricted("restrictedID 1", restrictedId);

        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return updateRestrictedId(voids);
    }
}
