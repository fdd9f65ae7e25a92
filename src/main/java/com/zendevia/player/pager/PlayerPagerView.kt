package com.zendevia.player.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * The embedded player of a story block: holds a [PlayerPagerFragment] for the block's scope.
 */
class PlayerPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var fragmentManager: FragmentManager? = null
    private var onClose: (() -> Unit)? = null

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
        this.onClose = onClose
        if (lifecycleOwner.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED) return
        fragmentManager.beginTransaction()
            .replace(id, PlayerPagerFragment.newInstance(scopeId, index), PLAYER_FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    fun destroy() {
        val manager = fragmentManager ?: return
        manager.findFragmentById(id)?.let { fragment ->
            if (!manager.isStateSaved) manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        fragmentManager = null
        onClose?.invoke()
        onClose = null
    }

    companion object {
        const val PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG"
    }
}
