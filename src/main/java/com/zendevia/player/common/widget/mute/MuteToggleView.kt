/*
 * A mute button that gets AudioStateObservable from its view's DI scope once init binds it. Taps
 * toggle the shared mute state. The icon and talkback text follow the muted flow, so every toggle
 * observing the same observable updates together. Until that flow emits, the image has no icon.
 */
package com.zendevia.player.common.widget.mute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.R
import kotlinx.coroutines.launch

/**
 * Mutes and unmutes the players of the feed it sits in.
 */
class MuteToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val image: ImageView =
        LayoutInflater.from(context).inflate(R.layout.fw_player_common__view_mute_control, this, false) as ImageView

    /**
     * Lazy, so injection happens only after bindDiToViewLifecycle in init.
     */
    private val audioStateObservable: AudioStateObservable by lazyInject()

    init {
        addView(image)
    }

    fun init() {
        bindDiToViewLifecycle()
        image.setOnClickListener { audioStateObservable.toggleMute() }
        // Without a view-tree lifecycle owner the flow is never collected and the icon stays
        // unset.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            audioStateObservable.isMutedFlow.collect { muted ->
                image.setImageResource(if (muted) R.drawable.fw_player_common__ic_mute else R.drawable.fw_player_common__ic_unmute)
                // The description names the action a tap takes: unmute while muted, mute
                // otherwise.
                image.contentDescription = context.getString(
                    if (muted) R.string.fw_player_common__talkback_playback_unmute_btn else R.string.fw_player_common__talkback_playback_mute_btn,
                )
            }
        }
    }
}
