/*
 * Immutable value pairing two flags that tell whether an FCM token and a secondary token have been
 * sent; equality, hash and text form all come from both flags.
 */
package app.model5;

public final class TokenState {
	private final boolean hasSentFcmToken;
	private final boolean hasSentSecondaryToken;

	public TokenState(boolean hasSentFcmToken, boolean hasSentSecondaryToken) {
		this.hasSentFcmToken = hasSentFcmToken;
		this.hasSentSecondaryToken = hasSentSecondaryToken;
	}

	public final boolean getHasSentFcmToken() {
		return this.hasSentFcmToken;
	}

	public final boolean getHasSentSecondaryToken() {
		return this.hasSentSecondaryToken;
	}

	@Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof TokenState)) {
            return false;
        }
        TokenState tokenState = (TokenState) other;
        if (this.hasSentFcmToken != tokenState.hasSentFcmToken) {
            return false;
        }
        return this.hasSentSecondaryToken == tokenState.hasSentSecondaryToken;
    }

    public int hashCode() {
        // Computed as fcm*31 + secondary, using Boolean.hashCode (1231 for true, 1237 for false).
        // (true, false) gives 1231*31 + 1237 = 39398, and states that are equal always hash alike.
        return (Boolean.hashCode(this.hasSentFcmToken) * 31) + Boolean.hashCode(this.hasSentSecondaryToken);
    }

    public String toString() {
        return "TokenState(hasSentFcmToken=" + this.hasSentFcmToken + ", hasSentSecondaryToken=" + this.hasSentSecondaryToken + ')';
    }

}
