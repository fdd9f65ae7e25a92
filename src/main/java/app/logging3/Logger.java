/*
 * Contract for a log sink that filters by numeric level and writes tagged messages.
 */
package app.logging3;

import java.util.List;

public interface Logger {

    boolean isLoggable(int level);

    void log(int level, String tag, String message, String location, List args, Throwable throwable);
}
