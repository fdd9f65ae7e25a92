/*
 * A lazily created singleton with static and instance logging entry points. The instance aliases
 * all funnel into three base methods: logInfo goes to info, logVerbose, log and d go to debug, and
 * e and logWarning go to error. instance() is just another route to getInstance.
 */
package app.log;

/*
 Singleton logging facade. All log methods have empty bodies, so calls to them do nothing;
 the enabled flag is stored but never read.
 */
public class Logger {

    private static Logger instance = null;
    private static boolean enabled = true;

    /**
     * The constructor stores itself in the static field too, so any construction replaces the
     * shared instance.
     */
    private Logger() {
        // prevent external instantiation
        instance = this;
    }

    public static void logDebug(String tag, String msg) {
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public static void logError(String tag, String msg) {
    }

    public static Logger instance() {
        return getInstance();
    }

    public void error(String tag, String msg) {
    }

    public void debug(String tag, String msg) {
    }

    public void info(String tag, String msg) {
    }

    /**
     * Writes a static field, so the setting is shared by every caller regardless of instance.
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public void logVerbose(String tag, String msg) {
        debug(tag, msg);
    }

    public void log(String tag, String msg) {
        debug(tag, msg);
    }

    public void d(String tag, String msg) {
        debug(tag, msg);
    }

    public void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Warnings have no level of their own and take the error path.
     */
    public void logWarning(String tag, String msg) {
        error(tag, msg);
    }
}
