/*
 * Shows a FwValsaRaView inside a fragment and shapes its container from the props model's right
 * margin and corner radius. The model is rebuilt from JSON in onCreateView. onViewCreated then
 * applies the corner radius, initialises the view with options built from the model, and registers
 * the fragment with ListenerRegistry, which onDestroyView undoes. Callers can set listeners at any
 * time and can drive play, pause and fullscreen through the held view.
 */
package app.valsara

import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import app.base.RefreshableFragment
import com.zendevia.valsara.FeedLoadListener
import com.zendevia.valsara.FwValsaRaView
import com.zendevia.valsara.FwValsaRaView.OnFullscreenStateChangeListener
import com.zendevia.viewoptions.ViewOptions
import valsara.binding.ValsaRaLayoutBinding
import app.locale.ListenerRegistry
import app.locale.LocaleManager
import app.locale.SizeConverter
import app.locale.ViewOptionsFactory
import model.VideoFeedPropsEncoder
import app.widget.model.VideoFeedPropsModel
import app.widget.model.VideoFeedPropsParser
import org.json.JSONObject

/**
 * Hosts a FwValsaRaView configured from a VideoFeedPropsModel. The model arrives as JSON in the
 * arguments, so it survives fragment re-creation.
 */
class ValsaRaFragment : RefreshableFragment() {
    private var layoutParams: FrameLayout.LayoutParams? = null
    private var videoFeedPropsModel: VideoFeedPropsModel? = null
    private var valsaRaView: FwValsaRaView? = null
    private var binding: ValsaRaLayoutBinding? = null
    /**
     * Throws when binding is null, which is the case before onCreateView and after onDestroyView,
     * so use it only while the view exists.
     */
    private val viewBinding: ValsaRaLayoutBinding
        get() = binding!!

    /**
     * Listeners set before setupValsaRa are only stored, and setupValsaRa applies them.
     * Listeners set afterwards go straight to the view.
     */
    private var isValsaRaReady: Boolean = false
    private var feedLoadListener: FeedLoadListener? = null
    private var fullscreenListener: OnFullscreenStateChangeListener? = null

    private fun setupValsaRa() {
        // Options come from ViewOptionsFactory using the current context and the model, which is
        // still null if no JSON was passed.
        val viewOptionsBuilder: ViewOptions.Builder = ViewOptionsFactory.createViewOptions(context, videoFeedPropsModel)
        // init must run before the listeners are attached below. Passing the view lifecycle
        // ties playback to this fragment's current view.
        valsaRaView?.init(childFragmentManager, viewLifecycleOwner, viewOptionsBuilder.build())
        isValsaRaReady = true
        if (layoutParams != null) {
            viewBinding.valsaRaContainer.layoutParams = layoutParams
            viewBinding.root.requestLayout()
        }
        // Stored listeners, possibly null, are applied here so that any set before the view was
        // ready are not lost.
        valsaRaView?.setFeedLoadListener(feedLoadListener)
        valsaRaView?.setOnFullscreenStateChangeListener(fullscreenListener)
    }

    private fun applyCornerRadius() {
        videoFeedPropsModel?.cornerRadius?.let {
            // A radius of zero is accepted and negative radii are skipped; a value of 8 is treated
            // as dp and converted to pixels before the outline is built.
            if (it >= 0) {
                viewBinding.valsaRaContainer.outlineProvider =
                    RoundedOutlineProvider(SizeConverter.dpToPx(it.toFloat(), requireContext()).toFloat())
                // Without clipToOutline the outline would only shape shadows, not the drawn
                // content.
                viewBinding.valsaRaContainer.clipToOutline = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ValsaRaLayoutBinding.inflate(inflater)
        // The key must match the one written in newInstance; a missing argument leaves the model
        // null and skips the margin and corner setup.
        arguments?.getString("videoFeedPropsModel")?.let { videoFeedPropsModel = VideoFeedPropsParser.parse(JSONObject(it)) }
        videoFeedPropsModel?.marginRight?.let {
            // Only a positive right margin replaces the container's layout params; for example, 16
            // becomes a right margin of 16 dp in pixels, with the other margins at 0.
            if (it > 0) {
                val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                params.setMargins(0, 0, SizeConverter.dpToPx(it.toFloat(), requireContext()), 0)
                viewBinding.valsaRaContainer.layoutParams = params
            }
        }
        LocaleManager.getOrCreate(requireContext()).wrapContext(requireContext())
        viewBinding.valsaRaView.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        valsaRaView = viewBinding.valsaRaView
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy, and any later use of viewBinding
        // throws.
        binding = null
        ListenerRegistry.INSTANCE.removeListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding and valsaRaView are already set.
        applyCornerRadius()
        setupValsaRa()
        ListenerRegistry.INSTANCE.addListener(this)
    }

    companion object {
        /**
         * A null model stores an empty Bundle, so onCreateView finds no JSON.
         */
        fun newInstance(model: VideoFeedPropsModel?) = ValsaRaFragment().apply {
            arguments = Bundle().apply {
                model?.let {
                    putString("videoFeedPropsModel", VideoFeedPropsEncoder.encode(model).toString())
                }
            }
        }
    }

    class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // Rounds the whole view bounds; null arguments leave the outline untouched.
            if (view != null && outline != null) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    fun isFullscreen(): Boolean {
        // Reports false while no view has been attached.
        return valsaRaView?.isFullscreen ?: false
    }

    fun pause() {
        valsaRaView?.pause()
    }

    fun play() {
        valsaRaView?.play()
    }

    fun setFeedLoadListener(listener: FeedLoadListener?) {
        feedLoadListener = listener
        if (isValsaRaReady) {
            valsaRaView?.setFeedLoadListener(listener)
        }
    }

    fun setOnFullscreenStateChangeListener(listener: OnFullscreenStateChangeListener?) {
        fullscreenListener = listener
        if (isValsaRaReady) {
            valsaRaView?.setOnFullscreenStateChangeListener(listener)
        }
    }

    fun toggleFullscreen() {
        valsaRaView?.toggleFullscreen()
    }
}
