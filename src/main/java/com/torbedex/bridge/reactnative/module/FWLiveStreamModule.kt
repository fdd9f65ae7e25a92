/*
 * A React Native bridge module that, once init has registered it with the SDK analytics object,
 * receives livestream analytic events through its annotated handler. The handler passes four kinds
 * of event to CrashReporter, each with the React context, an event name and the livestream id;
 * chat messages also carry the message id, username and text. The addListener and removeListeners
 * methods only log, and nothing else is done with the listener names or counts they receive.
 */
package com.torbedex.bridge.reactnative.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.bus.FwAnalyticCallable
import com.zendevia.sdk.TorbeDex
import analytics.events.LiveStreamUserEvent
import model.AppConfig
import model.ArgumentHelper
import app.locale.Logger
import emitter.CrashReporter

class FWLiveStreamModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "LiveStreamModule"
    }

    @ReactMethod
    fun init() {
        // Registers this instance with the analytics object, so JS must call init before
        // onLivestreamEvent is reached by that path.
        TorbeDex.analytics.register(this)
    }

    @ReactMethod
    fun addListener(eventName: String?) {
        Logger.debug { "addListener: $eventName" }
    }

    @ReactMethod
    fun removeListeners(count: Int?) {
        Logger.debug { "removeListeners: $count" }
    }

    @FwAnalyticCallable
    fun onLivestreamEvent(event: LivestreamAnalyticEvent) {
        // The when is used as a statement with no else branch, so any other
        // LivestreamAnalyticEvent subtype is ignored without logging or sending.
        when (event) {
            is LivestreamAnalyticEvent.UserJoined -> {
                Logger.debug { "userJoined: $event" }
                CrashReporter.sendWithArgs(
                    reactApplicationContext,
                    LiveStreamUserEvent.UserJoin.rawValue,
                    ArgumentHelper(event.livestreamId)
                )
            }

            is LivestreamAnalyticEvent.UserLeft -> {
                Logger.debug { "userLeft: $event" }
                CrashReporter.sendWithArgs(
                    reactApplicationContext,
                    LiveStreamUserEvent.UserLeave.rawValue,
                    ArgumentHelper(event.livestreamId)
                )
            }

            is LivestreamAnalyticEvent.UserSentChatMessage -> {
                Logger.debug { "userSentChat: $event" }
                // Chat is the only case that uses sendWithConfig, packing message id, username and
                // text into AppConfig in that order alongside the livestream id.
                CrashReporter.sendWithConfig(
                    reactApplicationContext,
                    LiveStreamUserEvent.UserSendChat.rawValue,
                    AppConfig(
                        event.messageId,
                        event.username,
                        event.messageText,
                    ),
                    ArgumentHelper(event.livestreamId)
                )
            }

            is LivestreamAnalyticEvent.UserSentLike -> {
                Logger.debug { "userSentLike: $event" }
                CrashReporter.sendWithArgs(
                    reactApplicationContext,
                    LiveStreamUserEvent.UserSendLike.rawValue,
                    ArgumentHelper(event.livestreamId)
                )
            }
        }
    }
}
