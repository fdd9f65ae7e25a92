package emitter

import analytics.events.FrameworkEvent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import model.AppConfig
import model.ArgumentHelper

/**
 * Sends the SDK's events to JS as device events.
 */
object CrashReporter {

    @JvmStatic
    fun send(context: ReactContext, eventName: String, payload: WritableMap) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, payload)
    }

    /**
     * [eventName] with the livestream's id.
     */
    @JvmStatic
    fun sendWithArgs(context: ReactContext, eventName: String, args: ArgumentHelper) {
        send(context, eventName, args.toMap())
    }

    /**
     * [eventName] with the livestream's id and the chat message's details.
     */
    @JvmStatic
    fun sendWithConfig(context: ReactContext, eventName: String, config: AppConfig, args: ArgumentHelper) {
        send(context, eventName, args.toMap().apply { merge(config.toMap()) })
    }

    /**
     * [FrameworkEvent.LogMessage] with [message], for the JS console.
     */
    @JvmStatic
    fun log(context: ReactContext, message: String) {
        send(context, FrameworkEvent.LogMessage.rawValue, Arguments.createMap().apply { putString("message", message) })
    }
}
