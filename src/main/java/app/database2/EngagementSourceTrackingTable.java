/*
 * Keeps engagement source strings in "table_engagement_source_tracking" through a lazily created
 * singleton on BaseTable's helpers: each insert adds one row, deletes remove rows by exact value,
 * and reads return every stored non-blank value.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.BaseTable;
import app.log.Logger;

public class EngagementSourceTrackingTable extends BaseTable {
    private static EngagementSourceTrackingTable instance;

    private EngagementSourceTrackingTable() {

    }

    public static EngagementSourceTrackingTable getInstance() {
        if (instance == null) {
            instance = new EngagementSourceTrackingTable();
        }
        return instance;
    }


    /**
     * A null or whitespace-only source returns -1 without touching the database; otherwise the
     * result of insert is returned.
     */
    public long insertEngagementData(String engagementSource) {
        long rowLocalID = -1;

        if (engagementSource == null || engagementSource.trim().length() == 0) {
            return rowLocalID;
        }
        ContentValues values = new ContentValues();
        values.put("engagement_source", engagementSource);
        rowLocalID = insert("table_engagement_source_tracking",
                values,
                "EngagementSourceTrackingTable_insertEngagementData");
        return rowLocalID;
    }

    /**
     * Returns -1 for null or blank input; otherwise deletes every row whose source equals the
     * argument exactly, without trimming, and returns the count from delete.
     */
    public int deleteEngagementData(String engagementSource) {

        if (engagementSource == null || engagementSource.trim().length() == 0) {
            return -1;
        }
        String where = "engagement_source" + "=?";

        int deleteCount = delete("table_engagement_source_tracking", where,
                new String[]{engagementSource},
                "EngagementSourceTrackingTable_deleteEngagementData");
        return deleteCount;
    }

    /**
     * Walks every row in cursor order, adding only non-null, non-blank values to a raw ArrayList
     * of strings; an empty or null cursor gives an empty list.
     */
    public ArrayList getEngagementData() {
        ArrayList messages = new ArrayList();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = query(db,
                "table_engagement_source_tracking",
                null,
                null,
                null,
                null,
                null,
                null,
                "EngagementSourceTrackingTable_getEngagementData");
        if (cursor != null) {
            Logger.getInstance().logError("EngagementSourceTrackingTable", "cursor: " + cursor.getCount());
            // moveToFirst guards the do-while, so an empty cursor never has a row read from it.
            if (cursor.moveToFirst()) {

                do {
                    String engagementSource = cursor.getString(cursor.getColumnIndex("engagement_source"));
                    if (engagementSource != null && engagementSource.trim().length() > 0) {
                        messages.add(engagementSource);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        closeDatabase(db);

        return messages;
    }
}
