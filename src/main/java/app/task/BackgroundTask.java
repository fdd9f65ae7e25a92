package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Work for BackgroundExecutor: doInBackground runs on the executor's thread, then onPostExecute
 * gets its result on the main thread.
 */
public abstract class BackgroundTask implements Runnable {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    @Override
    public final void run() {
        final Object result = doInBackground();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
}
