package com.zendevia.player.pager

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.analyticsevents.player.VideoAnalyticsEvent
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.openUrl
import com.zendevia.common.product.Product
import com.zendevia.common.toggleKeepScreenOn
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.imageloading.ImageLoader
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.viewoptions.ViewOptions
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The SDK's fullscreen player: the elements of a feed, one page each, swiped up and down, the one
 * in view playing in ExoPlayer. It finds the feed through the scope whose id it is started with.
 */
class PlayerActivity : FragmentActivity() {

    enum class EntryPoint {
        STORY_BLOCK,
        VIDEO_FEED,
    }

    private lateinit var repository: PlayerFeedElementRepository
    private lateinit var viewOptions: ViewOptions
    private lateinit var player: ExoPlayer
    private lateinit var pager: ViewPager2
    private lateinit var muteButton: Button
    private lateinit var cartButton: Button
    private lateinit var statusView: TextView
    private val handler = Handler(Looper.getMainLooper())
    private val shopping get() = TorbeDex.shoppingImpl
    private var imageLoader: ImageLoader? = null
    private var currentPage: PageHolder? = null
    private var joinedLivestreamId: String? = null
    private var embedInstanceId = ""
    private var orchestrator: PlayerOrchestrator? = null
    private var fullscreenStateHolder: FullscreenStateHolder? = null
    private var valsaRaCommander: ValsaRaCommander? = null
    private var pipObservable: PipObservable? = null
    private var parentScopeHolder: ParentScopeHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scope = ScopeRegistry.find(intent.getStringExtra(EXTRA_SCOPE_ID))
        val feed = scope?.provideOrNull(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
        if (scope == null || feed == null) {
            finish()
            return
        }
        repository = feed
        viewOptions = scope.provideOrNull(createKey("", ViewOptions::class.java), ParametersHolder()) ?: ViewOptions()
        imageLoader = scope.provideOrNull(createKey("", ImageLoader::class.java), ParametersHolder())
        orchestrator = scope.provideOrNull(createKey("", PlayerOrchestrator::class.java), ParametersHolder())
        fullscreenStateHolder = scope.provideOrNull(createKey("", FullscreenStateHolder::class.java), ParametersHolder())
        valsaRaCommander = scope.provideOrNull(createKey("", ValsaRaCommander::class.java), ParametersHolder())
        pipObservable = scope.provideOrNull(createKey("", PipObservable::class.java), ParametersHolder())
        parentScopeHolder = scope.provideOrNull(createKey("", ParentScopeHolder::class.java), ParametersHolder())
        embedInstanceId = intent.getStringExtra(EXTRA_EMBED_INSTANCE_ID).orEmpty()
        fullscreenStateHolder?.setFullscreen(embedInstanceId, true)
        valsaRaCommander?.setFullscreen(true)
        player = ExoPlayer.Builder(this).build().apply {
            repeatMode = if (viewOptions.playerOption.autoPlayOnComplete) Player.REPEAT_MODE_OFF else Player.REPEAT_MODE_ONE
            volume = if (TorbeDex.config?.muteOnLaunch == true) 0f else 1f
            addListener(PlaybackListener())
        }
        setContentView(buildLayout())
        toggleKeepScreenOn(true)
        lifecycleScope.launch {
            if (repository.feedElements.value.isEmpty()) repository.load()
            repository.feedElements.collect { elements ->
                (pager.adapter as PageAdapter).elements = elements
                if (elements.isEmpty()) statusView.text = NO_VIDEOS
                pager.setCurrentItem(intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, (elements.size - 1).coerceAtLeast(0)), false)
            }
        }
        lifecycleScope.launch {
            shopping.cartItemCount.collect { cartButton.text = String.format(Locale.ROOT, CART_LABEL, it) }
        }
        lifecycleScope.launch {
            shopping.cartBehaviour.collect { cartButton.visibility = if (it == Shopping.CartBehaviour.NoCart) View.GONE else View.VISIBLE }
        }
        lifecycleScope.launch {
            shopping.ctaButtonStatus.collect { status -> currentPage?.showCtaStatus(status) }
        }
    }

    override fun onResume() {
        super.onResume()
        TorbeDex.activePlayer = WeakReference(this)
        if (::player.isInitialized && viewOptions.playerOption.autoplay) player.play()
    }

    override fun onPause() {
        super.onPause()
        if (!::player.isInitialized) return
        keepPosition()
        if (!isInPictureInPictureMode) player.pause()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: android.content.res.Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (!isInPictureInPictureMode && isFinishing) pipObservable?.onPipClosed() else pipObservable?.onPipModeChanged(isInPictureInPictureMode)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        leaveLivestream()
        fullscreenStateHolder?.setFullscreen(embedInstanceId, false)
        valsaRaCommander?.setFullscreen(false)
        parentScopeHolder?.release()
        if (TorbeDex.activePlayer?.get() === this) TorbeDex.activePlayer = null
        if (::player.isInitialized) player.release()
    }

    private fun buildLayout(): View {
        pager = ViewPager2(this).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = PageAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) = showPage(position)
            })
        }
        val closeButton = textButton(CLOSE) { finish() }
        muteButton = textButton(if (player.volume == 0f) UNMUTE else MUTE) { toggleMute() }
        muteButton.visibility = if (viewOptions.playerOption.showMuteButton) View.VISIBLE else View.GONE
        val shareButton = textButton(SHARE) { share() }
        shareButton.visibility = if (viewOptions.playerOption.showShareButton) View.VISIBLE else View.GONE
        cartButton = textButton(String.format(Locale.ROOT, CART_LABEL, 0)) { shopping.onCartClickListener?.onCartClick() }
        val topBar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(closeButton)
            addView(muteButton)
            addView(shareButton)
            addView(cartButton)
        }
        statusView = TextView(this).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
        return FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
            addView(statusView, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.CENTER))
            addView(topBar, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.START))
        }
    }

    private fun textButton(label: String, onClick: () -> Unit) = Button(this).apply {
        text = label
        isAllCaps = false
        setOnClickListener { onClick() }
    }

    private fun showPage(position: Int) {
        val element = repository.feedElements.value.getOrNull(position) ?: return
        keepPosition()
        repository.setPlayingFeedElementIndex(position)
        handler.removeCallbacksAndMessages(null)
        leaveLivestream()
        currentPage?.playerView?.player = null
        val page = (pager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(position) as? PageHolder
        currentPage = page
        statusView.text = null
        val url = playbackUrl(element)
        if (url == null) {
            player.stop()
            statusView.text = if (element is Livestream) LIVESTREAM_NOT_STARTED else NO_VIDEO_FILE
        } else {
            page?.playerView?.player = player
            player.setMediaItem(MediaItem.fromUri(url), orchestrator?.getPosition(element.elementId) ?: 0L)
            player.prepare()
            player.playWhenReady = viewOptions.playerOption.autoplay
        }
        if (element is Livestream) {
            joinedLivestreamId = element.id
            TorbeDex.analytics.report(LivestreamAnalyticEvent.UserJoined(element.id))
        }
        page?.bind(element)
    }

    /**
     * Keeps where the element playing is, for the embedded player it came from.
     */
    private fun keepPosition() {
        val element = currentPage?.let { repository.getPlayingFeedElement() } ?: return
        orchestrator?.setPosition(element.elementId, player.currentPosition)
    }

    private fun leaveLivestream() {
        joinedLivestreamId?.let { TorbeDex.analytics.report(LivestreamAnalyticEvent.UserLeft(it)) }
        joinedLivestreamId = null
    }

    private fun toggleMute() {
        player.volume = if (player.volume == 0f) 1f else 0f
        muteButton.text = if (player.volume == 0f) UNMUTE else MUTE
    }

    private fun share() {
        val element = repository.getPlayingFeedElement() ?: return
        val link = element.elementShareUrl.ifEmpty {
            viewOptions.playerOption.shareBaseUrl?.let { "$it?video=${element.elementId}" } ?: return
        }
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link),
                element.elementCaption,
            ),
        )
    }

    private fun onCtaClicked(video: Video) {
        val cta = video.callToAction ?: return
        if (viewOptions.playerOption.sdkHandleCtaButtonClick) {
            openUrl(cta.url)
        } else {
            TorbeDex.analytics.report(VideoAnalyticsEvent.OnCtaButtonClicked(video.id, cta.title, cta.url))
        }
    }

    /**
     * Lets the app fill in the products, then lists them; picking one shows its details and
     * buttons.
     */
    private fun showProducts(products: List<Product>) {
        shopping.hydrate(products) { hydrated ->
            runOnUiThread {
                if (isFinishing) return@runOnUiThread
                val available = hydrated.filter { it.id != null }
                AlertDialog.Builder(this)
                    .setTitle(PRODUCTS)
                    .setItems(available.map { productLabel(it) }.toTypedArray()) { _, which -> showProduct(available[which]) }
                    .show()
            }
        }
    }

    private fun productLabel(product: Product): String {
        val unit = product.units.firstOrNull()
        val price = unit?.price?.let { runCatching { it.format(Locale.getDefault()) }.getOrNull() }
        return listOfNotNull(product.name ?: product.id, price).joinToString(" - ")
    }

    private fun showProduct(product: Product) {
        val productId = product.id ?: return
        val unit = product.units.firstOrNull { it.isAvailable } ?: product.units.firstOrNull()
        val options = shopping.viewOptions.value
        val ctaLabel = when (options.productDetailsOptions.shoppingCtaButtonOptions.text) {
            ShoppingCtaButtonOptions.Text.ADD_TO_CART -> ADD_TO_CART
            ShoppingCtaButtonOptions.Text.SHOP_NOW -> SHOP_NOW
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(productLabel(product))
            .setMessage(product.description.orEmpty())
        if (unit?.id != null && product.isAvailable && unit.isAvailable) {
            dialog.setPositiveButton(ctaLabel) { _, _ ->
                val listener = shopping.onCtaButtonClickListener
                if (listener == null) {
                    openUrl(unit.url)
                } else {
                    shopping.setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
                    listener.onCtaButtonClick(productId, unit.id, unit.url)
                }
            }
        }
        if (unit?.id != null && !options.productDetailsOptions.linkButtonOptions.isHidden) {
            dialog.setNeutralButton(VIEW_DETAILS) { _, _ ->
                val handled = shopping.onProductLinkClickListener?.onProductLinkClick(productId, unit.id, unit.url) ?: false
                if (!handled) openUrl(unit.url)
            }
        }
        dialog.show()
    }

    private inner class PlaybackListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) currentPage?.onDurationKnown(player.duration)
            if (playbackState == Player.STATE_ENDED && viewOptions.playerOption.autoPlayOnComplete) {
                val next = pager.currentItem + 1
                if (next < (pager.adapter?.itemCount ?: 0)) pager.setCurrentItem(next, true)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            statusView.text = error.message ?: error.errorCodeName
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<PageHolder>() {
        var elements: List<FeedElement> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = elements.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
        })

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.bind(elements[position])
            if (position == pager.currentItem && currentPage == null) pager.post { showPage(position) }
        }
    }

    /**
     * One page: the element's poster under the video, its caption, its call-to-action and its
     * products.
     */
    private inner class PageHolder(private val root: FrameLayout) : RecyclerView.ViewHolder(root) {
        val playerView = StyledPlayerView(root.context).apply {
            useController = false
            resizeMode = if (viewOptions.playerOption.playerMode == PlayerMode.FULL_BLEED_MODE) {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            setOnClickListener { this@PlayerActivity.player.let { if (it.isPlaying) it.pause() else it.play() } }
        }
        private val poster = ImageView(root.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        private val caption = TextView(root.context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        private val ctaButton = textButton("") {}.apply { visibility = View.GONE }
        private val productsButton = textButton("") {}.apply { visibility = View.GONE }
        private val ctaStatus = TextView(root.context).apply { setTextColor(Color.WHITE) }
        private var element: FeedElement? = null

        init {
            root.addView(poster, FrameLayout.LayoutParams(MATCH, MATCH))
            root.addView(playerView, FrameLayout.LayoutParams(MATCH, MATCH))
            root.addView(LinearLayout(root.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(caption)
                addView(ctaStatus)
                addView(productsButton)
                addView(ctaButton)
            }, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM))
        }

        fun bind(element: FeedElement) {
            this.element = element
            caption.text = element.elementCaption
            ctaStatus.text = null
            element.elementVideoPosterUrl?.let { url -> imageLoader?.load(url, poster) }
            ctaButton.visibility = View.GONE
            val video = element as? Video
            video?.callToAction?.let { cta ->
                ctaButton.text = cta.title
                ctaButton.setOnClickListener { onCtaClicked(video) }
            }
            val products = (video?.products ?: (element as? Livestream)?.products).orEmpty()
            productsButton.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
            productsButton.text = when (shopping.viewOptions.value.productCardsOptions.text) {
                ProductCardsOptions.Text.SHOP_NOW -> SHOP_NOW
                ProductCardsOptions.Text.BUY_NOW -> BUY_NOW
            } + " (${products.size})"
            productsButton.setOnClickListener { showProducts(products) }
        }

        /**
         * Shows the call-to-action as far into the video as the CTA option's delay says.
         */
        fun onDurationKnown(durationMillis: Long) {
            val video = element as? Video ?: return
            if (video.callToAction == null || ctaButton.visibility == View.VISIBLE) return
            val delay = viewOptions.ctaOption.ctaDelay.toMillis(durationMillis.coerceAtLeast(0))
            handler.postDelayed({ if (currentPage === this) ctaButton.visibility = View.VISIBLE }, delay)
        }

        fun showCtaStatus(status: Shopping.CtaButtonStatus) {
            ctaStatus.text = when (status) {
                Shopping.CtaButtonStatus.Loading -> CTA_LOADING
                Shopping.CtaButtonStatus.Success -> null
                Shopping.CtaButtonStatus.Error -> CTA_FAILED
            }
        }
    }

    companion object {
        private const val EXTRA_SCOPE_ID = "torbedex.scope_id"
        private const val EXTRA_EMBED_INSTANCE_ID = "torbedex.embed_instance_id"
        private const val EXTRA_ENTRY_POINT = "torbedex.entry_point"
        private const val EXTRA_INDEX = "torbedex.index"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        private const val CLOSE = "Close"
        private const val MUTE = "Mute"
        private const val UNMUTE = "Unmute"
        private const val SHARE = "Share"
        private const val CART_LABEL = "Cart (%d)"
        private const val PRODUCTS = "Products"
        private const val ADD_TO_CART = "Add to cart"
        private const val SHOP_NOW = "Shop now"
        private const val BUY_NOW = "Buy now"
        private const val VIEW_DETAILS = "View details"
        private const val CTA_LOADING = "Adding..."
        private const val CTA_FAILED = "Could not add to cart"
        private const val NO_VIDEOS = "No videos"
        private const val NO_VIDEO_FILE = "This video has no file to play"
        private const val LIVESTREAM_NOT_STARTED = "The livestream has not started"

        /**
         * The address the player opens: a video's first file; a livestream's stream while it is live
         * and its replay afterwards, when the SDK was given a player for its provider.
         */
        internal fun playbackUrl(element: FeedElement): String? = when (element) {
            is Video -> element.videoFiles.firstOrNull()?.fileUrl
            is Livestream -> {
                val playable = TorbeDex.config?.livestreamPlayerInitializers.orEmpty().any { it.provider == element.providerInfo.name }
                when {
                    !playable -> null
                    element.status == LivestreamStatus.LIVE -> element.playbackUrl
                    element.status == LivestreamStatus.REPLAY -> element.replayUrl
                    else -> null
                }
            }
            else -> null
        }

        /**
         * The intent that opens the feed of [scopeId] at [index].
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            scopeId: String,
            embedInstanceId: String,
            entryPoint: EntryPoint,
            index: Int,
            launchMode: PlayerLaunchMode,
        ): Intent {
            val pipEnabled = ScopeRegistry.find(scopeId)
                ?.provideOrNull(createKey("", ViewOptions::class.java), ParametersHolder())
                ?.playerOption?.enablePipMode ?: true
            return Intent(context, PlayerActivity::class.java)
                .putExtra(EXTRA_SCOPE_ID, scopeId)
                .putExtra(EXTRA_EMBED_INSTANCE_ID, embedInstanceId)
                .putExtra(EXTRA_ENTRY_POINT, entryPoint.name)
                .putExtra(EXTRA_INDEX, index)
                .putExtra(TorbeDex.EXTRA_PIP_ENABLED, pipEnabled)
                .addFlags(launchMode.intentFlags)
        }
    }
}
