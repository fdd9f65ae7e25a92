package ai.api;

import java.util.TimeZone;

/**
 * Represents session specific settings.
 */
public interface c_2 {

    /**
     * Session id to identify current session.
     * @return current session id
     */
    String getSessionId();

    /**
     * Time zone of the session.
     * @return time zone
     */
    TimeZone getTimeZone();
}
