package app.base

import androidx.fragment.app.Fragment

/**
 * A fragment that is removed before its activity is recreated for a new language, so that it is
 * built afresh; a subclass that keeps its state says no.
 */
open class RefreshableFragment : Fragment() {
    open fun needsRefresh(): Boolean = true
}
