package com.zendevia.player.common

import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.PlayerFactory
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.listeners.ImaAdListener
import com.zendevia.player.player.AdsSupportedPlayer
import com.zendevia.player.player.Player
import com.zendevia.sdk.TorbeDex
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the embedded and the fullscreen player of one feed at the same point of each element:
 * the player in front registers itself, and its position is kept by element when it hands over.
 */
class PlayerOrchestrator(private val repository: PlayerFeedElementRepository) {
    private val positions = ConcurrentHashMap<String, Long>()

    @Volatile
    private var currentPlayer: Player? = null

    @Volatile
    private var resyncOnClose = false

    /**
     * Whether the players made here repeat their video; the feed's shared view model tells.
     */
    var playerConfigProvider: PlayerConfigProvider = PlayerConfigProvider { RepeatMode.NONE }

    private val startEventStateContainer = PlayerFactory.createStartEventStateContainer()

    fun getCurrentPlayer(): Player? = currentPlayer

    /**
     * A new player for the page of [elementId], drawn on [videoPlayerView], reading through the
     * SDK's cache when its config enables it.
     */
    fun getNewRegularPlayer(elementId: String, videoPlayerView: VideoPlayerView): Player = PlayerFactory.create(
        context = videoPlayerView.context,
        display = videoPlayerView.fwPlayerView,
        autoPlayOnComplete = true,
        isCacheEnabled = TorbeDex.config?.enableCache == true,
        maxCacheSizeInBytes = MAX_CACHE_SIZE_IN_BYTES,
        handleAudioFocus = true,
        startEventStateContainer = startEventStateContainer,
        playerConfigProvider = playerConfigProvider,
    )

    /**
     * A new player for the page of [elementId] that plays its element's ad before its video, telling
     * [imaAdListener] of the ad's events.
     */
    fun getNewAdsSupportedPlayer(elementId: String, imaAdListener: ImaAdListener, videoPlayerView: VideoPlayerView): Player =
        AdsSupportedPlayer(getNewRegularPlayer(elementId, videoPlayerView), imaAdListener)

    fun setCurrentPlayer(player: Player?) {
        currentPlayer = player
    }

    /**
     * Keeps the position of the current player for the element playing.
     */
    fun syncPlayerPosition() {
        val player = currentPlayer ?: return
        val element = repository.getPlayingFeedElement() ?: return
        positions[element.elementId] = player.currentPositionMs
    }

    /**
     * Marks that the embedded player takes up the fullscreen player's position when it closes.
     */
    fun reSyncRequiresOnClose() {
        syncPlayerPosition()
        resyncOnClose = true
    }

    /**
     * Whether a hand-over is pending; reading it clears it.
     */
    fun consumeResyncOnClose(): Boolean = resyncOnClose.also { resyncOnClose = false }

    fun setPosition(elementId: String, positionMs: Long) {
        positions[elementId] = positionMs
    }

    fun getPosition(elementId: String): Long = positions[elementId] ?: 0L

    private companion object {
        const val MAX_CACHE_SIZE_IN_BYTES = 100L * 1024 * 1024
    }
}
