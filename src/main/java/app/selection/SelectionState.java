/*
 * Holds two insertion-ordered sets of ids and a FeatureToggle. Each getter returns the live field,
 * so callers read and change the state directly.
 */
package app.selection;

import app.model5.FeatureToggle;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SelectionState {
    private final Set selectedIds = new LinkedHashSet();
    private final Set removedIds = new LinkedHashSet();
    private final FeatureToggle history = new FeatureToggle();

    public final Set getSelectedIds() {
        return selectedIds;
    }

    public final FeatureToggle getHistory() {
        return history;
    }

    public final Set getRemovedIds() {
        return removedIds;
    }
}
