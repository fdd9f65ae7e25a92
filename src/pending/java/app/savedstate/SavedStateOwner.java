/*
 * A LifecycleOwner that also hands out its SavedStateRegistry.
 */
package app.savedstate;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateOwner extends LifecycleOwner  {
    SavedStateRegistry getSavedStateRegistry();
}
