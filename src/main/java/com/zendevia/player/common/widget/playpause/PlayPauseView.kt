/*
 * A FrameLayout that shows a single play/pause button for a playback controller. init binds DI to
 * the view, sets visibility from an injected flag and wires the click. Each click reports
 * analytics through the shared view model, toggles playback, then notifies the commander and the
 * optional listener. As a StateListener, the view swaps the button's icon and talkback text on
 * every player event. The view model, the visibility flag and playId are resolved lazily from the
 * DI scope on first read, so the scope must be able to provide them by then.
 */
package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPlayPauseBinding
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController
import androidx.lifecycle.ViewModelProvider

internal class PlayPauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), StateListener, PlayPauseController, ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val binding = FwPlayerCommonViewPlayPauseBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Empty parameters for the view model factory. Each lazy value below has its own holder.
     */
    private val viewModelParams = ParametersHolder()

    // Resolved through the nearest ViewModelStoreOwner with a factory provided by the DI scope
    private val viewModel: PlayInteractionTrackingViewModel by SynchronizedLazyImpl({
        val key = createKey("", PlayInteractionTrackingViewModel::class.java)
        val factory = summonFactory(key, viewModelParams) as ViewModelProvider.Factory
        // Throws with this message if no owner is found from this view.
        val owner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
        // The instance lives in the owner's ViewModelStore, under a key built from the scope's id,
        // so it can outlive this view.
        ViewModelProvider(owner, factory).get(
            key.getViewModelKey(scope.scopeId),
            PlayInteractionTrackingViewModel::class.java
        )
    }, null)

    private val isPlayPauseButtonVisibleParams = ParametersHolder()

    /**
     * Resolved once and cached. Throws if the scope has no Boolean under this qualifier.
     */
    private val isPlayPauseButtonVisible: Boolean by SynchronizedLazyImpl({
        val key = createKey("PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER", Boolean::class.javaObjectType)
        val value: Boolean? = scope.provideOrNull(key, isPlayPauseButtonVisibleParams)
        value ?: error("No value found for type " + Boolean::class.javaObjectType)
    }, null)

    private val playIdParams = ParametersHolder()
    /**
     * First read on the first click, so a missing value throws inside the click handler.
     */
    private val playId: String by SynchronizedLazyImpl({
        val key = createKey("playId", String::class.java)
        val value: String? = scope.provideOrNull(key, playIdParams)
        value ?: error("No value found for type " + String::class.java)
    }, null)

    private var valsaRaCommander: ValsaRaCommander? = null
    private var playPauseClickListener: (() -> Unit)? = null
    /**
     * Set only by init. updatePlayer checks it to tell whether init has run.
     */
    private lateinit var playable: Playable

    /**
     * Each call adds both the view model and this view as listeners on the given controller, and
     * replaces the click listener, so clicks always act on the latest controller.
     */
    private fun setPlaybackController(playbackController: PlayerPlaybackController) {
        viewModel.registerPlaybackLifeCycle(playbackController)

        playbackController.addPlayerStateListener(this)

        setOnClickListener {
            val playable = playable
            // Runs before playPause, so the view model sees the state from before the toggle. For
            // example, a click on a playing video is reported as a pause.
            viewModel.makeAnalyticsEventAndCallback(
                playbackController = playbackController,
                playable = playable,
                playId = playId
            )

            playbackController.playPause()
            valsaRaCommander?.onUserPlayVideo()
            playPauseClickListener?.invoke()
        }
    }

    override fun init(
        playbackController: PlayerPlaybackController,
        playable: Playable,
        caption: String,
        valsaRaCommander: ValsaRaCommander?,
        playPauseClickListener: (() -> Unit)?
    ) {
        // Runs before the lazy DI values below are first read.
        bindDiToViewLifecycle()

        // First read of the injected flag, which resolves and caches it.
        isVisible = isPlayPauseButtonVisible
        this.playable = playable
        this.valsaRaCommander = valsaRaCommander
        this.playPauseClickListener = playPauseClickListener
        setPlaybackController(playbackController)
    }

    /**
     * Hides the control while an ad plays; [unfreeze] shows it again as its setting says.
     */
    fun freeze() {
        isVisible = false
    }

    fun unfreeze() {
        // Restores the injected setting, so a button configured as hidden stays hidden.
        isVisible = isPlayPauseButtonVisible
    }

    /**
     * Controls [player] from now on, in place of the one given to [init]; before init it waits for
     * init's.
     */
    fun updatePlayer(player: Player) {
        // Before init, playable is unset, so the call is ignored. After init, the player takes
        // over as the playback controller.
        if (::playable.isInitialized) setPlaybackController(player)
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // The icon and text come from player.isPlaying, not from state. The talkback text names
        // the action a tap would take: pause while playing, play otherwise.
        val playPauseDrawable = if (player.isPlaying) {
            binding.btnPlayPause.contentDescription =
                context.getString(R.string.fw_player_common__talkback_playback_pause_btn)
            R.drawable.fw_player_common__ic_pause
        } else {
            binding.btnPlayPause.contentDescription =
                context.getString(R.string.fw_player_common__talkback_playback_play_btn)
            R.drawable.fw_player_common__ic_play
        }
        binding.btnPlayPause.setImageResource(playPauseDrawable)
    }
}
