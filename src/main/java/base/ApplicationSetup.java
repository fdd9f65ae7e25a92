package base;

import android.app.Application;

import app.community4.CommunityHeaderPrefs;
import app.log.AppContextHolder;

/**
 * Hands the application, as soon as its base context is attached, to the holders that serve it to
 * code without a context of its own.
 */
public final class ApplicationSetup {

    private ApplicationSetup() {
    }

    public static void attach(Application application) {
        AppContextHolder.getInstance().setContext(application);
        CommunityHeaderPrefs.init(application);
    }
}
