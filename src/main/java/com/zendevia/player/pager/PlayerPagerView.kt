package com.zendevia.player.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Holds a [PlayerPagerFragment] for a feed's scope, for a view such as a story block.
 */
class PlayerPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var fragmentManager: FragmentManager? = null

    init {
        id = View.generateViewId()
    }

    /**
     * Shows the element at [index] of the feed of [scopeId]; [onClose] runs when the player is
     * closed.
     */
    fun initialize(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        scopeId: String,
        index: Int,
        onClose: () -> Unit,
    ) {
        this.fragmentManager = fragmentManager
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        fragmentManager.beginTransaction()
            .replace(id, PlayerPagerFragment.newInstance(scopeId, index).also { it.onClose = onClose }, PLAYER_FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    fun destroy() {
        val manager = fragmentManager ?: return
        manager.findFragmentById(id)?.let { fragment ->
            if (!manager.isStateSaved) manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        fragmentManager = null
    }

    companion object {
        const val PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG"
    }
}
