/*
 * Hosts a ViewPager2 of feed pages and connects it to the pager view model, the shared player view
 * model and picture-in-picture state. Its dependencies are resolved lazily from the view's DI
 * scope on first use. setupPager builds the adapter from the injected feed resource. It then
 * starts four lifecycle-bound collectors, which turn events into page changes, forwarded shared
 * events or input locks, and finally asks the view model to show the requested page. closePlayer
 * and the pip closed signal both end the session through the view model's shared event handler.
 */
package com.zendevia.player.pager.internal

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.databinding.FwPlayerPagerWidgetVideoPagerBinding
import com.zendevia.player.pager.internal.adapter.PlayerPagerAdapter
import kotlinx.coroutines.launch
import java.util.Locale

internal class PlayerPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val binding: FwPlayerPagerWidgetVideoPagerBinding =
        FwPlayerPagerWidgetVideoPagerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Resolved on first access from scope with an empty qualifier; a missing binding throws
     * through error. The two fields below use the same pattern.
     */
    private val viewModel: PlayerPagerViewModel by ParametersHolder().let { parametersHolder ->
        SynchronizedLazyImpl<PlayerPagerViewModel>({
            (scope.provideOrNull(createKey("", PlayerPagerViewModel::class.java), parametersHolder)
                ?: error("No value found for type ${PlayerPagerViewModel::class.java}")) as PlayerPagerViewModel
        }, null)
    }

    private val playerSharedViewModel: PlayerSharedViewModel by ParametersHolder().let { parametersHolder ->
        SynchronizedLazyImpl<PlayerSharedViewModel>({
            (scope.provideOrNull(createKey("", PlayerSharedViewModel::class.java), parametersHolder)
                ?: error("No value found for type ${PlayerSharedViewModel::class.java}")) as PlayerSharedViewModel
        }, null)
    }

    private val pipObservable: PipObservable by ParametersHolder().let { parametersHolder ->
        SynchronizedLazyImpl<PipObservable>({
            (scope.provideOrNull(createKey("", PipObservable::class.java), parametersHolder)
                ?: error("No value found for type ${PipObservable::class.java}")) as PipObservable
        }, null)
    }

    private var adapter: PlayerPagerAdapter? = null
    /**
     * Stored by setupPager and cleared by closePlayer; the collectors inside setupPager capture
     * that method's parameter of the same name and do not read this field.
     */
    private var onCloseClicked: (() -> Unit)? = null

    fun closePlayer() {
        onCloseClicked = null
        // Without a current element there is nothing to report, so closing then only clears the
        // callback.
        val currentElement: FeedElement? = viewModel.pagerState.currentElement
        if (currentElement != null) {
            viewModel.sharedEventHandler.onEvent(PlayerSharedViewModel.UiEvent.OnPlayerClosed(currentElement))
        }
    }

    fun setupPager(
        parentFragment: Fragment,
        pageIndex: Int,
        onCloseClicked: () -> Unit
    ) {
        // Runs before the scope lookups that follow, including the feed resource and the first use
        // of the lazy view models.
        this.bindDiToViewLifecycle()

        // ViewPager2 keeps three pages on each side of the current one, so nearby videos stay
        // created while swiping.
        binding.pager.offscreenPageLimit = 3
        this.onCloseClicked = onCloseClicked
        val parametersHolder = ParametersHolder()
        val key = createKey("", FeedResource::class.java)
        // Resolved at once here, unlike the lazy fields; a missing FeedResource binding throws
        // before the adapter exists.
        val feedResource = (scope.provideOrNull(key, parametersHolder)
            ?: error("No value found for type ${FeedResource::class.java}")) as FeedResource
        this.adapter = PlayerPagerAdapter(
            parentFragmentManager = parentFragment.childFragmentManager,
            lifecycle = parentFragment.lifecycle,
            feedResource = feedResource
        )
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(PagerPageChangeCallback(this))

        // Observe events from viewModels
        this@PlayerPagerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Each collector runs only while the view-tree lifecycle is at least STARTED and
            // restarts after that; if the view has no lifecycle owner yet, the ?. chain skips
            // launching it.
            viewModel.events
                .flowWithLifecycle(this@PlayerPagerView.findViewTreeLifecycleOwner()!!.lifecycle)
                .collect { event ->
                    when (event) {
                        is PlayerPagerEvent.FeedElementEvent.ChangePageWithFadeOut -> {
                            // Smooth scroll to the target page; the branch below jumps there
                            // without animation.
                            binding.pager.setCurrentItem(event.pageIndex, true)
                        }
                        is PlayerPagerEvent.FeedElementEvent.ChangePageWithoutFadeOut -> {
                            binding.pager.setCurrentItem(event.pageIndex, false)
                        }
                        is PlayerPagerEvent.UiEvent.OnPlayerClosed -> {
                            // Pass event to partner
                            playerSharedViewModel.sendEvent(
                                PlayerSharedViewModel.UiEvent.OnPlayerClosed(event.feedElement)
                            )
                            // This is the setupPager parameter, not the field, so closePlayer
                            // clearing the field does not suppress this call.
                            onCloseClicked?.invoke()
                        }
                        is PlayerPagerEvent.UiEvent.OnShareVideoClicked -> {
                            playerSharedViewModel.sendEvent(
                                PlayerSharedViewModel.UiEvent.OnShareVideoClicked(event.feedElement, event.resultCallback)
                            )
                        }
                        is PlayerPagerEvent.UiEvent.RequestFullscreenMode -> {
                            playerSharedViewModel.sendEvent(
                                PlayerSharedViewModel.UiEvent.RequestFullscreenMode(event.activity)
                            )
                        }
                        else -> Unit
                    }
                }
        }
        this@PlayerPagerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            playerSharedViewModel.events
                .flowWithLifecycle(this@PlayerPagerView.findViewTreeLifecycleOwner()!!.lifecycle)
                .collect { event ->
                    when (event) {
                        is PlayerSharedViewModel.FeedSwipeDirectionEvent.PushNextPage -> {
                            viewModel.setNextPage()
                        }
                        is PlayerSharedViewModel.IsSheetVisible -> {
                            adapter?.isSheetVisible = event.isVisible
                        }
                        else -> Unit
                    }
                }
        }
        this@PlayerPagerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            pipObservable.isInPipModeStateFlow
                .flowWithLifecycle(this@PlayerPagerView.findViewTreeLifecycleOwner()!!.lifecycle)
                .collect { isInPip ->
                    if (isInPip) {
                        // Prevent bottom sheet opening when player is in pip mode
                        viewModel.blockBottomSheet()
                        // In pip the pager ignores user swipes; pages can still change through
                        // setCurrentItem calls driven by view model events.
                        binding.pager.isUserInputEnabled = false
                        // Only entering pip changes sound; leaving pip restores input and the
                        // sheet but leaves sound as it is.
                        viewModel.playerSoundOnInPip()
                    } else {
                        // Allow bottom sheet opening when player is not in pip mode
                        viewModel.unblockBottomSheet()
                        binding.pager.isUserInputEnabled = true
                    }
                }
        }
        this@PlayerPagerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            pipObservable.pipClosed
                .flowWithLifecycle(this@PlayerPagerView.findViewTreeLifecycleOwner()!!.lifecycle)
                .collect {
                    // Closing from the pip window takes the same path as closePlayer, so it also
                    // clears the stored callback.
                    closePlayer()
                }
        }

        // A muted player leaves the sound controller untouched; otherwise sound is turned on
        // before the first page is set.
        if (!viewModel.isPlayerMuted) {
            viewModel.soundController.unmute()
        }
        // Runs in the view model's scope, not the view lifecycle scope, with refreshPageIndex set
        // to true.
        viewModel.viewModelScope.launch {
            viewModel.setPage(pageIndex, refreshPageIndex = true)
        }
    }

    /**
     * Acts only in pip mode under a right-to-left default locale, where it scrolls the pager's
     * inner RecyclerView straight to the current page index.
     */
    fun scrollPagerForRtl(isInPipMode: Boolean) {
        if (isInPipMode.not()) {
            return
        }

        // The direction comes from the default Locale, not from this view's resolved layout
        // direction.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        if (isRtl) {
            for (child in binding.pager.children) {
                if (child is RecyclerView) {
                    // ViewPager2 keeps its pages in a RecyclerView child, found here by type,
                    // which is scrolled without animation to the view model's current index.
                    child.scrollToPosition(viewModel.pagerState.currentPageIndex.value)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reapplied on every configuration change, using the pip state at that moment.
        scrollPagerForRtl(pipObservable.isInPipModeStateFlow.value)
    }

    companion object {

        const val DEFAULT_PAGE_INDEX = 0
    }
}
