package ai.api;

import java.util.TimeZone;
import java.util.UUID;

/**
 * This class builds c_2 objects.
 */
public class d_2 {

    private String a;
    private TimeZone b;

    private static String b() {
        return UUID.randomUUID().toString();
    }

    /**
     * Throws until c() has set a session id. The time zone is whatever b holds, which no shown
     * code assigns.
     */
    public c_2 a() {
        if (a == null) {
            throw new IllegalStateException("Session id is undefined");
        }
        return new a_2(a, b);
    }

    private static class a_2 implements c_2 {

        private final String a;
        private final TimeZone b;

        public a_2(final String sessionId, final TimeZone timeZone) {
            this.a = sessionId;
            this.b = timeZone;
        }

        @Override
        public String getSessionId() {
            return a;
        }

        @Override
        public TimeZone getTimeZone() {
            return b;
        }

    }

    /**
     * Resets old session id and generates new one
     * @return this builder
     */
    public d_2 c() {
        // Each call discards the old id for a new random UUID, so sessions built afterwards never
        // share it.
        a = b();
        return this;
    }

}
