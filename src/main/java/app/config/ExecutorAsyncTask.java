package app.config;

import android.os.AsyncTask;

public abstract class ExecutorAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public AsyncTask<Params, Progress, Result> executeOnDefault() {
        // Passes a null params array, so doInBackground receives null rather than an empty array.
        return executeOnExecutor(NetworkUtils.createExecutor(), (Params[]) null);
    }

    public AsyncTask<Params, Progress, Result> executeWithParams(Params... params) {
        return executeOnExecutor(NetworkUtils.createExecutor(), params);
    }
}
