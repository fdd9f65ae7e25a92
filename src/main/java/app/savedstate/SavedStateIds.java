/*
 * Holds the generated resource id savedStateRegistryId as a public constant.
 */
package app.savedstate;

import ae.eltalia.shopping.parenting.R;

public abstract class SavedStateIds {
    public static final int savedStateId = R.id.savedStateRegistryId;
}
