package base;

import android.app.Application;

/**
 * The Application that the app's process-wide helpers expect to be handed (AppManager registers
 * its activity callbacks on it).
 */
public abstract class BaseApplication extends Application {
}
