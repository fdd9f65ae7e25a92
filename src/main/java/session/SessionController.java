package session;

import android.content.Context;

import app.log.AppContextHolder;
import app.log.Logger;

/**
 * The app session: started by the Application with its context, which it hands to
 * AppContextHolder for the classes that read the context from there.
 */
public class SessionController {

    private static SessionController instance;

    private boolean started;
    private int trimLevel;

    private SessionController() {
    }

    public static synchronized SessionController getInstance() {
        if (instance == null) {
            instance = new SessionController();
        }
        return instance;
    }

    /**
     * Keeps the application context and turns error logging on or off.
     */
    public void init(Context context, boolean isLogError) {
        Context appContext = context.getApplicationContext();
        AppContextHolder.getInstance().setContext(appContext != null ? appContext : context);
        Logger.getInstance().setEnabled(isLogError);
        started = true;
    }

    public void onTerminate() {
        started = false;
    }

    /**
     * Records the level that the Application passes on from onTrimMemory.
     */
    public void setSessionFlag(int level) {
        trimLevel = level;
    }
}
