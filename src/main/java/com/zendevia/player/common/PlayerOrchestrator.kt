package com.zendevia.player.common

import com.zendevia.player.player.Player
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

    fun getCurrentPlayer(): Player? = currentPlayer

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
}
