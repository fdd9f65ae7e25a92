/*
 * Keeps one lazily built Room database for the whole process and hands it out through getDatabase.
 * It builds the database from the application context, allows queries on the main thread, and adds
 * a callback that runs when the database file is first created. getInstance returns null until
 * getDatabase has run once.
 */
package eltalia.commonlibrary.ae.app.roomdatabase;

import dao.PurchaseDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;
import android.os.AsyncTask;

public abstract class Ref2ProductDataDatabase extends RoomDatabase {

    /**
     * Shared single instance; volatile so a thread that skips the lock in getInstance still sees
     * the fully built object.
     */
    private static volatile Ref2ProductDataDatabase instance;

    abstract public PurchaseDao getPurchaseDao();

    static Ref2ProductDataDatabase getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads calling at once cannot each build a database; later calls return
     * the cached instance.
     */
    static public synchronized Ref2ProductDataDatabase getDatabase(Context context) {
        if (instance == null) {
            instance =
                    Room
                            .databaseBuilder(
                                    context.getApplicationContext(),
                                    Ref2ProductDataDatabase.class,
                                    "ref_item_database")
                            .allowMainThreadQueries()
                            .addCallback(roomCallback)
                            .build();
        }
        return instance;
    }

    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
            // The task's constructor calls getPurchaseDao on the calling thread, and
            // doInBackground does nothing, so executing the task adds no other work.
            new DatabaseWarmUpTask(getInstance()).execute();
        }
    };

    private static class DatabaseWarmUpTask extends AsyncTask<Void, Void, Void> {

        DatabaseWarmUpTask(Ref2ProductDataDatabase questionDatabase) {
            // Creates the DAO up front.
            questionDatabase.getPurchaseDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
