/*
 * Acts as a single hook object for an optional in-app messaging module, which is loaded by
 * reflection when the object is first initialised. The lifecycle and SDK callbacks do no work
 * here, and getModuleListeners returns an empty list. onActionClicked and onPushReceived first
 * call isInAppEnabled, which returns false, so they return at once.
 */
package app.inapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.log.Logger
import kotlin.jvm.internal.Intrinsics
import sdkmodel.Action
import sdkmodel.SdkInstance
import storage.DbAdapter

object InAppModuleLoader {

    /**
     * Runs once, on first access to the object, so the reflective load happens before any callback
     * body runs.
     */
    init {
        loadInAppHandler2()
    }

    fun onActionClicked(context: Context, action: Action, sdkInstance: SdkInstance) {
        if (!isInAppEnabled(sdkInstance)) return
    }


    fun onAppBackgrounded(context: Context) {
    }

    fun onDatabaseMigrated(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
    }

    fun getModuleListeners(): List<Any> {
        return emptyList()
    }

    fun onActivityCreated(activity: Activity) {
    }

    fun onActivityPaused(activity: Activity) {

    }

    fun onActivityResumed(activity: Activity) {

    }

    fun onActivityStarted(activity: Activity) {

    }

    fun onActivityStopped(activity: Activity) {

    }

    fun onPushReceived(context: Context, pushPayload: Bundle, sdkInstance: SdkInstance) {
        if (!isInAppEnabled(sdkInstance)) {
            return
        }
    }


    fun onSdkInitialised(context: Context, sdkInstance: SdkInstance) {
    }


    fun onSdkDisabled(context: Context, sdkInstance: SdkInstance) {
    }


    private fun isInAppEnabled(sdkInstance: SdkInstance): Boolean {
        return false
    }

    private fun loadInAppHandler2() {
        // Any Throwable from looking up or instantiating the class is caught, so a missing module
        // ends in a log entry instead of a failed initialisation.
        try {

            // Reflect the InAppHandlerImpl class
            val clazz = "com.moengage.inapp.internal.InAppHandlerImpl"
            // Create instance of the InAppHandler
            val handler = Class.forName(clazz).newInstance()
            Intrinsics.checkNotNull(handler)

        } catch (e: Throwable) {
            Logger.getInstance().log("Core_InAppManager",
                getInAppUnavailableMessage()
            )
        }
    }

    private fun getInAppUnavailableMessage(): String {
        return "Core_InAppManager loadInAppHandler() : InApp Module not present "
    }
}
