package ai.api;

import java.util.TimeZone;
import java.util.UUID;

/**
 * This class builds c_2 objects.
 */
public class d_2 {

    private String sessionId;
    private TimeZone timeZone;

    private static String createRandomSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Throws until generateSessionId() has set a session id. The time zone is whatever timeZone
     * holds, which no shown code assigns.
     */
    public c_2 build() {
        if (sessionId == null) {
            throw new IllegalStateException("Session id is undefined");
        }
        return new PlainAIServiceContext(sessionId, timeZone);
    }

    private static class PlainAIServiceContext implements c_2 {

        private final String sessionId;
        private final TimeZone timeZone;

        public PlainAIServiceContext(final String sessionId, final TimeZone timeZone) {
            this.sessionId = sessionId;
            this.timeZone = timeZone;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public TimeZone getTimeZone() {
            return timeZone;
        }

    }

    /**
     * Resets old session id and generates new one
     * @return this builder
     */
    public d_2 generateSessionId() {
        // Each call discards the old id for a new random UUID, so sessions built afterwards never
        // share it.
        sessionId = createRandomSessionId();
        return this;
    }

}
