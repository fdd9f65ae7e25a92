package app.valsara

import androidx.fragment.app.FragmentActivity
import app.widget.model.VideoFeedPropsModel
import app.widget.model.VideoFeedPropsParser
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.json.JSONObject

/**
 * Makes the story block for React pages: the page's props become the view's feed model, and a
 * story block fragment with that model goes into the view on the shown screen until React drops it.
 */
class ValsaRaViewManager : ViewManager<ValsaRaView, Any>() {
    override fun getName() = "ValsaRaView"

    override fun createViewInstance(reactContext: ThemedReactContext) = ValsaRaView(reactContext)

    override fun updateProperties(viewToUpdate: ValsaRaView, props: ReadableMap) {
        viewToUpdate.videoFeedPropsModel = VideoFeedPropsParser.parse(JSONObject(props.toHashMap() as Map<*, *>)) ?: VideoFeedPropsModel()
        val activity = (viewToUpdate.context as ThemedReactContext).currentActivity as? FragmentActivity ?: return
        // A story block is set up once, so new props take a new fragment.
        viewToUpdate.clear()
        viewToUpdate.valsaRaFragment = ValsaRaFragment.newInstance(viewToUpdate.videoFeedPropsModel).also {
            activity.supportFragmentManager.beginTransaction().replace(viewToUpdate.id, it).commit()
        }
    }

    override fun onDropViewInstance(view: ValsaRaView) {
        view.clear()
    }
}
