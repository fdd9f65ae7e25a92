package app.device3;

/**
 * A singleton utility class for application-wide logging.
 * <p>
 * Logging is currently a no-op; the debug flag is stored but not read.
 */
public class DebugLogger {

    /**
     * Assigned by the constructor itself, so getInstance only needs the null check to create one
     * object.
     */
    private static DebugLogger instance;
    /**
     * Static, so the value set through any instance is shared by every caller.
     */
    private static boolean isDebugEnabled;

    /**
     * Private constructor that registers the new object as the singleton instance.
     */
    private DebugLogger() {
        instance = this;
    }

    /**
     * Provides access to the singleton instance of the DebugLogger.
     *
     * @return The single instance of {@code DebugLogger}.
     */
    public static DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    /**
     * Logging hook for debug messages; currently does nothing.
     *
     * @param who       The source or identifier for the log message.
     * @param debugData The string message to be logged.
     */
    public void log(String who, String debugData) {

    }

    /**
     * Sets whether debug logging is enabled.
     *
     * @param debugEnabled true to enable logging, false to disable.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        // Writes the static flag through the instance, so this changes it for every holder of the
        // logger.
        this.isDebugEnabled = debugEnabled;
    }

}
