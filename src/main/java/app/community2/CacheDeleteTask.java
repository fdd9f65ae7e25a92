/*
 * Runs the deletion through ExecutorAsyncTask's doInBackground and then reports completion in
 * onPostExecute. The listener is called even when nothing was deleted or an exception stopped the
 * loop. fromMethod is used only in log lines to name the caller. Only entries directly inside the
 * directory are targeted. File.delete fails on a non-empty subdirectory, so nested contents stay.
 */
package app.community2;

import android.content.Context;
import android.content.ContextWrapper;

import app.config.ExecutorAsyncTask;
import app.log.Logger;

import java.io.File;

/**
 * Deletes the files directly inside one subdirectory of the app-private "EltaLia" directory, then
 * calls the listener.
 */
public class CacheDeleteTask extends ExecutorAsyncTask {
    private final String logTag = CacheDeleteTask.class.getSimpleName();

    private Context context;
    private String dirName;
    private CompletionListener listener;
    private String fromMethod;

    public CacheDeleteTask(Context context, String dirName, CompletionListener listener, String fromMethod) {
        Logger.getInstance().logDebug(logTag, "file deleted  fromMethod>> " + fromMethod);
        this.context = context;
        this.dirName = dirName;
        this.listener = listener;
        this.fromMethod = fromMethod;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // dirName inside the app's private "EltaLia" directory
            File f = new File(new ContextWrapper(context.getApplicationContext()).getDir("EltaLia", Context.MODE_PRIVATE), dirName);
            // Context.getDir creates the outer directory when it is missing. If dirName does not
            // exist or is a plain file, this test fails and nothing is deleted.
            if (f.isDirectory()) {
                String[] children = f.list();
                for (int i = 0; i < children.length; i++) {
                    new File(f, children[i]).delete();
                    Logger.getInstance().logDebug(logTag, "file deleted >> " + children[i] + " >> Dir Path: " + f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        Logger.getInstance().logError(logTag, "Delete Completed From:" + fromMethod);
        // The listener is optional; a null listener means completion is only logged.
        if (listener != null)
            listener.onComplete();
    }

    public interface CompletionListener {
        void onComplete();
    }
}
