/*
 * Integration tests that drive LivestreamChannel against a stub server started once for the whole
 * class: chat echo and refusal, poll tallies, heart totals seen by a second viewer, and rejoining
 * after the socket drops. Each test wraps its checks in a 20-second timeout, so a missing emission
 * fails the test instead of hanging it. Leaving happens outside the timeout, so every channel is
 * released even when its flows emit late.
 */
package com.zendevia.channelconn

import ae.eltalia.shopping.parenting.start.StubServerRule
import com.zendevia.channelconn.heart.HeartBatch
import com.zendevia.network.websocket.WebSocketClient
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The livestream channel against the stub server's livestream stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LivestreamChannelTest {

    /**
     * As a ClassRule the server is set up before the first test and torn down after the last, so
     * all four tests talk to the same instance.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }

    @Test
    fun sentChatComesBackOnTheChannelAndAnEmptyOneIsRefused() = runBlocking {
        val channel = LivestreamChannel("ls-test", null)
        withTimeout(20_000) {
            // The collector is started before the send, so the echoed message can be caught by it.
            val echoed = async { channel.chatMessageFlow.first() }
            assertEquals(LivestreamEventResult.Success, channel.sendChatMessageResult("Hello there"))
            val message = echoed.await()
            assertEquals("Hello there", message.text)
            assertTrue(message.username.startsWith("viewer"))
            // A message of only whitespace gives Failed rather than Success.
            assertTrue(channel.sendChatMessageResult(" ") is LivestreamEventResult.Failed)
            // vote returns a pair whose second part carries the tally; one vote for Blue gives the
            // map with Blue counted once.
            assertEquals(mapOf("Blue" to 1), channel.vote("poll-1", "Blue").second?.optionTally)
        }
        channel.leave()
    }

    @Test
    fun aViewerWhoJoinsAfterTwoVotesReadsTheirTally() = runBlocking {
        val voter = LivestreamChannel("ls-poll", null)
        val late = LivestreamChannel("ls-poll-late", null)
        withTimeout(20_000) {
            voter.vote("poll-1", "Blue")
            val tally = voter.vote("poll-1", "Pink").second
            // The late viewer's first poll emission must match the tally returned by the second
            // vote.
            assertEquals(tally, late.pollFlow.first().tally)
        }
        voter.leave()
        late.leave()
    }

    @Test
    fun aViewerWhoJoinsAfterTwoHeartsReadsTheirTotal() = runBlocking {
        val sender = LivestreamChannel("ls-hearts", null)
        val late = LivestreamChannel("ls-hearts", null)
        withTimeout(20_000) {
            sender.sendHeart()
            sender.sendHeart()
            // After two sendHeart calls, the late viewer's first heart event must equal
            // HeartBatch(0, 2).
            assertEquals(HeartBatch(0, 2), late.heartEventFlow.first())
        }
        sender.leave()
        late.leave()
    }

    @Test
    fun afterTheSocketFailsTheNextSendJoinsAgainAndItsChatComesBack() = runBlocking {
        val client = WebSocketClient()
        val channel = LivestreamChannel("ls-test-again", null, client)
        // Reflection exposes the client's private webSocket field, both to drop the connection by
        // hand and to see when the client has cleared it.
        val socket = WebSocketClient::class.java.getDeclaredField("webSocket").apply { isAccessible = true }
        withTimeout(20_000) {
            assertEquals(LivestreamEventResult.Success, channel.join())
            (socket.get(client) as okhttp3.WebSocket).cancel() // the connection drops
            // Polls every 20 ms until the client nulls the field, so the send below runs only
            // after the drop has been noticed and must join again.
            while (socket.get(client) != null) delay(20)
            val echoed = async { channel.chatMessageFlow.first() }
            assertEquals(LivestreamEventResult.Success, channel.sendChatMessageResult("Back again"))
            assertEquals("Back again", echoed.await().text)
        }
        channel.leave()
    }
}
