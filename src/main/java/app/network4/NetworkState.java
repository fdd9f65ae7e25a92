/*
 * Holds four connectivity flags as an immutable value. Equality and hashing cover all four flags,
 * so snapshots with the same flags compare equal and hash alike.
 */
package app.network4;

/**
 * Immutable snapshot of the monitored connectivity properties.
 */
public final class NetworkState {

    private final boolean connected;

    private final boolean validated;

    private final boolean metered;

    /**
     * Stored in the negative form, so true means the connection is not roaming.
     */
    private final boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public final boolean getConnected() {
        return connected;
    }

    public final boolean getMetered() {
        return metered;
    }

    public final boolean getNotRoaming() {
        return notRoaming;
    }

    public final boolean getValidated() {
        return validated;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Because the class is final, instanceof matches only NetworkState itself, which keeps
        // equals symmetric.
        if (!(other instanceof NetworkState)) return false;
        NetworkState that = (NetworkState) other;
        if (connected != that.connected) return false;
        if (validated != that.validated) return false;
        if (metered != that.metered) return false;
        return notRoaming == that.notRoaming;
    }

    @Override
    public int hashCode() {
        // Combines the flags in the same order that equals compares them, using Boolean.hashCode
        // (1231 for true, 1237 for false). With all four false this gives
        // ((1237*31+1237)*31+1237)*31+1237 = 38079808.
        int result = Boolean.hashCode(connected);
        result = 31 * result + Boolean.hashCode(validated);
        result = 31 * result + Boolean.hashCode(metered);
        result = 31 * result + Boolean.hashCode(notRoaming);
        return result;
    }

    @Override
    public String toString() {
        // The labels carry an "is" prefix that the getters do not, so logged names differ from the
        // accessor names.
        return "NetworkState(isConnected=" + connected
                + ", isValidated=" + validated
                + ", isMetered=" + metered
                + ", isNotRoaming=" + notRoaming + ")";
    }
}
