/*
 * Describes a lifecycle owner that also exposes a SavedStateRegistry.
 */
package gotit;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
