/*
 * Immutable holder for one enabled flag, fixed at construction.
 */
package app.model5;

public final class FlagState {
	private final boolean enabled;

	public FlagState(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean getEnabled() {
		return this.enabled;
	}

}
