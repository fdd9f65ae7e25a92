package com.syrorio.networkhelper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The engagement service's own database, engage.db: one table of the requests that wait for the
 * server's confirmation. One instance per process, on the application context.
 */
public class FCDatabase extends SQLiteOpenHelper {

    static final String TABLE = "cached_event";

    private static FCDatabase instance;
    private final EngageDao engageDao = new EngageDao(this);

    private FCDatabase(Context context) {
        super(context, "engage.db", null, 1);
    }

    public static synchronized FCDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FCDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public EngageDao getEngageDao() {
        return engageDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + "(id TEXT PRIMARY KEY NOT NULL, timestamp INTEGER NOT NULL, params TEXT, app_id TEXT,"
                + " type TEXT, headers TEXT, url TEXT, attempt_count INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * The stored requests are only a retry queue, so an upgrade starts it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
