package eltalia.commonlibrary.ae.app.roomdatabase;

import dao.PurchaseDao;

import R1.q_2;
import R1.r_2;

import W1.g_2;

import android.content.Context;
import android.os.AsyncTask;

public abstract class Ref2ProductDataDatabase extends r_2 {

    private static volatile Ref2ProductDataDatabase instance;

    abstract public PurchaseDao getPurchaseDao();

    static Ref2ProductDataDatabase getInstance() {
        return instance;
    }

    /**
     * Synchronized with the null check, so one instance is built per process. The application
     * context is used because the static field outlives any caller.
     */
    static public synchronized Ref2ProductDataDatabase getDatabase(Context context) {
        if (instance == null) {
            instance =
                    q_2
                            .a(
                                    context.getApplicationContext(),
                                    Ref2ProductDataDatabase.class,
                                    "ref_item_database")
                            .e()
                            .a(roomCallback)
                            .d();
        }
        return instance;
    }

    private static r_2.b_2 roomCallback = new r_2.b_2() {
        @Override
        public void a(g_2 db) {
            super.a(db);
            new DatabaseWarmUpTask(getInstance()).execute();
        }
    };

    /**
     * Building this task is what touches the DAO. doInBackground does no work and returns null.
     */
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
