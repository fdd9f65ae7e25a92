/*
 * Empties one named subfolder of a private app directory. fileName is resolved under that
 * directory, and if the result is a directory, each entry it lists is deleted; then an optional
 * listener is called. Callers pass their own name as fromCallerMethod, so both the constructor log
 * and the completion log show where the delete was requested.
 */
package app.tasks;

import android.content.Context;
import android.content.ContextWrapper;

import app.config.ExecutorAsyncTask;

import app.log.Logger;

import java.io.File;

public class DeleteFilesTask extends ExecutorAsyncTask {


    private static final String TAG = "h";
    private String fileName;
    private Context context;

    private String callerMethod;

    private DeleteCompletionListener listener;

    public interface DeleteCompletionListener {
        void onComplete();
    }

    public DeleteFilesTask(Context context, String fileName, DeleteCompletionListener listener, String fromCallerMethod) {
        Logger.getInstance().logDebug(TAG, "file deleted  fromMethod>> " + fromCallerMethod);
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
        this.callerMethod = fromCallerMethod;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
            File path = new File(cw.getDir("EltaLia", Context.MODE_PRIVATE), fileName);
            // A missing path or a plain file is left alone, and only a directory's direct entries
            // are removed. File.delete's boolean result is ignored, so an entry that cannot be
            // deleted, such as a non-empty subdirectory, stays without any sign of it.
            if (path.isDirectory()) {
                String files[] = path.list();
                for (int i = 0; i < files.length; i++) {
                    new File(path, files[i]).delete();
                    Logger.getInstance().logDebug(TAG, "file deleted >> " + files[i] + " >> Dir Path: " + path.getAbsolutePath());
                }

            }
        } catch (Exception e) {
            // Exceptions are only printed, so onPostExecute still runs and the listener is still
            // notified after a failure.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Logger.getInstance().logError(TAG, "Delete Completed From:" + callerMethod);
        if (listener != null) {

            listener.onComplete();
        }
    }
}
