/*
 * Maps CachedEvent objects to and from rows of FCDatabase's single table, using id as the primary
 * key. insert writes every column but status. The reads go through query, which sorts rows by
 * timestamp and builds one CachedEvent per row. The two updaters share update, which changes one
 * int column of the row with a given id.
 */
package com.syrorio.networkhelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.cache.CachedEvent;

/**
 * Reads and writes the stored engagement requests of FCDatabase, keyed by event id. status is 0
 * while a request is on its way and 1 once it failed.
 */
public class EngageDao {

    private final FCDatabase database;

    EngageDao(FCDatabase database) {
        this.database = database;
    }

    /**
     * A row with the same id is replaced.
     */
    public void insert(CachedEvent event) {
        ContentValues values = new ContentValues();
        values.put("id", event.getId());
        values.put("timestamp", event.getTimestamp());
        values.put("params", event.getParams());
        values.put("app_id", event.getAppId());
        values.put("type", event.getType());
        values.put("headers", event.getHeaders());
        values.put("url", event.getUrl());
        values.put("attempt_count", event.getAttemptCount());
        // CONFLICT_REPLACE deletes the old row and inserts this one. A replaced row therefore
        // loses its status and gets the column default 0 again.
        database.getWritableDatabase().insertWithOnConflict(FCDatabase.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null when no row has this id.
     */
    public CachedEvent findById(String id) {
        // String.valueOf turns a null id into the text "null", so a null id matches no real row
        // instead of binding a null argument.
        List<CachedEvent> events = query("id = ?", new String[]{String.valueOf(id)});
        // id is the primary key, so the list holds zero or one event.
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * Every stored request, oldest first.
     */
    public List<CachedEvent> getAll() {
        // With no selection, every row matches, and the order comes from the timestamp sort in
        // query.
        return query(null, null);
    }

    public void deleteById(String id) {
        database.getWritableDatabase().delete(FCDatabase.TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public void updateStatus(int status, String id) {
        // query never reads the status column, so a CachedEvent read back does not carry the value
        // written here.
        update("status", status, id);
    }

    public void updateAttemptCount(int attemptCount, String id) {
        update("attempt_count", attemptCount, id);
    }

    /**
     * Changes a single int column of the row with this id. If no row has that id, nothing changes.
     */
    private void update(String column, int value, String id) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.getWritableDatabase().update(FCDatabase.TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<CachedEvent> query(String selection, String[] args) {
        List<CachedEvent> events = new ArrayList<>();
        // The null column list selects every column. Sorting on "timestamp" is ascending, so
        // smaller timestamps come first.
        Cursor cursor = database.getReadableDatabase().query(FCDatabase.TABLE, null, selection, args, null, null, "timestamp");
        try {
            while (cursor.moveToNext()) {
                CachedEvent event = new CachedEvent();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column.
                event.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                event.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                event.setParams(cursor.getString(cursor.getColumnIndexOrThrow("params")));
                event.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("app_id")));
                event.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                event.setHeaders(cursor.getString(cursor.getColumnIndexOrThrow("headers")));
                event.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                event.setAttemptCount(cursor.getInt(cursor.getColumnIndexOrThrow("attempt_count")));
                events.add(event);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a column lookup throws.
            cursor.close();
        }
        return events;
    }
}
