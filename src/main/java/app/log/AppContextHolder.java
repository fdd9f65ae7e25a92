package app.log;

import android.content.Context;

public class AppContextHolder {

    private static AppContextHolder instance;
    private Context context;

    // Private constructor to prevent instantiation
    private AppContextHolder() {

    }


    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }


    /**
     * Null until setContext has been called with a non-null value.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Set the context. A null context is ignored.
     *
     * @param context The context to hold.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }
}
