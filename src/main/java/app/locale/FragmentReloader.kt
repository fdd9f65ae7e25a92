/*
 * Removes a fragment from an activity's fragment manager, first removing its nested child
 * fragments depth-first through their own child managers, using commits that tolerate state loss.
 */
package app.locale

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentReloader {
    private fun removeChildFragments(fragment: Fragment?) {
        fragment ?: return
        // Only fragments that are attached and still live are walked, so a detached or removing
        // parent is skipped.
        if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) return
        val manager = fragment.childFragmentManager
        val children = manager.fragments
        if (children.isEmpty()) return
        for (child in children) {
            removeChildFragments(child)
            // The parent is rechecked after each recursive call before its child is removed from
            // its manager.
            if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                manager.beginTransaction().remove(child).commitAllowingStateLoss()
            }
        }
    }

    fun removeFragment(activity: FragmentActivity?, fragment: Fragment?, removeChildren: Boolean = true) {
        activity ?: return
        fragment ?: return
        if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) return
        if (removeChildren) {
            removeChildFragments(fragment)
        }
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
