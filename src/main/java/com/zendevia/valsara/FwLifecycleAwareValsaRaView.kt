/*
 * Wraps an FwValsaRaView that is built from the same context and attributes and added as a child,
 * and passes each call straight through to it. init forwards its arguments to the inner view, then
 * watches the owner's lifecycle so that the inner view is destroyed on onDestroy without the
 * caller doing it.
 */
package com.zendevia.valsara

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zendevia.error.FwErrorListener
import com.zendevia.viewoptions.ViewOptions

/**
 * Forwards every call to an inner FwValsaRaView and destroys it with the owner's lifecycle, so
 * callers need not call destroy.
 */
class FwLifecycleAwareValsaRaView : FrameLayout {

    /**
     * Read from the inner view on every access rather than stored here.
     */
    val feedId: String
        get() = fwValsaRaView.getFeedId()

    private val fwValsaRaView: FwValsaRaView

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs) {
        // Passing the same attrs lets XML attributes set on this wrapper configure the inner view.
        fwValsaRaView = FwValsaRaView(context, attrs)
        addView(fwValsaRaView)
    }

    fun init(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        viewOptions: ViewOptions
    ) {
        fwValsaRaView.init(
            fragmentManager,
            lifecycleOwner,
            viewOptions
        )

        // Release the wrapped view when the owner is destroyed
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                // Destroys the inner view, then unregisters this observer so the lifecycle keeps
                // no reference to it.
                override fun onDestroy(owner: LifecycleOwner) {
                    fwValsaRaView.destroy()
                    lifecycleOwner.lifecycle.removeObserver(this)
                    super.onDestroy(owner)
                }
            }
        )
    }

    fun openFullscreen() {
        fwValsaRaView.openFullscreen()
    }

    fun pause() {
        fwValsaRaView.pause()
    }

    fun play() {
        fwValsaRaView.play()
    }

    fun removeOnErrorListener(listener: FwErrorListener) {
        fwValsaRaView.removeOnErrorListener(listener)
    }

    /**
     * A null listener is forwarded unchanged to the inner view.
     */
    fun setFeedLoadListener(feedLoadListener: FeedLoadListener?) {
        fwValsaRaView.setFeedLoadListener(feedLoadListener)
    }

    fun setOnErrorListener(listener: FwErrorListener) {
        fwValsaRaView.setOnErrorListener(listener)
    }

    fun setShoppingOverlayListener(shoppingOverlayListener: ValsaRaShoppingOverlayListener?) {
        fwValsaRaView.setShoppingOverlayListener(shoppingOverlayListener)
    }
}
