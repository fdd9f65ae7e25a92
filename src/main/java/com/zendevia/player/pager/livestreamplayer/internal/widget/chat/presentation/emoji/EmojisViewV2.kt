/*
 * A horizontal emoji strip in a FrameLayout that forwards emoji picks, close, hide and toggle
 * actions to a view model and reports each UI state's visibility to a callback. init must run once
 * the view is in a tree with a LifecycleOwner: it binds the DI scope, sets the adapter, starts
 * collecting state and then tells the view model it is initialized. onScopeUnBinding undoes the
 * adapter and the collector. The view model is created lazily, on first access.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewEmojisV2Binding
import com.zendevia.di.android.getViewModelKey
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class EmojisViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ViewScopeComponent {

    override val view: View = this

    override val scope: DiScope = EmptyScope()

    // Resolves the view model through the DI factory and the nearest ViewModelStoreOwner of this view.
    private val viewModel: EmojisViewModelV2 by SynchronizedLazyImpl({
        val key = createKey("", EmojisViewModelV2::class.java)
        // The cast throws ClassCastException if the summoned factory is not a
        // ViewModelProvider.Factory.
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        val storeOwner = view.findNearestViewModelStoreOwner()
            ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")
        // The store key includes scope.scopeId, so views whose scopes report the same id share one
        // view model instance.
        ViewModelProvider(storeOwner, factory)[key.getViewModelKey(scope.scopeId), EmojisViewModelV2::class.java]
    }, null)
    /**
     * Passing true attaches the inflated layout as this view's child during construction.
     */
    private val binding: FwLivestreamPlayerViewEmojisV2Binding =
        FwLivestreamPlayerViewEmojisV2Binding.inflate(LayoutInflater.from(context), this, true)
    private var emojiVisibilityJob: Job? = null

    private fun setupEmojis(onEmojiSent: (() -> Unit)?) {
        binding.emojis.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A tap sends the emoji to the view model first and only then runs the optional callback.
        val adapter = EmojisAdapterV2(EMOJIS_LIST) { emoji ->
            viewModel.onSendClicked(emoji)
            onEmojiSent?.invoke()
        }
        binding.emojis.adapter = adapter
    }

    fun hide() {
        viewModel.onHide()
    }

    fun init(onEmojiSent: (() -> Unit)? = null, onEmojiVisible: ((Boolean) -> Unit)? = null) {
        // Throws if the view is not yet attached to a tree with a LifecycleOwner, so init has to
        // be called after attachment.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        setupEmojis(onEmojiSent)

        binding.ivCloseEmoji.setOnSingleClick { hide() }

        // The collector runs in the owner's lifecycleScope until this view's scope unbinds or init
        // runs again, and reports every emitted state's isVisible to the callback.
        emojiVisibilityJob?.cancel()
        emojiVisibilityJob = lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect {
                onEmojiVisible?.invoke(it.isVisible)
            }
        }
        viewModel.onInitialized()
    }

    override fun onScopeUnBinding() {
        // Dropping the adapter releases its click lambda, which holds the onEmojiSent callback.
        binding.emojis.adapter = null
        emojiVisibilityJob?.cancel()
        emojiVisibilityJob = null
    }

    fun toggleVisibility() {
        viewModel.onToggleVisibility()
    }

    companion object {
        private val EMOJIS_LIST = listOf("❤️", "👏", "😍", "👋", "🎉️")
    }
}
