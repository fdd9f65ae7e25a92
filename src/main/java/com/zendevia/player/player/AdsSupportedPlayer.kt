/*
 * Wraps another Player so that, for a BeforeVideoAd, it loads the ad first and plays the ad's
 * media on the wrapped player before the content. Every state of the wrapped player passes through
 * onState. There, ad playback is turned into ad events, and at the ad's end the content is
 * prepared instead of Ended being passed on. All members not overridden go straight to the wrapped
 * player.
 */
package com.zendevia.player.player

import android.os.Handler
import android.os.Looper
import app.ads.ImaAdsLoader
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.player.common.ImaAdEvent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.errors.AdErrorType
import com.zendevia.player.listeners.ImaAdListener
import com.zendevia.player.listeners.StateListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A [Player] that plays the ad of a [BeforeVideoAd] before its video: the ad that its ad tag's
 * answer names, told to [adListener] as it loads, starts and ends (or fails, and the video plays
 * at once). The end of the ad is not told to the state listeners, so the page goes on to its video.
 */
internal class AdsSupportedPlayer(
    private val player: Player,
    private val adListener: ImaAdListener,
    private val adsLoader: ImaAdsLoader = ImaAdsLoader(),
) : Player by player {

    /**
     * Kept here rather than on the wrapped player, so that the ad's Ended can be held back from
     * the listeners.
     */
    private val stateListeners = CopyOnWriteArraySet<StateListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The playable last asked for. Callbacks compare it by identity, so answers to an older
     * request are dropped.
     */
    private var content: Playable? = null
    private var adData: Map<String, String>? = null
    /**
     * Makes Started fire once per ad, even though Playing can come again after a pause.
     */
    private var adStarted = false
    private var playWhenReady = false
    private var released = false

    init {
        player.addPlayerStateListener(StateListener { state, playable, _ -> onState(state, playable) })
    }

    override fun prepare(playable: Playable, autoPlay: Boolean) {
        content = playable
        playWhenReady = autoPlay
        adData = null
        // Drops any content start still queued from an earlier ad.
        mainHandler.removeCallbacksAndMessages(null)
        val adTagUrl = (playable.feedElement as? BeforeVideoAd)?.adTagUrl
        if (adTagUrl == null) {
            player.prepare(playable, autoPlay)
            return
        }
        adsLoader.requestAds(adTagUrl, object : ImaAdsLoader.Callback {
            override fun onAdLoaded(ad: ImaAdsLoader.Ad) {
                if (released || content !== playable) return
                val data = mapOf("adId" to ad.id, "title" to ad.title, "duration" to ad.durationText, "mediaUrl" to ad.mediaUrl)
                adData = data
                adStarted = false
                adListener.onImaAdEvent(ImaAdEvent.Loaded(data))
                // The ad plays as a copy of the content with the ad's media URL. It starts at once
                // only if play was wanted by this time.
                player.prepare(playable.copy(url = ad.mediaUrl), playWhenReady)
            }

            override fun onAdError(code: Int, message: String) {
                if (released || content !== playable) return
                adListener.onImaAdEvent(ImaAdEvent.AdError(code, message, AdErrorType.LOAD))
                player.prepare(playable, playWhenReady)
            }
        })
    }

    private fun onState(state: PlayerState, playable: Playable) {
        val data = adData
        if (data != null) {
            if (state == PlayerState.Playing && !adStarted) {
                adStarted = true
                adListener.onImaAdEvent(ImaAdEvent.Started(data))
            }
            // Trace for one ad: Buffering and Playing are passed on, and the first Playing also
            // sends Started. Paused is passed on. Ended sends Completed and AllAdsCompleted and is
            // not passed on.
            if (state == PlayerState.Ended) {
                adData = null
                adListener.onImaAdEvent(ImaAdEvent.Completed(data))
                adListener.onImaAdEvent(ImaAdEvent.AllAdsCompleted(data))
                // The video starts once the player is done telling of the ad's end.
                mainHandler.post { content?.takeIf { !released }?.let { player.prepare(it, true) } }
                return
            }
        }
        stateListeners.forEach { it.onPlayerEvent(state, playable, this) }
    }

    override fun play() {
        playWhenReady = true
        player.play()
    }

    override fun pause() {
        playWhenReady = false
        player.pause()
    }

    /**
     * Goes through the overrides, so playWhenReady follows the toggle.
     */
    override fun playPause() = if (player.isPlaying) pause() else play()

    override fun addPlayerStateListener(listener: StateListener) {
        stateListeners.add(listener)
    }

    override fun removePlayerStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }

    override fun release() {
        // Set first, so late loader answers and queued content starts do nothing.
        released = true
        stateListeners.clear()
        mainHandler.removeCallbacksAndMessages(null)
        player.release()
    }
}
