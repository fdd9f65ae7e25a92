/*
 * Inserts one CachedEvent through FCDatabase's engage DAO on an AsyncTask background thread. The
 * caller starts it with execute and is not told when the insert ends or whether it worked.
 */
package app.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.syrorio.networkhelper.database.FCDatabase;

/**
 * Stores one engagement request in FCDatabase off the main thread.
 */
public class CachedEventInsertTask extends AsyncTask<Void, Void, Void> {

    /**
     * Kept so the database can be opened from the background thread.
     */
    private final Context context;
    private final CachedEvent event;

    public CachedEventInsertTask(Context context, CachedEvent event) {
        this.context = context;
        this.event = event;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FCDatabase.getInstance(context).getEngageDao().insert(event);
        return null;
    }
}
