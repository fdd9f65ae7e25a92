/*
 * Runs the video SDK end to end under Robolectric against a stub HTTP server, which the lazy
 * serverRoot starts as a child Java process on first read. Before each test, initSdk points the
 * SDK at that server and initializes it once per process. SDK state such as init, shopping and
 * analytics therefore carries over between tests, which is why some tests reset the shopping
 * listener they set. Tests build activities, fragments and React roots, then poll with waitFor,
 * which runs the main looper and sleeps so network and player threads can answer. shownPage, texts
 * and viewWithText read the resulting screens, while reactContext and lastEvent capture events the
 * React Native modules emit to JS.
 */
package com.zendevia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.sharedViewModel
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.player.common.valsara.ValsaRaObservable
import com.zendevia.valsara.FeedLoadState
import com.zendevia.valsara.internal.ValsaRaScopeDefinition
import com.zendevia.valsara.internal.ValsaRaViewModel
import kotlinx.coroutines.runBlocking
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.torbedex.bridge.reactnative.module.FWLiveStreamModule
import com.torbedex.bridge.reactnative.module.FWVideoShoppingModule
import com.torbedex.bridge.reactnative.pages.FWContainerActivity
import com.facebook.react.ReactRootView
import ae.eltalia.shopping.parenting.NotificationCenterActivityReact
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.common.SdkStateHolder
import androidx.core.view.isVisible
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.feed.FeedRepository
import com.zendevia.network.http.HttpClient
import com.zendevia.feed.FeedScope
import com.zendevia.player.common.ImaAdEvent
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.listeners.ImaAdListener
import com.zendevia.uikit.toPlayable
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.uikit.R
import com.zendevia.viewoptions.PlayerOption
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.sdk.FireworkInitError
import com.zendevia.sdk.TorbeDex
import com.zendevia.sdk.TorbeDexConfig
import com.zendevia.shopping.Shopping
import com.zendevia.videofeed.FeedItemClickListener
import com.zendevia.videofeed.FwVideoFeedView
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.ViewOptions
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The livestream SDK as the app uses it: started by the Application, its feed view and player
 * loading from the stub server, and its React Native shopping and livestream modules.
 */
@RunWith(RobolectricTestRunner::class)
class LivestreamSdkTest {

    /**
     * A getter, so each use fetches the application Robolectric created for the test being run.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun initSdk() {
        // Reading serverRoot here starts the stub server on first use, and the property is set
        // before any init call.
        System.setProperty("torbedex.server.url", serverRoot)
        // Init state outlives a single test, and a repeated valid init only reports
        // AlreadyInitialized, so init runs only while the SDK is not yet initialized.
        if (!SdkStateHolder.isSdkInitialized()) {
            // The error callback throws, so a failed init fails setup at once; the success
            // callback does nothing.
            TorbeDex.init(config(checksumRequired = false), {}, { throw AssertionError(it.message) })
        }
    }

    /**
     * Every config mutes on launch; clientId defaults to "local-livestream", and each caller must
     * choose checksumRequired.
     */
    private fun config(clientId: String = "local-livestream", checksumRequired: Boolean) =
        TorbeDexConfig.Builder(context).clientId(clientId).checksumRequired(checksumRequired).muteOnLaunch(true).build()

    @Test
    fun initRefusesAnEmptyClientIdAndAChecksumTheServerDoesNotConfirm() {
        val errors = mutableListOf<FireworkInitError>()
        // Two counts, one per init call below, so the await returns only after both error
        // callbacks have run.
        val latch = CountDownLatch(2)
        // A client id made of a single space is rejected as invalid, even though setup has already
        // initialized the SDK.
        TorbeDex.init(config(clientId = " ", checksumRequired = false), {}, { errors.add(it); latch.countDown() })
        // Requiring a checksum fails verification here, again ahead of the already-initialized
        // check.
        TorbeDex.init(config(checksumRequired = true), {}, { errors.add(it); latch.countDown() })
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        // The list is indexed by call order, so this relies on the blank-id error arriving first.
        assertEquals(FireworkInitError.InvalidClientId, errors[0])
        assertTrue(errors[1] is FireworkInitError.ChecksumVerificationFailed)
        val again = mutableListOf<FireworkInitError>()
        // A valid config has nothing left to fail on but AlreadyInitialized, reported exactly
        // once.
        TorbeDex.init(config(checksumRequired = false), {}, { again.add(it) })
        assertEquals(listOf(FireworkInitError.AlreadyInitialized), again)
    }

    @Test
    fun feedViewShowsThePlaylistAndOpensThePlayerOnTheTappedItem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val feedView = FwVideoFeedView(activity)
        activity.setContentView(feedView)
        val clicked = mutableListOf<FeedItemClickListener.FeedItem>()
        feedView.setOnFeedItemClickListener { clicked.add(it) }
        // Playlist kidsshop/firstyear is laid out as a grid of two columns.
        feedView.init(
            ViewOptions.Builder()
                .baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("kidsshop", "firstyear")).build())
                .layoutOption(LayoutOption.Builder().feedLayout(FeedLayout.GRID).columnCount(2).build())
                .build(),
        )
        // The feed view's first child is taken to be its RecyclerView; the cast fails the test
        // otherwise.
        val list = feedView.getChildAt(0) as RecyclerView
        // Items come asynchronously from the stub server, so the adapter count is polled until it
        // is above zero.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Seven items, the same seven element ids the repository test lists for this playlist.
        assertEquals(7, list.adapter!!.itemCount)
        // Measured and laid out by hand at 720 by 1280 px so the RecyclerView binds holders;
        // findViewHolderForAdapterPosition returns null for a position not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(first).contains("Diaper change in under a minute"))
        // One click both reaches the item listener and starts the player, whose intent is taken
        // from the activity's shadow below.
        first.performClick()
        assertEquals("v-1001", clicked.single().id)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)

        // The captured intent is replayed into a real PlayerActivity, so the player opens on the
        // tapped item.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        waitFor { shownPage(player)?.feedElement?.elementId == "v-1001" }
        // The resumed page's player must hold the video URL of v-1001.
        assertTrue(shownPage(player)!!.videoPlayerView.player!!.playable!!.url.endsWith("/videos/birthday_cake.mp4"))
        // Moving the pager to page 1 makes the second item's page the resumed one.
        player.window.decorView.requireViewById<ViewPager2>(R.id.pager).currentItem = 1
        waitFor { shownPage(player)?.feedElement?.elementId == "v-1002" }
        player.finish()
    }

    @Test
    fun closeButtonClosesThePlayerWherePictureInPictureCannotBeEntered() {
        // the options allow PiP, but this phone has no picture-in-picture
        val feed = playlistFeed(PlayerOption())
        // playerIntent with no index opens the player on index 0 of the loaded feed.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(feed)).setup().get()
        waitFor { shownPage(player) != null }
        // The close button of the resumed page is tapped.
        shownPage(player)!!.requireView().requireViewById<View>(R.id.img_close).performClick()
        waitFor { player.isFinishing }
        // Each test that builds a feed with playlistFeed unbinds it once its player is done.
        feed.unbind()
    }

    @Test
    fun videoProductsOpenInTheSheetWithDetailsOptionsAndTheirCta() {
        val feed = playlistFeed(PlayerOption())
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(feed)).setup().get()
        waitFor { shownPage(player) != null }
        val page = shownPage(player)!!.requireView()
        val clicks = mutableListOf<String>()
        // Records each CTA click as productId/unitId and ignores the third argument.
        TorbeDex.getShopping().setOnCtaButtonClicked { productId, unitId, _ -> clicks.add("$productId/$unitId") }
        // Waits until the exact text is shown, since sheets and lists fill in asynchronously, then
        // clicks that TextView.
        fun tap(text: String) {
            waitFor { viewWithText(page, text) != null }
            viewWithText(page, text)!!.performClick()
        }
        tap("Shop 2 products")
        // Product rows show name and price on two lines, so the newline is part of the match.
        tap("Gentle Baby Wash, 400 ml\nAED32.00")
        waitFor { "A mild, tear-free wash for bath time." in texts(page) }
        tap("View product") // the shop's page of that product, at that price
        // The started activity's data URL is fetched for real from the stub server; its page must
        // name the product and show its price.
        val shop = java.net.URL(shadowOf(player).nextStartedActivity.dataString).readText()
        assertTrue(shop, "<h1>Gentle Baby Wash, 400 ml</h1>" in shop && "<p>32.0 AED" in shop)
        page.requireViewById<View>(com.zendevia.shopping.R.id.iv_navigate_back).performClick()
        tap("Newborn Diapers, Size 1, 84 pcs\nAED69.00")
        // Opens the unit options, and picking Size 2 changes which unit the CTA reports.
        tap("Options: Size 1")
        tap("Size 2  AED69.00")
        waitFor { "Options: Size 2" in texts(page) }
        page.requireViewById<View>(com.zendevia.shopping.R.id.btn_cta).requireViewById<View>(com.zendevia.shopping.R.id.button).performClick()
        // Exactly one click, for the Size 2 unit picked above rather than the Size 1 unit first
        // shown.
        assertEquals(listOf("P1001/P1001-2"), clicks)
        // After a click the status stays Loading until the host sets a result.
        assertEquals(Shopping.CtaButtonStatus.Loading, TorbeDex.shoppingImpl.ctaButtonStatus.value)
        TorbeDex.getShopping().setCtaButtonStatus(Shopping.CtaButtonStatus.Success)
        TorbeDex.getShopping().setNumberOfItemsInCart(1)
        // A cart count of 1 makes the cart badge visible.
        waitFor { page.requireViewById<View>(com.zendevia.shopping.R.id.badge).visibility == View.VISIBLE }
        // Shopping is held by the SDK for the whole process, so the listener is cleared before
        // other tests run.
        TorbeDex.getShopping().setOnCtaButtonClicked(null)
        player.finish()
        feed.unbind()
    }

    @Test
    fun storyBlockFragmentLoadsItsPropsFeedAndOpensThePlayerOnItsItem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The same props model the parser produces from JS, here built directly.
        val props = app.widget.model.VideoFeedPropsModel(
            source = analytics.events.FeedResourceType.Playlist, channel = "kidsshop", playlist = "firstyear", cornerRadius = 8,
        )
        val block = app.valsara.ValsaRaFragment.newInstance(props)
        val states = mutableListOf<FeedLoadState>()
        block.setFeedLoadListener { states.add(it) }
        // commitNow adds the block synchronously, so its view exists and its feed starts loading
        // before the wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        // The listener receives every load state, and the wait needs FeedLoaded among them.
        waitFor { FeedLoadState.FeedLoaded in states }
        block.toggleFullscreen()
        val started = shadowOf(activity).nextStartedActivity
        // Extras are scanned by value rather than by key, so the test only requires some extra to
        // hold "STORY_BLOCK".
        assertTrue(started.extras!!.keySet().any { started.extras!!.get(it) == "STORY_BLOCK" })
        // The captured intent is replayed into a real player, which must open on the block's first
        // item.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        waitFor { shownPage(player)?.feedElement?.elementId == "v-1001" }
        player.finish()
    }

    @Test
    fun aReactPageShowsAStoryBlockForEachPlaylistOnItsFirstItemUntilReactDropsThem() {
        val page = Robolectric.buildActivity(FWContainerActivity::class.java, FWContainerActivity.createIntent(context, null)).setup().get()
        // The container activity's content holds a ReactRootView as its first child, where native
        // views are mounted.
        val root = page.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        for (playlist in listOf("firstyear", "bathtime")) {
            // Each mount passes the same props keys JS sends: source, channel and playlist.
            root.mountNativeView("ValsaRaView", WritableNativeMap().apply { putString("source", "playlist"); putString("channel", "kidsshop"); putString("playlist", playlist) })
        }
        // Each mounted ValsaRaView adds one fragment to the activity, so two playlists give two
        // fragments.
        waitFor { page.supportFragmentManager.fragments.size == 2 }
        // Fragments are destructured in the order the manager lists them, firstyear then bathtime.
        val (first, second) = page.supportFragmentManager.fragments
        // Each block opens on its own playlist's first item: v-1001 for firstyear, v-1101 for
        // bathtime.
        waitFor { shownPage(first.childFragmentManager)?.feedElement?.elementId == "v-1001" && shownPage(second.childFragmentManager)?.feedElement?.elementId == "v-1101" }
        // Unmounting the React application must remove both block fragments.
        root.unmountReactApplication()
        waitFor { page.supportFragmentManager.fragments.isEmpty() }
    }

    @Test
    fun theProductSheetInAShortStoryBlockShowsItsAddToCartWhole() {
        val page = Robolectric.buildActivity(FWContainerActivity::class.java, FWContainerActivity.createIntent(context, null)).setup().get()
        val root = page.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        // Both playlists are mounted, so the first block shares the page with a second, and only
        // the firstyear block is kept.
        val block = listOf("firstyear", "bathtime").map {
            root.mountNativeView("ValsaRaView", WritableNativeMap().apply { putString("source", "playlist"); putString("channel", "kidsshop"); putString("playlist", it) })
        }.first()!!
        val clicks = mutableListOf<String>()
        TorbeDex.getShopping().setOnCtaButtonClicked { productId, unitId, _ -> clicks.add("$productId/$unitId") }
        for (text in listOf("Shop 2 products", "Gentle Baby Wash, 400 ml\nAED32.00")) {
            waitFor { viewWithText(block, text) != null }
            viewWithText(block, text)!!.performClick()
        }
        waitFor { viewWithText(block, "A mild, tear-free wash for bath time.") != null }
        // Walks up from the product description through its parents to the sheet's root layout;
        // first throws if no ancestor has that id.
        val sheet = generateSequence(viewWithText(block, "A mild, tear-free wash for bath time.")) { it.parent as? View }
            .first { it.id == com.zendevia.shopping.R.id.bottom_sheet_layout }
        val cta = sheet.requireViewById<View>(com.zendevia.shopping.R.id.btn_cta)
        val shown = android.graphics.Rect()
        // Waits until the CTA's full height is visible on screen and not clipped by the block's
        // bounds.
        waitFor { cta.getGlobalVisibleRect(shown) && shown.height() == cta.height }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the test clock starts near 0; the button takes one click a half second
        cta.requireViewById<View>(com.zendevia.shopping.R.id.button).performClick()
        // The click reaches the listener with the wash's product and unit.
        assertEquals(listOf("P1003/P1003-1"), clicks)
        TorbeDex.getShopping().setOnCtaButtonClicked(null)
    }

    @Test
    fun closingTheAppsReactScreenDropsEachOfItsStoryBlocks() {
        val screen = Robolectric.buildActivity(NotificationCenterActivityReact::class.java).setup()
        // Depth-first search of the view tree for the first ReactRootView, or null if none.
        fun rootIn(view: View): ReactRootView? = view as? ReactRootView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rootIn(group.getChildAt(it)) } }
        waitFor(clockStepMs = 100) { rootIn(screen.get().window.decorView) != null } // the page is put in 500 ms after its resume
        val root = rootIn(screen.get().window.decorView)!!
        val blocks = listOf("firstyear", "bathtime").map {
            // The mount result is cast to the app's ValsaRaView so its fragment reference can be
            // read after the activity is gone.
            root.mountNativeView("ValsaRaView", WritableNativeMap().apply { putString("source", "playlist"); putString("channel", "kidsshop"); putString("playlist", it) }) as app.valsara.ValsaRaView
        }
        // Both blocks must have added their fragments before the activity is closed.
        waitFor { screen.get().supportFragmentManager.fragments.size == 2 }
        screen.pause().stop().destroy() // BaseReactActivity unmounts after its fragments are destroyed
        // After destroy, each view's fragment reference is null.
        assertEquals(listOf(null, null), blocks.map { it.valsaRaFragment })
    }

    @Test
    fun theStoryBlocksFullButtonOpensItsVideoFullscreenAndTheCloseComesBackToTheBlockOnTheVideoLeft() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val block = app.valsara.ValsaRaFragment.newInstance(
            app.widget.model.VideoFeedPropsModel(source = analytics.events.FeedResourceType.Playlist, channel = "kidsshop", playlist = "firstyear"),
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        // The block's own child fragment manager hosts its pager pages.
        waitFor { shownPage(block.childFragmentManager)?.feedElement?.elementId == "v-1001" }
        // The block is the only pager in the activity's window, so this is the block's pager.
        activity.window.decorView.requireViewById<ViewPager2>(R.id.pager).currentItem = 1
        waitFor { shownPage(block.childFragmentManager)?.feedElement?.elementId == "v-1002" }
        // The close button on a block page opens the full player on the block's current item, here
        // v-1002.
        shownPage(block.childFragmentManager)!!.requireView().requireViewById<View>(R.id.img_close).performClick()
        // The start is polled because it does not happen within the click.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        waitFor { shownPage(player.get())?.feedElement?.elementId == "v-1002" }
        // Moving to v-1001 before closing checks that the block follows the video the full player
        // left on, not the one it opened with.
        player.get().window.decorView.requireViewById<ViewPager2>(R.id.pager).currentItem = 0
        waitFor { shownPage(player.get())?.feedElement?.elementId == "v-1001" }
        shownPage(player.get())!!.requireView().requireViewById<View>(R.id.img_close).performClick()
        waitFor { player.get().isFinishing }
        // The player is driven through pause, stop and destroy before the block is checked.
        player.pause().stop().destroy()
        // The block must now show v-1001, the video the player was closed on.
        waitFor { shownPage(block.childFragmentManager)?.feedElement?.elementId == "v-1001" }
    }

    @Test
    fun aStoryBlockMadeAgainAfterItsDestroyCoversItselfWhenItsPlayerGoesPictureInPicture() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val props = app.widget.model.VideoFeedPropsModel(source = analytics.events.FeedResourceType.Playlist, channel = "kidsshop", playlist = "firstyear")
        val block = app.valsara.ValsaRaFragment.newInstance(props)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        waitFor { shownPage(block.childFragmentManager)?.feedElement?.elementId == "v-1001" }
        // The SDK view inside the block is taken by its id.
        val view = block.requireView().requireViewById<com.zendevia.valsara.FwValsaRaView>(com.zendevia.valsara.R.id.valsa_ra_view)
        // The view is destroyed and initialized again with options built from the same props, with
        // the block's fragment manager and view lifecycle.
        view.destroy()
        view.init(block.childFragmentManager, block.viewLifecycleOwner, app.locale.ViewOptionsFactory.createViewOptions(activity, props).build())
        // The PipObservable comes from the view's new scope, and the non-null assertion requires
        // the second init to have provided one.
        view.scope.provideOrNull(createKey("", com.zendevia.player.common.pip.PipObservable::class.java), ParametersHolder())!!.onPipModeChanged(true)
        // Reporting PiP as entered must show the cover over the block.
        waitFor { view.requireViewById<View>(com.zendevia.valsara.R.id.pip_cover).isVisible }
    }

    /**
     * An empty ViewModel type, so only identity can show whether two screens got the same
     * instance.
     */
    class SharedByScreens : androidx.lifecycle.ViewModel()

    @Test
    fun twoScreensOfOneActivityGetTheOneViewModelItShares() {
        val activity = Robolectric.buildActivity(com.zendevia.di.android.ScopeAwareActivity::class.java).setup().get()
        /**
         * Registers the ViewModel definition in the activity's scope before any fragment asks for
         * it.
         */
        activity.scope.module { viewModel { SharedByScreens() } }
        val (first, second) = List(2) { com.zendevia.di.android.ScopeAwareFragment() }
        /**
         * Both fragments are added by tag with no container and committed at once.
         */
        activity.supportFragmentManager.beginTransaction().add(first, "first").add(second, "second").commitNow()
        /**
         * === requires one shared instance, not two equal ones.
         */
        assertTrue(first.sharedViewModel<SharedByScreens>() === second.sharedViewModel<SharedByScreens>())
    }

    /**
     * Depth-first, returns the first TextView whose whole text equals the string and which
     * isShown, that is visible with every ancestor visible; hidden copies are skipped.
     */
    private fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aVideoThatEndsGivesWayToTheNextUnlessTheFeedRepeatsIt() {
        // With default options the next item plays on: with the clock stepping 50 ms per turn,
        // v-1001 plays to its end and the pager moves to v-1002.
        val feed = playlistFeed(PlayerOption())
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(feed)).setup().get()
        waitFor(clockStepMs = 50) { shownPage(player)?.feedElement?.elementId == "v-1002" }
        player.finish()
        feed.unbind()
        // autoPlayOnComplete false keeps the player on the same video when it ends.
        val repeating = playlistFeed(PlayerOption.Builder().autoPlayOnComplete(false).build())
        val again = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(repeating)).setup().get()
        // A missing position reads as 0, so the wait holds until playback has started.
        waitFor(clockStepMs = 50) { shownPage(again)?.videoPlayerView?.player?.currentPositionMs ?: 0 > 0 }
        // 100 turns of 50 ms move the app clock 5 s, with about 2 s of real sleep for player
        // threads, and the page must still be v-1001.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals("v-1001", shownPage(again)!!.feedElement.elementId)
        again.finish()
        repeating.unbind()
    }

    @Test
    fun anAdBeforeAVideoPlaysThroughTheAdPlayerAndThenTheVideo() {
        val feed = playlistFeed(PlayerOption())
        // Index 5 is v-1004 in the feed order v-1001, v-1002, ls-2001, ls-2002, ls-2003, v-1004,
        // ad-3001.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(feed, index = 5)).setup().get()
        fun url() = shownPage(player)?.videoPlayerView?.player?.playable?.url.orEmpty()
        // The ad's media plays first, on the same page.
        waitFor(clockStepMs = 50) { url().endsWith("/videos/fetal-development.mp4") && shownPage(player)!!.videoPlayerView.player!!.isPlaying }
        assertEquals("v-1004", shownPage(player)!!.feedElement.elementId)
        // The title is hidden while the ad plays.
        assertFalse(shownPage(player)!!.titleView.isVisible)
        // The content video then replaces the ad on the same element, and the title shows.
        waitFor(clockStepMs = 50) { url().endsWith("/videos/birthday_cake.mp4") }
        assertEquals("v-1004", shownPage(player)!!.feedElement.elementId)
        assertTrue(shownPage(player)!!.titleView.isVisible)
        player.finish()
        feed.unbind()
    }

    @Test
    fun anAdBetweenVideosPlaysWithItsBadgeAndItsCtaOpensItsPage() {
        val feed = playlistFeed(PlayerOption())
        // Index 6 is ad-3001, an ad that is a feed item of its own.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(feed, index = 6)).setup().get()
        waitFor { shownPage(player)?.feedElement?.elementId == "ad-3001" }
        val page = shownPage(player)!!
        assertTrue(page.videoPlayerView.player!!.playable!!.url.endsWith("/videos/fetal-development.mp4"))
        // The page shows a Sponsored badge among its texts.
        assertTrue("Sponsored" in texts(page.requireView()))
        page.requireView().requireViewById<View>(R.id.cta_button).performClick()
        // The CTA starts an intent whose data is the ad's link, ending in the search path.
        val link = shadowOf(player).nextStartedActivity
        assertTrue(link.dataString!!.endsWith("/search?q=stroller"))
        // the app's own link: home takes it and opens the shop's search of it
        assertEquals("ae.eltalia.shopping.parenting.HomeActivity", player.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        player.finish()
        feed.unbind()
    }

    @Test
    fun anAdTagThatFailsIsToldAsAnAdErrorAndTheVideoPlaysAtOnce() {
        // The first BeforeVideoAd in firstyear is v-1004, and its tag URL is changed to a path the
        // stub server does not hold.
        val ad = FeedRepository(HttpClient(null)).load(FeedResource.Playlist("kidsshop", "firstyear")).getOrThrow().filterIsInstance<BeforeVideoAd>().first()
        ad.adTagUrl = "$serverRoot/ads/vast/missing.xml"
        // The orchestrator gets a repository of its own for the ads playlist, and the player is
        // made for the ad's element id.
        val orchestrator = PlayerOrchestrator(PlayerFeedElementRepository(FeedResource.Playlist("kidsshop", "ads"), FeedRepository(HttpClient(null))))
        val events = mutableListOf<ImaAdEvent>()
        val player = orchestrator.getNewAdsSupportedPlayer(ad.elementId, ImaAdListener { events.add(it) }, VideoPlayerView(context))
        // Prepares the ad element's playable with the flag true, so the ad tag is requested.
        player.prepare(ad.toPlayable(), true)
        // Waits for both the ad event and the loaded content.
        waitFor { events.isNotEmpty() && player.playable != null }
        // Exactly one event arrives: an AdError carrying the server's 404.
        assertEquals(404, (events.single() as ImaAdEvent.AdError).errorCode)
        // The content video is loaded right after the error.
        assertTrue(player.playable!!.url.endsWith("/videos/birthday_cake.mp4"))
        player.release()
    }

    /**
     * Builds a feed scope for firstyear with the given player options and loads its items
     * synchronously, so a player opened on it finds them; callers unbind it when done.
     */
    private fun playlistFeed(playerOption: PlayerOption) = FeedScope(
        ViewOptions.Builder()
            .baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("kidsshop", "firstyear")).build())
            .playerOption(playerOption)
            .build(),
    ).also { runBlocking { it.repository.load() } }

    /**
     * The scope id is passed twice, as scope and as the second id, and index picks the starting
     * item: 1 is v-1002, 2 ls-2001, 3 ls-2002, 4 ls-2003, 5 v-1004, 6 ad-3001.
     */
    private fun playerIntent(feed: FeedScope, index: Int = 0) =
        PlayerActivity.getIntent(context, feed.scopeId, feed.scopeId, PlayerActivity.EntryPoint.VIDEO_FEED, index, PlayerLaunchMode.DEFAULT)

    /**
     * The player opened on the feed's livestream (its third item), once its channel shows it live.
     */
    private fun livePage(): PlayerActivity {
        // The feed built here is passed straight to the intent.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(playlistFeed(PlayerOption()), 2)).setup().get()
        // The LIVE label is matched among all the window's texts, hidden or not.
        waitFor { "LIVE" in texts(player.window.decorView) }
        return player
    }

    @Test
    fun theFullPlayerComesBackOnItsVideoWhenItsScreenIsMadeAgain() {
        // Index 1 opens v-1002, whose caption is the text awaited.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(playlistFeed(PlayerOption()), 1)).setup()
        waitFor { "First solids: rice cereal" in texts(player.get().window.decorView) }
        // recreate destroys the activity and builds a new one; get() returns the new instance,
        // which must come back on the same video.
        player.recreate()
        waitFor { "First solids: rice cereal" in texts(player.get().window.decorView) }
        player.get().finish()
    }

    @Test
    fun livePageShowsTheChannelsPinnedMessage() {
        val player = livePage()
        // The pinned message is read from the channel's data on the stub server.
        waitFor { "Welcome! Ask us anything about the hospital bag" in texts(player.window.decorView) }
        player.finish()
    }

    @Test
    fun aLinkInThePinnedMessageOpensOnATapInsteadOfFoldingTheMessage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var folds = 0
        val message = TextView(activity)
        // The parent's click listener counts folds, so a tap that reached it would raise the
        // count.
        activity.setContentView(android.widget.LinearLayout(activity).apply { addView(message); setOnClickListener { folds++ } })
        val text = android.text.SpannableString("https://www.example.com/hospital-bag")
        // One URLSpan covers the whole text, so a tap anywhere in the text lands on the link.
        text.setSpan(android.text.style.URLSpan(text.toString()), 0, text.length, 0)
        message.text = text
        // The touch listener gets the same spannable that was set as the text.
        message.setOnTouchListener(com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.UrlSpanTouchListener(text))
        // Idling lets layout run, so the text has positions for the touch to hit.
        shadowOf(Looper.getMainLooper()).idle()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            (message.parent as View).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        }
        assertEquals("https://www.example.com/hospital-bag", shadowOf(activity).nextStartedActivity?.dataString)
        // The link opened, and the parent's click never fired.
        assertEquals(0, folds)
    }

    @Test
    fun aViewerWhoClosesTheLivePageDropsOutOfTheCountTheOthersSee() {
        val staying = livePage()
        val leaving = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(playlistFeed(PlayerOption()), 2)).setup()
        // The viewer count is the text ending in " watching", or null while none is shown.
        fun count(player: PlayerActivity) = texts(player.window.decorView).firstOrNull { it.endsWith(" watching") }
        // Both players must agree before the count is read, so the leaving viewer is included.
        waitFor { count(leaving.get()) != null && count(staying) == count(leaving.get()) }
        // The number is the text before the first space, for example 2 from "2 watching".
        val both = count(staying)!!.substringBefore(' ').toInt()
        leaving.pause().stop().destroy()
        // If both showed "2 watching", the staying player must then show "1 watching".
        waitFor { count(staying) == "${both - 1} watching" }
        staying.finish()
    }

    @Test
    fun livePageShowsTheProductTheChannelHighlightsWithItsPrice() {
        val player = livePage()
        // Name and price are separate texts, and both must be present.
        waitFor { texts(player.window.decorView).containsAll(listOf("Newborn Diapers, Size 1, 84 pcs", "AED69.00")) }
        player.finish()
    }

    @Test
    fun theLivePagesShopButtonAndHighlightedProductOpenTheSheetOnTheStreamsProducts() {
        val player = livePage()
        // The livestream module's id class is read by reflection; getInt(null) reads a static id
        // field by its name.
        val ids = com.zendevia.player.pager.livestreamplayer.R.id::class.java
        // The live page root is the parent of the bottom container, and view() below looks up ids
        // only inside it.
        val live = player.window.decorView.requireViewById<View>(ids.getField("bottomContainer").getInt(null)).parent as View
        fun view(name: String) = live.requireViewById<View>(ids.getField(name).getInt(null))
        waitFor { viewWithText(view("highlight_products"), "Newborn Diapers, Size 1, 84 pcs") != null }
        view("shopping_bag").performClick()
        waitFor { viewWithText(view("shopping_overlay"), "Gentle Baby Wash, 400 ml\nAED32.00") != null }
        // texts includes hidden views, so the diapers must be absent from the overlay the bag
        // opened.
        assertTrue("Newborn Diapers, Size 1, 84 pcs" !in texts(view("shopping_overlay")))
        (view("highlight_products") as ViewGroup).getChildAt(0).performClick()
        waitFor { "Newborn Diapers, Size 1, 84 pcs" in texts(view("shopping_overlay")) }
        player.finish()
    }

    @Test
    fun anUpcomingLivestreamCountsDownToItsStart() {
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(playlistFeed(PlayerOption()), 3)).setup().get()
        // Matches, for example, "Starts in 3 days 04:05:06"; index 3 is ls-2002.
        val countDown = Regex("Starts in \\d+ days \\d\\d:\\d\\d:\\d\\d")
        waitFor { texts(player.window.decorView).any { countDown.matches(it) } }
        val first = texts(player.window.decorView).first { countDown.matches(it) }
        // With the clock stepping 1 s per turn, the wait ends when the first countdown text is
        // gone, so the countdown has ticked.
        waitFor(clockStepMs = 1000) { texts(player.window.decorView).none { it == first } }
        player.finish()
    }

    @Test
    fun theStoryBlocksTrailerPageReadsAndHasTheFullAndNextOfTheOtherPages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val block = app.valsara.ValsaRaFragment.newInstance(
            app.widget.model.VideoFeedPropsModel(source = analytics.events.FeedResourceType.Playlist, channel = "kidsshop", playlist = "firstyear"),
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        // Any resumed page means the block's pager has loaded.
        waitFor { shownPage(block.childFragmentManager) != null }
        val pager = activity.window.decorView.requireViewById<ViewPager2>(R.id.pager)
        // Page 3 of the block is ls-2002, the upcoming stream.
        pager.currentItem = 3
        val countDown = Regex("Starts in \\d+ days \\d\\d:\\d\\d:\\d\\d")
        waitFor { texts(activity.window.decorView).any { countDown.matches(it) } }
        // The countdown's own view is looked up, so its colour and its page can be checked.
        val shown = viewWithText(activity.window.decorView, texts(activity.window.decorView).first { countDown.matches(it) }) as TextView
        assertEquals(android.graphics.Color.WHITE, shown.currentTextColor)
        val page = shown.parent as View
        // The caption appears in exactly one text on that page.
        assertEquals(1, texts(page).count { "Coming up: bath time basics" in it })
        page.requireViewById<View>(R.id.img_close).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The close opens the full player at index 3, read from the torbedex.index extra with -1
        // if absent.
        assertEquals(3, shadowOf(activity).nextStartedActivity.getIntExtra("torbedex.index", -1))
        page.requireViewById<View>(R.id.next_video_container).performClick()
        // The next control moves the block's pager to page 4.
        waitFor { pager.currentItem == 4 }
    }

    @Test
    fun moreOpensTheVideosOptionsInTheStoryBlockAndTheFullPlayerAndShareSendsItsLink() {
        // Taps the clickable parent of the more icon on the given page.
        fun more(page: BasePlayerFragment) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // a tap counts 500 ms after the last
            (page.requireView().requireViewById<View>(R.id.img_more).parent as View).performClick()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val block = app.valsara.ValsaRaFragment.newInstance(
            app.widget.model.VideoFeedPropsModel(source = analytics.events.FeedResourceType.Playlist, channel = "kidsshop", playlist = "firstyear"),
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        waitFor { shownPage(block.childFragmentManager)?.feedElement?.elementId == "v-1001" }
        // Kept so the share text can be checked against this video's share URL.
        val video = shownPage(block.childFragmentManager)!!.feedElement!!
        more(shownPage(block.childFragmentManager)!!)
        // The options sheet is open once its Share entry is shown.
        waitFor { viewWithText(activity.window.decorView, "Share") != null }
        // The sheet shows the caption of the video it was opened for.
        assertTrue(video.elementCaption in texts(activity.window.decorView))
        viewWithText(activity.window.decorView, "Share")!!.performClick()
        // Share starts a chooser, and the wrapped intent in EXTRA_INTENT holds the shared text.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(video.elementShareUrl, shared.getStringExtra(android.content.Intent.EXTRA_TEXT))
        // Rules out the equality passing on two empty strings.
        assertTrue(video.elementShareUrl.isNotEmpty())

        // The same more button must work in the full player, opened on index 1.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(playlistFeed(PlayerOption()), 1)).setup().get()
        waitFor { shownPage(player)?.feedElement?.elementId == "v-1002" }
        more(shownPage(player)!!)
        waitFor { viewWithText(player.window.decorView, "Share") != null }
        assertTrue(shownPage(player)!!.feedElement!!.elementCaption in texts(player.window.decorView))
        player.finish()
    }

    @Test
    fun theMoreSheetGoesWithItsPageComesOneAtATimeAndBackClosesItBeforeThePlayer() {
        // the videos repeat, so that only the pager's move changes the page
        val feed = playlistFeed(PlayerOption.Builder().autoPlayOnComplete(false).build())
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(feed)).setup().get()
        fun more() {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // a tap counts 500 ms after the last
            (shownPage(player)!!.requireView().requireViewById<View>(R.id.img_more).parent as View).performClick()
            // Runs pending main-thread work, so the sheet is added before anything counts it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Counts open option sheets among the player's fragments.
        fun sheets() = player.supportFragmentManager.fragments.count { it is com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment }
        waitFor { shownPage(player)?.feedElement?.elementId == "v-1001" }
        more()
        waitFor { sheets() == 1 }
        player.window.decorView.requireViewById<ViewPager2>(R.id.pager).currentItem = 1
        // Changing the page dismisses the sheet of the old page.
        waitFor { shownPage(player)?.feedElement?.elementId == "v-1002" && sheets() == 0 }
        // Two taps in a row must still leave a single sheet.
        more()
        more()
        waitFor { viewWithText(player.window.decorView, "Share") != null }
        assertEquals(1, sheets())
        // Back closes the sheet and leaves the player open.
        player.onBackPressedDispatcher.onBackPressed()
        waitFor { sheets() == 0 }
        assertFalse(player.isFinishing)
        more()
        waitFor { viewWithText(player.window.decorView, "Share") != null }
        // The reopened sheet belongs to v-1002 and shows its caption.
        assertTrue("First solids: rice cereal" in texts(player.window.decorView))
        viewWithText(player.window.decorView, "Share")!!.performClick()
        val shared = shadowOf(player).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // The shared text is the server root followed by the streaming path for v-1002.
        assertEquals("$serverRoot/m/streaming?video=v-1002", shared.getStringExtra(android.content.Intent.EXTRA_TEXT))
        player.finish()
        feed.unbind()
    }

    @Test
    fun aChatNameChosenInOnePlayerIsTheOneTheOtherShowsAndPostsUnder() {
        val first = livePage()
        // Two live players on the same stream.
        val second = livePage()
        val ids = com.zendevia.player.pager.livestreamplayer.R.id::class.java
        fun view(player: PlayerActivity, name: String) = player.window.decorView.requireViewById<View>(ids.getField(name).getInt(null))
        fun hint(player: PlayerActivity) = (view(player, "etChatInput") as TextView).hint?.toString()
        fun rename(player: PlayerActivity, name: String) {
            // The dialog shown before the tap is remembered, so the wait ends only on a newly
            // opened one.
            val before = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            view(player, "ivUpdateUsername").performClick()
            waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog().let { it !== before && it.isShowing } }
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            // The name is typed into the dialog's field before saving.
            dialog.requireViewById<TextView>(ids.getField("etUsername").getInt(null)).text = name
            dialog.requireViewById<View>(ids.getField("btnSave").getInt(null)).performClick()
            // The input hint reads "Chat as" and the name once the name is saved.
            waitFor { hint(player) == "Chat as $name" }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // a tap counts 500 ms after the last
        rename(second, "Mona")
        rename(first, "Hessa")
        // The second player's hint follows the name saved in the first, so both players use one
        // chat name.
        waitFor { hint(second) == "Chat as Hessa" }
        (view(second, "etChatInput") as TextView).text = "Do you have a bag list?"
        view(second, "ivSendMessage").performClick()
        // The message sent from the second player appears under Hessa, the name chosen in the
        // first.
        waitFor { viewWithText(view(second, "message_list_view"), "Hessa") != null }
        first.finish()
        second.finish()
    }

    @Test
    fun enterOnAKeyboardSendsTheChatOnceAndWarnsOfNothing() {
        val player = livePage()
        val ids = com.zendevia.player.pager.livestreamplayer.R.id::class.java
        val field = player.window.decorView.requireViewById<TextView>(ids.getField("etChatInput").getInt(null))
        // Focus first, so the key events go to the field.
        field.requestFocus()
        field.text = "Is it in blue?"
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) {
            // Enter is sent as a key down and key up pair.
            field.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_ENTER))
        }
        waitFor { viewWithText(player.window.decorView.requireViewById(ids.getField("message_list_view").getInt(null)), "Is it in blue?") != null }
        shadowOf(Looper.getMainLooper()).idle()
        // No toast was shown at all.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        player.finish()
    }

    @Test
    fun theLinkTheHostSharesOpensInTheBrowser() {
        val player = livePage()
        waitFor { viewWithText(player.window.decorView, "Our hospital bag checklist") != null }
        // The link text is clickable and opens an intent with the link's URL as its data.
        viewWithText(player.window.decorView, "Our hospital bag checklist")!!.performClick()
        assertEquals("https://www.example.com/hospital-bag-checklist", shadowOf(player).nextStartedActivity.dataString)
        player.finish()
    }

    @Test
    fun aTapOnTheReplaysSeekBarMovesThePlayerThere() {
        val player = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent(playlistFeed(PlayerOption()), 4)).setup().get()
        val page = player.window.decorView
        // Clock steps of 50 ms play the replay at index 4 to its end, shown as "00:02 / 00:02".
        waitFor(clockStepMs = 50) { "00:02 / 00:02" in texts(page) }
        // The seek bar's first child is the part that takes the touches.
        val bar = page.requireViewById<ViewGroup>(com.zendevia.player.pager.livestreamplayer.R.id.replay_seek_bar).getChildAt(0)
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            // A tap at the centre is half of the 2 s length, so the position becomes 1 s.
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, bar.width / 2f, bar.height / 2f, 0))
        }
        // Idle, so the time text updates after the seek.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("00:01 / 00:02" in texts(page))
        player.finish()
    }

    @Test
    fun aTriviaAnswerIsToldTheRightOptionTheServerHolds() {
        val player = livePage()
        val page = player.window.decorView
        waitFor { viewWithText(page, "About 4") != null }
        (viewWithText(page, "About 4")!!.parent as View).performClick()
        // The server holds About 10 as right, so About 4 is told as wrong.
        waitFor { "Not this time: the answer was About 10" in texts(page) }
        (viewWithText(page, "About 10")!!.parent as View).performClick()
        // A second answer after the first is not counted, so no win message appears.
        assertTrue("You got it right! You are in the prize draw." !in texts(page))
        player.finish()
    }

    @Test
    fun aVoteInTheLivePollShowsTheTallyTheServerCounted() {
        val player = livePage()
        val page = player.window.decorView
        waitFor { viewWithText(page, "Blue") != null }
        // A vote for Blue.
        viewWithText(page, "Blue")!!.performClick()
        waitFor { "Thanks for voting!" in texts(page) }
        // The backreference requires both numbers to be equal, so every vote counted went to Blue.
        assertTrue(texts(page).any { Regex("Blue: (\\d+) of \\1 votes").matches(it) })
        // Texts are joined, so Pink's zero count is found wherever it sits.
        assertTrue("Pink: 0" in texts(page).joinToString())
        player.finish()
    }

    @Test
    fun aVoteAndATriviaAnswerInOnePlayerShowInEachPlayerOfTheLiveWithNoSecondAnswer() {
        val open = livePage()
        val voting = livePage()
        // Both players must show the poll and the trivia before anyone answers.
        waitFor { listOf(open, voting).all { viewWithText(it.window.decorView, "Blue") != null && viewWithText(it.window.decorView, "About 4") != null } }
        viewWithText(voting.window.decorView, "Blue")!!.performClick()
        (viewWithText(voting.window.decorView, "About 10")!!.parent as View).performClick()
        val answered = listOf("Thanks for voting!", "You got it right! You are in the prize draw.")
        waitFor { texts(voting.window.decorView).containsAll(answered) }
        // The exact tally text is kept, so the other players must show the same count.
        val tally = texts(voting.window.decorView).first { it.startsWith("Blue: ") }
        // A third player, opened after the answers, must show them too.
        val opened = livePage()
        // Each player that did not vote shows the voter's thanks, win message and tally.
        for (player in listOf(open, opened)) waitFor { texts(player.window.decorView).containsAll(answered + tally) }
        listOf(open, voting, opened).forEach { it.finish() }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theLivePagesPollQuestionTriviaAndChatLieApartOnOneScreen() {
        val player = livePage()
        val page = player.window.decorView
        // Waits until the poll, the question and the trivia are all shown.
        waitFor { listOf("Pink", "What should we show next?", "About 4").all { viewWithText(page, it) != null } }
        val ids = com.zendevia.player.pager.livestreamplayer.R.id::class.java
        // Each card's visible rect in global coordinates; the named view must be at least partly
        // visible.
        val cards = listOf("pollView", "questionView", "triviaGiveawayView", "message_list_view").map { name ->
            android.graphics.Rect().also { assertTrue(name, page.requireViewById<View>(ids.getField(name).getInt(null)).getGlobalVisibleRect(it)) }
        }
        // Every card ends within the page's height.
        cards.forEach { assertTrue("$it off the screen", it.bottom <= page.height) }
        // Each pair is checked once, so four cards give six pairs, and none may overlap.
        for (i in cards.indices) for (j in i + 1 until cards.size) assertTrue("${cards[i]} over ${cards[j]}", !android.graphics.Rect.intersects(cards[i], cards[j]))
        player.finish()
    }

    @Test
    @Config(qualifiers = "w360dp-h560dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theLivePagesPrevArrowStaysOverItsCardsOnceThePollsResultsShow() {
        val player = livePage()
        val page = player.window.decorView
        waitFor { listOf("Pink", "What should we show next?", "AED69.00").all { viewWithText(page, it) != null } }
        viewWithText(page, "Pink")!!.performClick()
        // The poll's results are showing once the thanks text appears.
        waitFor { "Thanks for voting!" in texts(page) }
        val live = page.requireViewById<View>(com.zendevia.player.pager.livestreamplayer.R.id.bottomContainer).parent as View
        val arrow = live.requireViewById<View>(R.id.img_arrow_prev_video)
        val at = IntArray(2).also { arrow.getLocationInWindow(it) }
        val cards = IntArray(2).also { live.requireViewById<View>(com.zendevia.player.pager.livestreamplayer.R.id.bottomContainer).getLocationInWindow(it) }
        // The cards' top lies above the arrow's top, so the cards reach the arrow's row.
        assertTrue("the cards reach the arrows", cards[1] < at[1])
        // Draws a view into a new bitmap of its own size.
        fun drawn(view: View) = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) }
        // The pixel a fifth of the way down the arrow's centre must match whether the arrow is
        // drawn alone or within the whole page, so nothing paints over it there; page and window
        // coordinates agree because the page is the decor view.
        assertEquals(drawn(arrow).getPixel(arrow.width / 2, arrow.height / 5), drawn(page).getPixel(at[0] + arrow.width / 2, at[1] + arrow.height / 5))
        player.finish()
    }

    @Test
    fun anAnswerToTheLiveQuestionIsSentOnlyOnceTyped() {
        val player = livePage()
        val page = player.window.decorView
        val submit = page.requireViewById<View>(com.zendevia.player.pager.livestreamplayer.R.id.submit)
        waitFor { "What should we show next?" in texts(page) }
        // Submit starts disabled while the answer field is empty.
        assertTrue(!submit.isEnabled)
        page.requireViewById<TextView>(com.zendevia.player.pager.livestreamplayer.R.id.answer).text = "Diapers and wipes"
        submit.performClick()
        // The question view shows Sent once the answer has gone.
        waitFor { "Sent" in texts(page) }
        player.finish()
    }

    /**
     * The pager's page in view: the one resumed.
     */
    private fun shownPage(player: PlayerActivity): BasePlayerFragment? = shownPage(player.supportFragmentManager)

    /**
     * Takes the host's first fragment as the pager's host and returns its first resumed player
     * page, or null while none is resumed.
     */
    private fun shownPage(host: androidx.fragment.app.FragmentManager): BasePlayerFragment? =
        host.fragments.firstOrNull()?.childFragmentManager?.fragments
            ?.filterIsInstance<BasePlayerFragment>()?.firstOrNull { it.isResumed }

    @Test
    fun feedThatCannotBeReadFailsInsteadOfShowingWrongItems() {
        val repository = FeedRepository(HttpClient(null))
        // A playlist the server lacks loads as a failure result, not as an empty list.
        assertTrue(repository.load(FeedResource.Playlist("kidsshop", "missing")).isFailure)
        val feed = repository.load(FeedResource.Playlist("kidsshop", "firstyear")).getOrThrow()
        // Items keep the server's order, live streams and ads included.
        assertEquals(listOf("v-1001", "v-1002", "ls-2001", "ls-2002", "ls-2003", "v-1004", "ad-3001"), feed.map { it.elementId })
        // Item 5 is v-1004, whose ad tag URL points at the preroll VAST file.
        assertTrue((feed[5] as BeforeVideoAd).adTagUrl!!.endsWith("/ads/vast/preroll.xml"))
        // Each element records the resource it was loaded from.
        assertTrue(feed.all { it.elementFeedResource == FeedResource.Playlist("kidsshop", "firstyear") })
    }

    @Test
    fun shoppingModuleHandsProductsToJsAndTakesTheirDetailsBack() {
        val react = reactContext()
        val module = FWVideoShoppingModule(react)
        module.init()
        var shown: List<Product>? = null
        val unit = ProductUnit("P1001-1", "84 pcs", Money(69.0, CurrencyCode.AED), "https://shop.example/p/P1001")
        // hydrate sends the products to JS and runs its callback only after JS answers.
        TorbeDex.shoppingImpl.hydrate(listOf(Product("P1001", "Diapers", units = listOf(unit)))) { shown = it }
        // The emitted event carries the callback id that the answer must echo.
        val event = lastEvent(react, "fw:shopping:update-product-details")
        val callbackId = event["callbackId"] as String
        // JS has not answered yet, so the callback has not run.
        assertNull(shown)

        val jsUnit = WritableNativeMap().apply {
            putString("unitId", "P1001-1")
            putMap("price", WritableNativeMap().apply { putDouble("amount", 59.0); putString("currencyCode", "USD") })
        }
        val jsProduct = WritableNativeMap().apply {
            putString("productId", "P1001")
            putString("name", "Newborn Diapers")
            putBoolean("isAvailable", true)
            putArray("units", WritableNativeArray().apply { pushMap(jsUnit) })
        }
        // JS sends a new name and a USD price for the same product and unit id.
        module.updateVideoProducts(WritableNativeArray().apply { pushMap(jsProduct) }, callbackId)
        // The answer is applied on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        val product = shown!!.single()
        assertEquals("Newborn Diapers", product.name)
        assertEquals(Money(59.0, CurrencyCode.USD), product.units.single().price)
        // The JS unit has no name, so the native unit's name "84 pcs" is kept.
        assertEquals("84 pcs", product.units.single().name)
    }

    @Test
    fun shoppingModuleSetsTheCtaStatusOnlyFromTheAnswerToTheLatestClick() {
        val react = reactContext()
        val module = FWVideoShoppingModule(react)
        module.init()
        val shopping = TorbeDex.shoppingImpl
        // The click listener is in place after the module's init; a click emits an event and sets
        // the status to Loading.
        shopping.onCtaButtonClickListener!!.onCtaButtonClick("P1001", "P1001-1", "https://shop.example/p/P1001")
        assertEquals(Shopping.CtaButtonStatus.Loading, shopping.ctaButtonStatus.value)
        // CTA click ids are numbers, unlike the string ids of detail requests.
        val first = lastEvent(react, "fw:shopping:cta-button-click")["callbackId"] as Int
        shopping.onCtaButtonClickListener!!.onCtaButtonClick("P1002", "P1002-1", "https://shop.example/p/P1002")
        val second = lastEvent(react, "fw:shopping:cta-button-click")["callbackId"] as Int

        // An answer to the older click is ignored, so the status stays Loading.
        module.updateShoppingCTAResult(WritableNativeMap().apply { putString("res", "success") }, first)
        assertEquals(Shopping.CtaButtonStatus.Loading, shopping.ctaButtonStatus.value)
        // The answer to the latest click sets the status, and "fail" maps to Error.
        module.updateShoppingCTAResult(WritableNativeMap().apply { putString("res", "fail") }, second)
        assertEquals(Shopping.CtaButtonStatus.Error, shopping.ctaButtonStatus.value)

        module.setCartItemCount(3)
        // The cart count set through the module is what the SDK reports.
        assertEquals(3, TorbeDex.getShopping().getNumberOfItemsInCart())
    }

    @Test
    fun livestreamModuleSendsWhatViewersDoToJs() {
        val react = reactContext()
        val module = FWLiveStreamModule(react)
        module.init()
        // Reports go through the SDK's analytics, which the module receives after init.
        TorbeDex.analytics.report(LivestreamAnalyticEvent.UserJoined("ls-2001"))
        TorbeDex.analytics.report(LivestreamAnalyticEvent.UserSentChatMessage(VideoInfo("ls-2001", "", "livestream", "", null, null, ""), "mum", "m1", "Hello"))
        shadowOf(Looper.getMainLooper()).idle()
        // The user-join payload names the stream.
        assertEquals("ls-2001", lastEvent(react, "fw:livestream:user-join")["livestreamId"])
        val chat = lastEvent(react, "fw:livestream:user-send-chat")
        assertEquals("Hello", chat["message"])
        // Unregistering keeps analytics reports in later tests from reaching this context.
        TorbeDex.analytics.unregister(module)
    }

    @Test
    fun storyBlockLoadsItsFeedAndMarksItselfFullscreenWhileItsPlayerShows() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val options = ViewOptions.Builder()
            .baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("kidsshop", "firstyear")).build())
            .build()
        // The scope is built for the activity and the embed id "embed-1", then registered so the
        // player can find it by scope id.
        val scope = scope(ValsaRaScopeDefinition(activity, "embed-1", options))
        ScopeRegistry.register(scope)
        // The scope provides the ViewModel's factory; the cast fails if it provides anything else.
        val factory = scope.provideOrNull(createKey("", ValsaRaViewModel::class.java), ParametersHolder()) as ViewModelProvider.Factory
        val viewModel = factory.create(ValsaRaViewModel::class.java)
        // onWork loads the feed, and runBlocking waits for it.
        runBlocking { viewModel.onWork() }
        assertEquals(FeedLoadState.FeedLoaded, viewModel.feedLoadStateFlow.value)

        val fullscreen = scope.provideOrNull(createKey("", FullscreenStateHolder::class.java), ParametersHolder())!!
        val state = scope.provideOrNull(createKey("", ValsaRaObservable::class.java), ParametersHolder())!!
        // A STORY_BLOCK intent at index 1, v-1002, naming both the scope and the embed id.
        val intent = PlayerActivity.getIntent(activity, scope.scopeId, "embed-1", PlayerActivity.EntryPoint.STORY_BLOCK, 1, PlayerLaunchMode.DEFAULT)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        waitFor { texts(player.get().window.decorView).contains("First solids: rice cereal") }
        // While the player shows, embed-1 is marked fullscreen in both holders.
        assertTrue(fullscreen.isFullscreen("embed-1"))
        assertTrue(state.isValsaRaFullScreenStateFlow().value)
        player.pause().stop().destroy()
        // Destroying the player clears both marks.
        assertTrue(!fullscreen.isFullscreen("embed-1") && !state.isValsaRaFullScreenStateFlow().value)
        // Removes the scope from the registry once the test is done with it.
        ScopeRegistry.unregister(scope.scopeId)
    }

    /**
     * Each call makes a fresh context, whose catalyst instance records the JS calls that lastEvent
     * reads.
     */
    private fun reactContext() = ReactApplicationContext(context).apply { initializeWithInstance(CatalystInstance()) }

    @Suppress("UNCHECKED_CAST")
    private fun lastEvent(react: ReactApplicationContext, name: String): Map<String, Any?> {
        // The last emit of the named event; its first argument is the event name and its second
        // the payload.
        val call = react.catalystInstance.jsCalls.lastOrNull { it.method == "emit" && it.args[0] == name }
        assertNotNull("no $name event", call)
        // The payload is returned as a plain map for the assertions.
        return (call!!.args[1] as WritableNativeMap).toHashMap()
    }

    /**
     * Collects the text of every TextView, depth first, whether shown or not; unlike viewWithText
     * there is no visibility check.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs the app until [condition] holds, at most 20 s as the other tests wait on the stub server;
     * with [clockStepMs], the app's clock goes on that much each turn, so that videos play.
     */
    private fun waitFor(clockStepMs: Long = 0, condition: () -> Boolean) {
        // A 20 s deadline on wall time, independent of the app clock.
        val end = System.currentTimeMillis() + 20_000
        // The condition is checked first, so one that already holds costs no idling.
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // With the default 0 ms step, only main-thread tasks already due run; a larger step
            // also moves the app clock forward.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(clockStepMs))
            // A real sleep lets network and player threads make progress between turns.
            Thread.sleep(20)
        }
    }

    /**
     * Holds one stub server for every test of the process.
     */
    companion object {
        /**
         * The stub server, started once for the test run as the start starts it.
         */
        private val serverRoot: String by lazy {
            // Runs the server's single source file with the same JVM that runs the tests, serving
            // data from stubs/server/data; both paths are relative to the working directory.
            val server = ProcessBuilder(
                System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", "0", "stubs/server/data",
            ).redirectErrorStream(true).start()
            // Stops the server process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            // Blocks until the server prints its first line and keeps what follows "StubServer
            // listening on " as the root URL; a line without that prefix would be kept whole.
            BufferedReader(InputStreamReader(server.inputStream)).readLine().substringAfter("StubServer listening on ")
        }
    }
}
