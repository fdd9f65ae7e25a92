/*
 * Answers whether a product id is restricted, and what its limit is, by searching the
 * restricted-product list held in AppManager. It also stores per-id JSON and an update date in the
 * tableRestrictedProduct SQLite table through DatabaseHelper. When the cached list is null or
 * empty, the lookup methods start a network load through RestrictedProductServiceHelper, whose
 * success callback fills the cache and writes the found and restrictedValue fields. Those fields
 * are shared between the synchronous lookups and the later callback, so a result from one request
 * can surface in a later call on the same instance.
 */
package app.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.common.AppUtils2;
import app.core.AppManager;
import app.listing2.RestrictedProductServiceHelper;
import app.log.Logger;
import app.model7.RestrictedProductModel;

public class RestrictedProductDao {

    DatabaseHelper dbHelper;

    /**
     * Passed to RestrictedProductServiceHelper for each network load.
     */
    private Context context;

    /**
     * Set by isRestricted and by the service callbacks; isRestricted returns it.
     */
    private boolean found = false;
    /**
     * Written only by a successful response that contains the requested id and never reset, so it
     * keeps the last match across calls.
     */
    private int restrictedValue = 0;


    /**
     * Constructor
     *
     * @param context
     */
    public RestrictedProductDao(Context context) {

        this.context = context;
        dbHelper = new DatabaseHelper();

    }

    /**
     * Fetch Restricted Value; the request runs asynchronously, so the value
     * returned is the one known before the response arrives
     *
     * @param restrictedId
     * @return int
     */
    private int fetchRestrictedValue(final String restrictedId) {
        RestrictedProductServiceHelper restrictedServiceHelper = new RestrictedProductServiceHelper(context,
                new RestrictedProductServiceHelper.Callback2() {
                    @Override
                    public void onError(String message, int status) {
                        // An error clears found but leaves restrictedValue as it was.
                        found = false;
                    }

                    @Override
                    public void onSuccess(ArrayList mArrayList) {
                        // Caching the whole response lets later isRestricted and
                        // getRestrictedValue calls search it without another request.
                        AppManager.getInstance().setFilteredList(mArrayList);
                        AppManager.getInstance().setScreenName(AppUtils2.getDateSlashFormat());
                        // Matching ignores case and stops at the first match; if nothing matches,
                        // found and restrictedValue keep their previous values.
                        for (int i = 0; i < mArrayList.size(); i++) {
                            if (restrictedId.equalsIgnoreCase(((RestrictedProductModel) mArrayList.get(i)).getProductId())) {
                                found = true;
                                restrictedValue = ((RestrictedProductModel) mArrayList.get(i)).getQuentity();
                                break;
                            }
                        }
                    }
                });
        restrictedServiceHelper.loadRestrictedProducts();

        return restrictedValue;
    }

    /**
     * Get Restricted JsonString
     *
     * @param restrictedId
     * @return String
     */
    public String getRestrictedJson(String restrictedId) {
        // Returns an empty string when there is no row for the id; with several rows, only the
        // first returned is read.
        String jsonValue = "";
        String[] columns = {"restrictedJsonString"};
        String whereClause = "restrictedID =  ?";

        if (dbHelper != null) {
            // This handle is shared with queryRows, which does not close it, so closeDatabase
            // below balances this open.
            SQLiteDatabase db = dbHelper.openDatabase();

            String[] whereArgs = {
                    restrictedId
            };
            Cursor cursor = dbHelper.queryRows(db, "tableRestrictedProduct",
                    columns, whereClause, whereArgs, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    jsonValue = cursor.getString(cursor.getColumnIndex("restrictedJsonString"));
                }
                // The cursor is closed before the database is released.
                cursor.close();
            }
            dbHelper.closeDatabase(db);
        }
        return jsonValue;
    }

    /**
     * Get Updated Date
     *
     * @param restrictedId
     * @return String
     */
    public String getUpdatedDate(String restrictedId) {
        // Returns an empty string when no row matches; otherwise the date last written by
        // saveRestricted or updateRestricted.
        String updatedDate = "";
        if (dbHelper != null) {
            String[] columns = {"updatedDate"};
            String[] whereArgs = {
                    restrictedId
            };
            SQLiteDatabase db = dbHelper.openDatabase();
            if (dbHelper != null) {
                String whereClause = "restrictedID= ?";
                Cursor cursor = dbHelper.queryRows(db, "tableRestrictedProduct",
                        columns, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        updatedDate = cursor.getString(cursor.getColumnIndex("updatedDate"));
                    }
                    cursor.close();
                }
            }
            dbHelper.closeDatabase(db);
        }
        return updatedDate;
    }

    /**
     * Get Restricted Value
     *
     * @param restrictedId
     * @return int
     */
    public int getRestrictedValue(String restrictedId) {
        // Example: if the cached list holds id "ab12" with quantity 3, a call with "AB12" returns
        // 3; an id absent from a non-empty list returns 0 without any request.
        int mValue = 0;
        ArrayList<RestrictedProductModel> mArrayList = AppManager.getInstance().getFilteredList();
        Logger.getInstance().logError("DAORestrictedProductsHelper", "isRestrictedID ArrayList" + mArrayList);
        if (mArrayList != null && mArrayList.size() > 0) {
            for (int i = 0; i < mArrayList.size(); i++) {
                if (mArrayList.get(i).getProductId().equalsIgnoreCase(restrictedId)) {
                    mValue = mArrayList.get(i).getQuentity();
                    break;
                }
            }
        } else {
            Logger.getInstance().logError("DAORestrictedProductsHelper", "isRestrictedID Restricted Product is getting NULL");
            // With no cached list, the result is whatever restrictedValue held when the request
            // starts, 0 on a fresh instance.
            mValue = fetchRestrictedValue(restrictedId);
        }
        return mValue;
    }

    /**
     * Store Restricted Data
     *
     * @param restrictedId
     * @param mJSONArray
     */
    public boolean saveRestricted(String restrictedId, String mJSONArray) {

        Logger.getInstance().logError("DAORestrictedProductsHelper", " Sqlite DAORestrictedProductsHelper");

        // The row goes in through insertRow; updateRestricted is the method that changes a stored
        // row.
        ContentValues values = new ContentValues();
        values.put("restrictedID", restrictedId);
        values.put("restrictedJsonString", mJSONArray.toString());
        values.put("updatedDate", AppUtils2.getDateSlashFormat());

        if (dbHelper != null) {
            long listID = dbHelper.insertRow("tableRestrictedProduct", values);
            // insertRow yields -1 only when SQLite reports an insert error; 0 from a missing
            // connection or an exception also counts as success here.
            if (listID != -1) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetch Restricted ProductId
     *
     * @param restrictedId
     * @return boolean
     */
    public boolean isRestricted(String restrictedId) {

        // Cleared first so a match from an earlier call cannot leak into this call's search of the
        // cached list.
        found = false;
        ArrayList<RestrictedProductModel> mArrayList = AppManager.getInstance().getFilteredList();
        Logger.getInstance().logError("DAORestrictedProductsHelper", "isRestrictedID ArrayList" + mArrayList);
        if (mArrayList != null && mArrayList.size() > 0) {
            for (int i = 0; i < mArrayList.size(); i++) {
                if (restrictedId.equalsIgnoreCase(mArrayList.get(i).getProductId())) {
                    found = true;
                    break;
                }
            }
        } else {
            Logger.getInstance().logError("DAORestrictedProductsHelper", "isRestrictedID Restricted Product is getting NULL");

            fetchRestrictedValue(restrictedId);
        }
        // When the list was empty, this is false, not the fetch's result.
        return found;
    }

    /**
     * Update Restricted Data
     *
     * @param restrictedID
     * @param jsonString
     * @return int
     */
    public int updateRestricted(String restrictedID, String jsonString) {

        ContentValues values = new ContentValues();
        values.put("restrictedJsonString", jsonString);
        values.put("updatedDate", AppUtils2.getDateSlashFormat());

        // SQLite LIKE ignores ASCII case, and a % or _ in the id acts as a wildcard, so one call
        // can update several rows; the returned count says how many.
        String whereClause = "restrictedID LIKE ?";
        String[] whereArgs = {
                String.valueOf(restrictedID)};

        int count = 0;
        if (dbHelper != null) {
            count = dbHelper.updateRows("tableRestrictedProduct", values, whereClause, whereArgs);
        }
        return count;

    }

}
