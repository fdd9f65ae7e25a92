/*
 * Stores per-category accordian and template text in the table "Cat_landing_xml" through a lazily
 * created singleton built on BaseTable's open, query, insert, update and delete helpers, each call
 * tagged with a label string. Writes are upserts: the matching rows are updated first, and a new
 * row is inserted only when the update changed nothing. The JSON-driven methods translate numeric
 * string keys through mapColumnKey, taking column values from one object and an AND-joined
 * equality WHERE clause from a reference object. Reads open the database, query, copy values out,
 * then close the cursor before the database.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import app.database.BaseTable;
import app.log.Logger;

public class CatLandingTable extends BaseTable {
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static CatLandingTable instance;

    private CatLandingTable() {

    }

    public static CatLandingTable getInstance() {
        if (instance == null) {
            instance = new CatLandingTable();
        }
        return instance;
    }

    /**
     * Removes every row of the table; the return value is whatever BaseTable.deleteAll reports.
     */
    public int deleteAllData() {
        return deleteAll("Cat_landing_xml", "CatLandingTable_deleteTable");
    }

    /**
     * A null or blank id returns false without opening the database; otherwise the result is true
     * when at least one row has that category_ID, and only category_ID is fetched because just the
     * row count is used.
     */
    public boolean containsCategoryId(String categoryId) {
        boolean isPresent = false;
        if (categoryId != null && categoryId.trim().length() != 0) {
            SQLiteDatabase database = openDatabase();
            String query = "Cat_landing_xml";
            String[] columns = new String[]{"category_ID"};
            String selection = "category_ID =  ?";
            String[] selectionArgs = new String[]{categoryId};
            String where = selection;
            Cursor cursor =
                    query(database, query, columns, where,
                            selectionArgs, null, null, null, "CatLandingTable_containsCatId");
            if (cursor != null && cursor.getCount() != 0) {
                isPresent = true;
            }

            if (cursor != null) {
                cursor.close();
            }

            closeDatabase(database);
        }

        return isPresent;
    }

    /**
     * Returns -1 if either argument is null. Otherwise updateTemplateData runs first; if it
     * changed rows, that row count (for example 1) is returned in place of a row id, and only when
     * nothing matched is a new row inserted with just category_ID and template, returning insert's
     * result.
     */
    public long insertTemplateData(String categoryId, String template) {
        long rowLocalID = -1;

        if (categoryId == null || template == null) {
            return rowLocalID;
        }


        ContentValues values = new ContentValues();
        values.put("category_ID", categoryId);
        values.put("template", template);

        int result = updateTemplateData(categoryId, template);
        if (result > 0) {
            return result;
        }
        rowLocalID = insert("Cat_landing_xml", values, "CatLandingTable_insertTemplateData");
        return rowLocalID;
    }


    /**
     * Sets template on every row whose category_ID equals categoryId, rewriting category_ID to the
     * same value and leaving accordian untouched; the changed-row count from update replaces the
     * initial -1.
     */
    public int updateTemplateData(String categoryId, String template) {
        int result = -1;
        ContentValues values = new ContentValues();
        values.put("category_ID", categoryId);
        values.put("template", template);

        result = update("Cat_landing_xml", values, "category_ID" + "=?",
                new String[]{categoryId}, "CatLandingTable_updateTemplateData");
        return result;
    }

    /**
     * Same upsert as insertTemplateData but for the accordian column: -1 on null input, the update
     * count when rows matched, else the new row's insert result.
     */
    public long insertAccordianData(String categoryId, String accordian) {
        long rowLocalID = -1;

        if (categoryId == null || accordian == null) {
            return rowLocalID;
        }


        ContentValues values = new ContentValues();
        values.put("category_ID", categoryId);
        values.put("accordian", accordian);

        int result = updateAccordianData(categoryId, accordian);
        if (result > 0) {
            return result;
        }

        rowLocalID = insert("Cat_landing_xml", values, "CatLandingTable_insertAccordianData");

        return rowLocalID;
    }


    /**
     * Writes only accordian and the unchanged category_ID on rows matching catId, so a template
     * already stored for that category is kept.
     */
    public int updateAccordianData(String catId, String accordian) {
        int result = -1;
        ContentValues values = new ContentValues();
        values.put("category_ID", catId);
        values.put("accordian", accordian);

        result = update("Cat_landing_xml", values, "category_ID" + "=?",
                new String[]{catId}, "CatLandingTable_updateAccordianData");

        return result;
    }


    /**
     * Returns a two-element array, index 0 from accordian and index 1 from template, read from the
     * first matching row only; both entries stay "" when the cursor is null or no row matches.
     */
    public String[] getRecord(String catiD) {
        String[] mCachedResponse = {"", ""};

        SQLiteDatabase database = openDatabase();

        String query = "Cat_landing_xml"; // The table to query
        String[] columns = null; // The array of columns to return (pass null to get all)
        String selection = "category_ID" + "=?"; // The columns for the WHERE clause
        String[] selectionArgs = new String[]{catiD}; // The values for the WHERE clause
        Cursor cursor = query(database, query, columns, selection,
                        selectionArgs, null, null, null, "CatLandingTable_getRecord");
        if (cursor != null) {
            Logger.getInstance().logError("CatLandingTable", "cursor: " + cursor.getCount());
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    mCachedResponse[0] = cursor.getString(cursor.getColumnIndex("accordian"));
                    mCachedResponse[1] = cursor.getString(cursor.getColumnIndex("template"));
                }
            }
            cursor.close();
        }

        closeDatabase(database);
        Logger.getInstance().logError("CatLandingTable", "mCachedResponse: " + mCachedResponse[0]);
        Logger.getInstance().logError("CatLandingTable", "mCachedResponse: " + mCachedResponse[1]);

        return mCachedResponse;
    }

    /**
     * Copies each key of jsonObject into a column via mapColumnKey, skipping keys whose value
     * getString cannot read, then upserts. For jsonObject {"2":"10","4":"x"} and referenceObject
     * {"2":"10"}, rows with category_ID 10 get template x and the update count is returned; if
     * none exist, a row with category_ID 10 and template x is inserted.
     */
    public long insertDataWithReferenceOfColumn(org.json.JSONObject jsonObject, org.json.JSONObject referenceObject, String column) {
        Iterator<String> keys = jsonObject.keys();

        ContentValues values = new ContentValues();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                values.put(mapColumnKey(key), jsonObject.getString(key));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        // The update rebuilds its own ContentValues from jsonObject, so the values built above
        // serve only the insert.
        int result = updateDataWithReferenceOfColumn(jsonObject, referenceObject, column);
        if (result > 0) {
            return result;
        }
        long rowLocalID = insert("Cat_landing_xml", values, "CatLandingTable_insertDataWithReferenceOfColumn_fromMethod");
        return rowLocalID;
    }

    /**
     * Sets the columns named by jsonObject's keys on rows matching every key/value pair of
     * referenceObject; column only extends the log label, and any exception inside leaves result
     * at 0.
     */
    public int updateDataWithReferenceOfColumn(org.json.JSONObject jsonObject, org.json.JSONObject referenceObject, String column) {
        int result = 0;
        ContentValues values;
        try {
            values = new ContentValues();
            String where = "";

            ArrayList<String> arraySelectionArgs = new ArrayList<>();
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    values.put(mapColumnKey(key), jsonObject.getString(key));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each reference key adds one "col = ?" term and one argument, so {"2":"10","5":"d"}
            // yields "category_ID = ? AND updated_date = ?" with arguments ["10","d"].
            keys = referenceObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (where.length() == 0) {
                    where = mapColumnKey(key) + " = ?";
                } else {
                    where = where + " AND " + mapColumnKey(key) + " = ?";
                }
                try {
                    arraySelectionArgs.add(referenceObject.getString(key));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            String[] myStringArray = arraySelectionArgs.toArray(new String[arraySelectionArgs.size()]);

            result = update("Cat_landing_xml", values, where, myStringArray, "CatLandingTable_updateDataWithReferenceOfColumn_" + column);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Maps the numeric keys used in the JSON objects to column names
    private String mapColumnKey(String key) {
        // Any key outside "1" to "5" leaves the name as an empty string, which callers use as a
        // column name unchanged.
        String columnName = "";
        switch (key) {
            case "1":
                columnName = "_id";
                break;
            case "2":
                columnName = "category_ID";
                break;
            case "3":
                columnName = "accordian";
                break;
            case "4":
                columnName = "template";
                break;
            case "5":
                columnName = "updated_date";
                break;
        }
        return columnName;
    }

    /**
     * Returns a JSONArray holding at most one object, built from the first matching row. Keys of
     * resultObject pick the columns (their values are ignored), and output keys are column names
     * rather than the numeric keys: resultObject {"4":""} with referenceObject {"2":"10"} gives
     * one object with a "template" field. A null referenceObject queries without a WHERE clause; a
     * null resultObject fetches all columns, but requestArray stays empty, so the object added has
     * no fields.
     */
    public org.json.JSONArray getDataWithReferenceOfColumn(org.json.JSONObject resultObject, org.json.JSONObject referenceObject, String column) {
        org.json.JSONArray messages = new org.json.JSONArray();

        ArrayList<String> requestArray = new ArrayList<>();
        String[] columns = null;
        if (resultObject != null) {
            Iterator<String> keys = resultObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String mappedKey = mapColumnKey(key);
                requestArray.add(mappedKey);
            }
            columns = requestArray.toArray(new String[requestArray.size()]);
        }

        String where = null;
        ArrayList<String> arraySelectionArgs = new ArrayList<>();
        String[] myStringArray = null;
        if (referenceObject != null) {
            where = "";
            Iterator<String> keys = referenceObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (where.length() == 0) {
                    where = mapColumnKey(key) + " = ?";
                } else {
                    where = where + " AND " + mapColumnKey(key) + " = ?";
                }
                try {
                    arraySelectionArgs.add(referenceObject.getString(key));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            myStringArray = arraySelectionArgs.toArray(new String[arraySelectionArgs.size()]);
        }

        SQLiteDatabase db = openDatabase();
        Cursor cursor = query(db,
                "Cat_landing_xml",
                columns,
                where,
                myStringArray,
                null,
                null,
                null,
                "CatLandingTable_getDataWithReferenceOfColumn_" + column);

        if (cursor != null) {
            Logger.getInstance().logError("CatLandingTable", "cursor: " + cursor.getCount());
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                org.json.JSONObject obj = new org.json.JSONObject();
                try {

                    for (String key : requestArray) {
                        obj.put(key, cursor.getString(cursor.getColumnIndex(key)));
                    }
                    messages.put(obj);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        closeDatabase(db);

        return messages;
    }
}
