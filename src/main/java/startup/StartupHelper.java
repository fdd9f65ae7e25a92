package startup;

import android.app.Application;

import app.config3.AppController2;

/**
 * The launcher's check that the process-wide start-up has run before it uses those services.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void initialize() {
        StartupInitializer.INSTANCE.initialize((Application) AppController2.getInstance().getContext());
    }
}
