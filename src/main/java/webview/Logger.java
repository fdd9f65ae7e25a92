/*
 * Lazily creates a single shared instance whose debug, error and info methods take a tag and a
 * message.
 */
package webview;

public class Logger {

    private Logger() {
        instance = this;
    }

    private static Logger instance;
    private static boolean enabled = true;

    public static Logger getInstance() {

        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    public void debug(String tag, String message) {
    }

    public void error(String tag, String message) {
    }

    public void info(String tag, String message) {
    }

    public void setEnabled(boolean isEnabled) {
        // The flag is static, so setting it through any reference changes it for every caller.
        this.enabled = isEnabled;
    }
}
