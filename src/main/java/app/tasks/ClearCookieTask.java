/*
 * Passes the cookie string given as the first execute argument to
 * CookieTableMethods.parseAndSaveCookie from the doInBackground hook, then signals the listener
 * from the onPostExecute hook. The work the shown code does is a parse-and-save of that string.
 */
package app.tasks;

import android.content.Context;

import app.cache2.CookieTableMethods;

import app.config.ExecutorAsyncTask;

public class ClearCookieTask extends ExecutorAsyncTask<String, Void, String> {
    private SuccessListener listener;
    private Context context;

    public interface SuccessListener {
        void onSuccess();
    }

    public ClearCookieTask(Context context, SuccessListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected String clearCookie(String... params) {
        CookieTableMethods cookieMethod = new CookieTableMethods(context);
        // Only params[0] is read. Executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        cookieMethod.parseAndSaveCookie(params[0]);
        return null;
    }

    protected void deliverResult(String s) {
        super.onPostExecute(s);
        // The listener is called without a null check, so one must be passed in.
        listener.onSuccess();
    }

    @Override
    protected String doInBackground(String... params) {
        return clearCookie(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }
}
