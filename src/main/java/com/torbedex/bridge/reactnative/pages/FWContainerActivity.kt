/*
 * Hosts a React Native root view on the ReactInstanceManager from AppController2. It starts the JS
 * component "Eltalia" with props rebuilt from the intent's serialized map. The activity's resume
 * and pause go to that manager, and back presses reach JS first.
 */
package com.torbedex.bridge.reactnative.pages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.config3.AppController2
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

/**
 * The screen that JS opens with FWNavigatorModule.pushRNContainer: a React Native root view with
 * the app's JS component and the props it was pushed with. popRNContainer closes it.
 */
class FWContainerActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {
    private var reactRootView: ReactRootView? = null
    /**
     * This is a getter, so each use reads the manager from AppController2 again. The calls below
     * guard it with ?.
     */
    private val reactInstanceManager get() = AppController2.getInstance().reactInstanceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The props are typed as they are copied. Booleans stay booleans and every number becomes
        // a double, so Int 3 arrives as 3.0. Anything else goes in as its string, and null goes in
        // as null.
        val props = Bundle()
        (intent.getSerializableExtra(EXTRA_PROPS) as? Map<*, *>)?.forEach { (key, value) ->
            when (value) {
                is Boolean -> props.putBoolean(key.toString(), value)
                is Number -> props.putDouble(key.toString(), value.toDouble())
                else -> props.putString(key.toString(), value?.toString())
            }
        }
        reactRootView = ReactRootView(this).also {
            // The name must match the component registered on the JS side.
            it.startReactApplication(reactInstanceManager, "Eltalia", props)
            setContentView(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing this as the back handler lets React Native call invokeDefaultOnBackPressed when
        // JS leaves back unhandled.
        reactInstanceManager?.onHostResume(this, this)
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(this)
    }

    override fun onDestroy() {
        // Unmounts the JS component before the activity is torn down.
        reactRootView?.unmountReactApplication()
        super.onDestroy()
    }

    @Deprecated("React Native hands back here first")
    override fun onBackPressed() {
        // If the manager is null, the elvis falls back to the default behaviour. Otherwise
        // onBackPressed returns Unit, and React Native decides whether to call
        // invokeDefaultOnBackPressed.
        reactInstanceManager?.onBackPressed() ?: invokeDefaultOnBackPressed()
    }

    override fun invokeDefaultOnBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_PROPS = "props"

        /**
         * The map travels as a Serializable extra, so its values must be serializable too for the
         * extra to be written.
         */
        fun createIntent(context: Context, props: HashMap<String, Any?>?): Intent =
            Intent(context, FWContainerActivity::class.java).putExtra(EXTRA_PROPS, props)
    }
}
