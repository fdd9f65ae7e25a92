/*
 * Mutable holder for one enabled flag, false until set.
 */
package app.model5;

public final class FeatureToggle {
	private boolean enabled;

	public final boolean getEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean z) {
		this.enabled = z;
	}

}
