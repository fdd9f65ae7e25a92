/*
 * Records installation source strings in "table_installation_source_tracking" via a singleton
 * created on first getInstance call, using BaseTable's insert, delete and query helpers: one row
 * per insert, deletion by exact value, and a read that returns all stored non-blank values.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.BaseTable;
import app.log.Logger;

public class InstallationSourceTrackingTable extends BaseTable {
    private static InstallationSourceTrackingTable instance;

    private InstallationSourceTrackingTable() {

    }

    public static InstallationSourceTrackingTable getInstance() {
        if (instance == null) {
            instance = new InstallationSourceTrackingTable();
        }
        return instance;
    }

    /**
     * Null or whitespace-only input short-circuits to -1 with no database access; any other value
     * is inserted as a new row and insert's result is returned.
     */
    public long insertInstallationData(String installationSource) {
        long rowLocalID = -1;

        if (installationSource == null || installationSource.trim().length() == 0) {
            return rowLocalID;
        }
        ContentValues values = new ContentValues();
        values.put("installation_source", installationSource);
        rowLocalID = insert("table_installation_source_tracking",
                values,
                "InstallationSourceTrackingTable_insertInstallationData");
        return rowLocalID;
    }

    /**
     * Blank or null input yields -1; otherwise every row matching the untrimmed argument is
     * deleted and the number removed is returned.
     */
    public int deleteInstallationData(String installationSource) {

        if (installationSource == null || installationSource.trim().length() == 0) {
            return -1;
        }
        String where = "installation_source" + "=?";

        int deleteCount = delete("table_installation_source_tracking",
                where,
                new String[]{installationSource},
                "InstallationSourceTrackingTable_deleteInstallationData");
        return deleteCount;
    }

    /**
     * Returns a raw ArrayList of the non-null, non-blank installation_source values in cursor
     * order; it is empty when the query gives no cursor or no rows.
     */
    public ArrayList getInstallationData() {
        ArrayList messages = new ArrayList();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = query(db,
                "table_installation_source_tracking",
                null,
                null,
                null,
                null,
                null,
                null,
                "InstallationSourceTrackingTable_getInstallationData");
        if (cursor != null) {
            Logger.getInstance().logError("InstallationSourceTrackingTable", "cursor: " + cursor.getCount());
            // The do-while runs only after moveToFirst succeeds, so no row is read from an empty
            // cursor.
            if (cursor.moveToFirst()) {

                do {
                    String installationSource = cursor.getString(cursor.getColumnIndex("installation_source"));
                    if (installationSource != null && installationSource.trim().length() > 0) {
                        messages.add(installationSource);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        closeDatabase(db);

        return messages;
    }
}
