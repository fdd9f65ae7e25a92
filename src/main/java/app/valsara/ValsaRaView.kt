package app.valsara

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.widget.model.VideoFeedPropsModel

class ValsaRaView : FrameLayout {
    var valsaRaFragment: ValsaRaFragment? = null
    /**
     * Callers get a default model until one is assigned.
     */
    var videoFeedPropsModel: VideoFeedPropsModel = VideoFeedPropsModel()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    /** Takes the story block's fragment out of its screen; a screen already destroyed took it with it. */
    fun clear() {
        valsaRaFragment?.takeIf { it.isAdded }?.let { it.parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        valsaRaFragment = null
    }
}
