/*
 * Shows a feed as a list or grid of thumbnails. It owns a feed scope and a main-thread coroutine
 * scope that loads the scope's repository into an adapter. A message line in the middle shows a
 * missing SDK, an empty feed or a load error. Calling init rebuilds everything from the options,
 * and destroy or detaching from the window cancels the load and unbinds the feed scope. A tap
 * looks up the element in the repository, tells the listener, and starts the player activity at
 * that index.
 */
package com.zendevia.videofeed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.getActivity
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.error.sdk.SdkLevelError
import com.zendevia.feed.FeedScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A feed of videos as a row, a column or a grid of thumbnails. A tap tells the
 * [FeedItemClickListener] and opens the fullscreen player on that item.
 */
class FwVideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val recyclerView = RecyclerView(context)
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private var uiScope: CoroutineScope? = null
    private var feedScope: FeedScope? = null
    private var adapter: FeedItemAdapter? = null
    private var itemClickListener: FeedItemClickListener? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Lays the feed out as [viewOptions] say and loads it. Without an initialized SDK the view
     * shows why and loads nothing.
     */
    fun init(viewOptions: ViewOptions) {
        // Tears down any earlier feed first, so calling init again does not leave a second load
        // running.
        destroy()
        if (!SdkStateHolder.isSdkInitialized()) {
            // Returns before any scope is created, so refresh does nothing until init succeeds.
            messageView.text = SdkLevelError.SdkNotInitialized.message
            return
        }
        val layout = viewOptions.layoutOption
        layout.backgroundColor?.let { setBackgroundColor(it) }
        recyclerView.layoutManager = when (layout.feedLayout) {
            // A column count of zero or less becomes one column.
            FeedLayout.GRID -> GridLayoutManager(context, layout.columnCount.coerceAtLeast(1))
            FeedLayout.VERTICAL -> LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            FeedLayout.HORIZONTAL -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        val scope = FeedScope(viewOptions).also { feedScope = it }
        // Without a globally registered image loader this is null, and the thumbnails are drawn
        // without posters.
        val imageLoader = GlobalDiScope.provideOrNull(createKey("", ImageLoader::class.java), ParametersHolder())
        // The callback keeps this call's feed scope, so taps look up elements in the feed that was
        // loaded for them.
        adapter = FeedItemAdapter(viewOptions, imageLoader) { index -> onItemClicked(scope, index) }
        recyclerView.adapter = adapter
        // Clears any earlier message before the new load starts.
        messageView.text = null
        // Uses a supervisor job on the main dispatcher, so load results update the views on the
        // main thread and cancel stops them.
        uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            launch {
                // A cancelled load never reaches these callbacks, so a destroyed view is not
                // updated.
                scope.repository.load()
                    .onSuccess { elements ->
                        adapter?.elements = elements
                        // The message shows only when the loaded feed is empty; otherwise the grid
                        // alone shows the items.
                        messageView.text = if (elements.isEmpty()) EMPTY_FEED else null
                    }
                    .onFailure { messageView.text = it.message ?: it.toString() }
            }
        }
    }

    fun setOnFeedItemClickListener(listener: FeedItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Loads the feed again with the options it was set up with.
     */
    fun refresh() {
        // Init tears down the current scope and builds a new one from the same options. After
        // destroy the scope is null, so this does nothing.
        feedScope?.viewOptions?.let(::init)
    }

    /**
     * Stops loading and lets go of the feed; [init] starts again.
     */
    fun destroy() {
        uiScope?.cancel()
        uiScope = null
        // Unbinding and nulling the scope also stops refresh from working until init is called
        // again.
        feedScope?.unbind()
        feedScope = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching ends the feed for good; attaching again shows nothing new until init is
        // called.
        destroy()
    }

    private fun onItemClicked(scope: FeedScope, index: Int) {
        // Reads the repository's current elements at tap time; an index past their end is ignored,
        // with no callback and no player.
        val element = scope.repository.feedElements.value.getOrNull(index) ?: return
        itemClickListener?.onItemClicked(
            FeedItemClickListener.FeedItem(element.elementId, element.elementCaption, index, element.elementVariant),
        )
        // A context with no activity behind it gets NEW_TASK, since an activity started from
        // outside an activity needs a new task.
        val launchMode = if (getActivity() == null) PlayerLaunchMode.NEW_TASK else PlayerLaunchMode.DEFAULT
        context.startActivity(
            PlayerActivity.getIntent(context, scope.scopeId, scope.scopeId, PlayerActivity.EntryPoint.VIDEO_FEED, index, launchMode),
        )
    }

    private companion object {
        /**
         * Only shown after a successful load with no elements.
         */
        const val EMPTY_FEED = "No videos"
    }
}
