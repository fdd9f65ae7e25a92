/*
 * A JS-facing navigation module where each action resolves its promise with a boolean telling
 * whether the action was taken, and never rejects. All actions except the two floating-player ones
 * read the current activity from FWInitializationProvider and return false when it is null.
 * Pushing starts FWContainerActivity with the JS props, and popping finishes it only when it is on
 * top. Popping a native container first exits fullscreen on a registered media listener tied to
 * the current activity, then closes the SDK player screen, otherwise reports false. The
 * floating-player methods delegate to the SDK's PiP calls.
 */
package com.torbedex.bridge.reactnative.module

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.zendevia.sdk.TorbeDex
import com.torbedex.bridge.FWInitializationProvider
import com.torbedex.bridge.reactnative.pages.FWContainerActivity
import app.locale.Logger
import app.locale.ListenerRegistry

class FWNavigatorModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "FWNavigatorModule"
    }

    /**
     * Returns the same value as currentActivity.isTaskRoot.
     */
    private fun isTaskRoot(currentActivity: Activity): Boolean {
        return if (currentActivity.isTaskRoot) {
            true
        } else {
            false
        }
    }

    @ReactMethod
    fun removeListeners(count: Int?, promise: Promise) {
        Logger.debug { "removeListeners: $count" }
        // Resolves with an empty map, unlike the boolean results of the navigation methods.
        promise.resolve(Arguments.createMap())
    }

    @ReactMethod
    fun addListener(eventName: String?, promise: Promise) {
        Logger.debug { "addListener: $eventName" }
        promise.resolve(Arguments.createMap())
    }

    @ReactMethod
    fun pushRNContainer(props: ReadableMap?, promise: Promise) {
        val currentActivity = FWInitializationProvider.instance.getCurrentActivity()
        if (currentActivity == null) {
            promise.resolve(false)
        } else {
            // The activity starts on the UI thread, but the promise below resolves at once, so
            // true means the start was scheduled, not that the screen is showing.
            UiThreadUtil.runOnUiThread {
                currentActivity.startActivity(
                    FWContainerActivity.createIntent(
                        currentActivity,
                        props?.toHashMap()
                    )
                )
            }
            promise.resolve(true)
        }
    }

    @ReactMethod
    fun canPopNativeContainer(promise: Promise) {
        val currentActivity = FWInitializationProvider.instance.getCurrentActivity()
        if (currentActivity == null) {
            promise.resolve(false)
        } else {
            // Example: a task holding only the current activity makes isTaskRoot true, so this
            // resolves false.
            promise.resolve(!isTaskRoot(currentActivity))
        }
    }

    @ReactMethod
    fun popRNContainer(promise: Promise) {
        val currentActivity = FWInitializationProvider.instance.getCurrentActivity()
        // The type check also covers null, which falls into the false branch.
        if (currentActivity is FWContainerActivity) {
            currentActivity.finish()
            promise.resolve(true)
        } else {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun popNativeContainer(promise: Promise) {
        Logger.debug { "FWNavigatorModule popNativeContainer" }
        val currentActivity = FWInitializationProvider.instance.getCurrentActivity()
        if (currentActivity == null) {
            promise.resolve(false)
            return
        }

        // The listener is only acted on when its activity is the current one, so a listener from
        // another screen falls through to the checks below.
        val activeMedia = ListenerRegistry.INSTANCE.pollListener()
        // With a null listener the left side is null and currentActivity is non-null here, so the
        // comparison is false.
        if (activeMedia?.activity == currentActivity) {
            UiThreadUtil.runOnUiThread {
                // Here popping is handled by toggling fullscreen instead of finishing the
                // activity.
                activeMedia.toggleFullscreen()
            }
            promise.resolve(true)
            return
        }

        // The SDK's player screen is matched by class name
        if (currentActivity.javaClass.name == "com.zendevia.player.pager.PlayerActivity") {
            // As with pushing, finish runs later on the UI thread while true is resolved right
            // away.
            UiThreadUtil.runOnUiThread {
                currentActivity.finish()
            }
            promise.resolve(true)
            return
        }

        // Reached when the current activity has no matching media listener and is not the player
        // screen.
        promise.resolve(false)
    }

    @ReactMethod
    fun startFloatingPlayer(promise: Promise) {
        // The promise is settled only from these callbacks, resolving true on success and false on
        // failure.
        TorbeDex.enterPip(
            onSuccess = {
                promise.resolve(true)
            },
            onFailure = {
                promise.resolve(false)
            }
        )
    }

    @ReactMethod
    fun stopFloatingPlayer(promise: Promise) {
        // The result of closePip is not checked, so this always resolves true.
        TorbeDex.closePip()
        promise.resolve(true)
    }
}
