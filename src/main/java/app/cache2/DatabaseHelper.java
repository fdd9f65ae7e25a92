/*
 * Wraps the app-wide SQLite connection from AppController2 with an open counter, so each write
 * method opens, runs one statement or transaction, and closes again. openDatabase raises openCount
 * and closeDatabase lowers it. The connection is released through AppController2 only when the
 * count returns to zero, so calls must be paired. queryRows neither opens nor closes: its caller
 * passes a handle from openDatabase and calls closeDatabase after closing the cursor. Exceptions
 * are printed and swallowed, leaving each method's default return value.
 */
package app.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config3.AppController2;

public class DatabaseHelper {
    /**
     * Tag for DB Logs
     */
    private String tag = "DBFacade";

    /**
     * Number of openDatabase calls on this instance not yet matched by closeDatabase; it is kept
     * per instance, so two helpers count separately.
     */
    private int openCount = 0;

    /**
     * Constructor
     */
    public DatabaseHelper() {

    }

    /**
     * Close Database; released once every open call has been matched
     *
     * @param db
     */
    public void closeDatabase(SQLiteDatabase db) {
        openCount--;

        // With nested use, e.g. two opens then one close, the count goes from 2 to 1 and the
        // connection stays held; only the second close, reaching 0, releases it.
        if (openCount == 0)
            AppController2.getInstance().releaseDatabase(db);
    }

    /**
     * Delete DB Rows based on where clause
     *
     * @param tableName
     * @param whereClause
     * @param whereArgs
     * @return int
     */
    public int deleteRows(String tableName, String whereClause,
                          String[] whereArgs) {

        // Stays 0 when no connection is available or the delete throws, so callers cannot tell
        // those cases from a delete that matched nothing.
        int rows = 0;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {

                rows = db.delete(tableName, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so the open count is lowered even after an exception.
                closeDatabase(db);
            }
        }
        return rows;
    }

    /**
     * Clear Cart
     */
    public void clearCart() {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                // Emptying both tables and updating the cookie row share one transaction: if any
                // step throws, setTransactionSuccessful is skipped and endTransaction rolls back
                // every step.
                db.beginTransaction();

                db.delete("cart", null, null);
                db.delete("table_cookie", null, null);

                // reset cookie
                ContentValues contentValues = new ContentValues();
                contentValues.put("cookies", "a");
                db.update("table_cart_cookies", contentValues,
                        "_id=?", new String[]{"1"});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction on a closed connection would throw inside finally, so it is
                // skipped then; closeDatabase still runs.
                if (db.isOpen())
                    db.endTransaction();

                closeDatabase(db);
            }
        }
    }

    /**
     * Save Cookies
     * @param cookie
     */
    public void saveCookies(String cookie) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                // Same steps as clearCart, except the row with _id 1 receives the given cookie
                // instead of the fixed value; the cart and cookie tables are emptied in both.
                db.beginTransaction();

                db.delete("cart", null, null);
                db.delete("table_cookie", null, null);

                // store cookie
                ContentValues contentValues = new ContentValues();
                contentValues.put("cookies", cookie);
                db.update("table_cart_cookies", contentValues,
                        "_id=?", new String[]{"1"});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db.isOpen())
                    db.endTransaction();

                closeDatabase(db);
            }
        }
    }

    /**
     * Insert Row
     *
     * @param tableName
     * @param values
     * @return long
     */
    public long insertRow(String tableName, ContentValues values) {

        // SQLiteDatabase.insert returns the new row id or -1 on error; this method returns 0 when
        // there is no connection or an exception escapes, and saveRestricted treats only -1 as
        // failure.
        long rowId = 0;
        SQLiteDatabase db = openDatabase();

        if (db != null) {

            try {
                db.beginTransaction();
                rowId = db.insert(tableName, null, values);

                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db.isOpen())
                    db.endTransaction();

                closeDatabase(db);
            }
        }

        return rowId;
    }

    /**
     * Open Database
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase openDatabase() {
        // The count rises before the handle is fetched.
        openCount++;
        return AppController2.getInstance().openDatabase();
    }

    /**
     * Query Rows
     *
     * @param db
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return cursor
     */
    public Cursor queryRows(SQLiteDatabase db, String table, String[] columns,
                            String selection, String[] selectionArgs, String groupBy,
                            String having, String orderBy) {
        // Returns null when db is null or the query throws; otherwise the cursor belongs to the
        // caller, who must close it before closing the database.
        Cursor c = null;
        if (db != null)
            try {
                c = db.query(table, columns, selection, selectionArgs, groupBy,
                        having, orderBy);

            } catch (Exception e) {
                e.printStackTrace();
            }
        return c;
    }

    /**
     * Update Rows
     *
     * @param tableName
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return int
     */
    public int updateRows(String tableName, ContentValues values,
                          String whereClause, String[] whereArgs) {
        int rows = 0;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {

                // Returns the number of rows changed, or 0 when there is no connection or an
                // exception occurs, as in deleteRows.
                rows = db.update(tableName, values, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(db);
            }
        }
        return rows;
    }

}
