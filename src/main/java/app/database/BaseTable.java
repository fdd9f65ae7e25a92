package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache2.DatabaseHelper;
import app.log.Logger;

/**
 * Base of the single-table classes in app.database2: the shared shop database's row calls, each
 * with a tag that names the caller in the log.
 */
public class BaseTable extends DatabaseHelper {

    protected long insert(String table, ContentValues values, String tag) {
        long rowId = insertRow(table, values);
        Logger.logDebug(tag, "insert " + table + ": " + rowId);
        return rowId;
    }

    protected int update(String table, ContentValues values, String where, String[] whereArgs, String tag) {
        int rows = updateRows(table, values, where, whereArgs);
        Logger.logDebug(tag, "update " + table + ": " + rows);
        return rows;
    }

    protected int delete(String table, String where, String[] whereArgs, String tag) {
        int rows = deleteRows(table, where, whereArgs);
        Logger.logDebug(tag, "delete " + table + ": " + rows);
        return rows;
    }

    protected int deleteAll(String table, String tag) {
        return delete(table, null, null, tag);
    }

    /** The caller closes the cursor and the database. */
    protected Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                           String[] selectionArgs, String groupBy, String having, String orderBy, String tag) {
        Logger.logDebug(tag, "query " + table);
        return queryRows(db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
