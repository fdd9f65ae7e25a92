package startup;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import app.analytics3.RequestHandler;
import app.config3.AppController2;
import app.config3.VolleyManager;
import app.log.Logger;

/**
 * Starts, once per process, the services that the app reaches through static entry points from
 * its first screen on: Firebase (messaging, analytics) from the app's own options, the
 * resolver of the community page types and the request handler's context.
 */
public final class StartupInitializer {

    public static final StartupInitializer INSTANCE = new StartupInitializer();
    private boolean initialized;

    private StartupInitializer() {
    }

    public synchronized void initialize(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (FirebaseApp.getApps(application).isEmpty() && FirebaseApp.initializeApp(application) == null) {
            Logger.getInstance().logError("StartupInitializer", "Firebase has no options in this build; its services stay off");
        }
        // Registers the community screens' resolver that launchPageType hands community page types to.
        new analytics.ActivityLauncherUtils();
        // The request handler needs the context for its failure reports and relogin broadcasts.
        RequestHandler.getInstance().init(application, VolleyManager.getInstance().getVolleyQueue(),
                AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER));
    }
}
