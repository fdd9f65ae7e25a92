/*
 * Logging sink with debug, verbose, warning and error levels, which can be switched on or off as a
 * whole.
 */
package app.download;

public interface Logger {
    void logDebug(String message);
    void logError(String tag, Throwable throwable);
    void logVerbose(String message);
    void logWarning(String tag, Throwable throwable);
    void setEnabled(boolean enabled);
}
