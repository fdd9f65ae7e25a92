package com.torbedex.bridge

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.zendevia.sdk.TorbeDex
import com.zendevia.sdk.TorbeDexConfig
import java.lang.ref.WeakReference

/**
 * Started by Android before the Application's onCreate (it is declared in the manifest): keeps
 * the application context and the activity in front, for the React Native modules. It serves no
 * data.
 */
class FWInitializationProvider : ContentProvider(), Application.ActivityLifecycleCallbacks {

    private var currentActivity: WeakReference<Activity>? = null

    override fun onCreate(): Boolean {
        instance = this
        (context?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
        return true
    }

    fun getCurrentActivity(): Activity? = currentActivity?.get()?.takeUnless { it.isFinishing }

    /**
     * What the SDK was initialized with; null until [TorbeDex.init] has succeeded.
     */
    fun getInitializationState(): TorbeDexConfig? = TorbeDex.config

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity?.get() === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /**
         * The provider Android started; a detached one until then.
         */
        var instance: FWInitializationProvider = FWInitializationProvider()
            @JvmName("providerInstance") get
            private set

        @JvmStatic
        fun getInstance(): FWInitializationProvider = instance
    }
}
