package fetus.session;

import app.config3.AppController2;
import app.fetus.torrinix.FetusNotificationHelper;

/**
 * Keeps the one kick-counting session of the app process. The session (its timer, kick count and
 * notification) outlives the screens, so the tracker screen and the notification's buttons all
 * reach the same FetusNotificationHelper through here.
 */
public class FetusSessionManager {

    private static FetusSessionManager instance;

    private FetusNotificationHelper notificationHelper;

    private FetusSessionManager() {
    }

    public static synchronized FetusSessionManager getInstance() {
        if (instance == null) {
            instance = new FetusSessionManager();
        }
        return instance;
    }

    public synchronized FetusNotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new FetusNotificationHelper(AppController2.getInstance().getAppContext());
        }
        return notificationHelper;
    }

    /**
     * Makes sure the session exists, so that its receiver is registered before a notification
     * button's action is broadcast to it.
     */
    public void refreshState() {
        getNotificationHelper();
    }
}
