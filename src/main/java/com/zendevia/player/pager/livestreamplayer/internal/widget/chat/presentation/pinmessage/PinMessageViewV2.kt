/*
 * Shows the pinned chat message as a tappable panel with clickable links and an arrow that tells
 * whether more text is hidden. `init` must be called once the view sits under a LifecycleOwner. It
 * binds the DI scope to the view, then collects the view model's UI states (visibility, text, line
 * limits, arrow angle) and its UI actions (collapse or expand, which only rotate the arrow). A tap
 * asks the view model to toggle expansion, but only when there is something to toggle.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewPinnedMessageBinding
import com.zendevia.player.pager.livestreamplayer.internal.utils.UrlParser
import kotlinx.coroutines.launch

internal class PinMessageViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this

    override val scope: DiScope = EmptyScope()

    // Resolves the view model through the DI factory and the nearest ViewModelStoreOwner
    private val viewModel: PinMessageViewModel by lazy {
        val key = createKey("", PinMessageViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        val owner = view.findNearestViewModelStoreOwner()
            ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")
        // The store key includes this scope's id, so every lookup in the same owner's store
        // returns the same instance for this view's scope.
        ViewModelProvider(owner, factory)[key.getViewModelKey(scope.scopeId), PinMessageViewModel::class.java]
    }

    internal val binding = FwLivestreamPlayerViewPinnedMessageBinding.inflate(LayoutInflater.from(context), this, true)

    fun init() {
        // Throws when no LifecycleOwner is found above this view, so `init` can only run once the
        // view is placed in such a tree.
        val lifecycleOwner = findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")

        bindDiToViewLifecycle()
        setOnClickListener { toggleExpansion() }
        // Stays hidden until the first UI state decides.
        binding.container.visibility = GONE

        // States and actions are collected in separate coroutines so that neither stream blocks
        // the other; both stop with the owner's lifecycle scope.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiStatesFlow.collect {
                renderUiState(binding, it)
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionsFlow.collect {
                handleUiAction(it)
            }
        }
    }

    private fun renderUiState(viewBinding: FwLivestreamPlayerViewPinnedMessageBinding, uiState: UiState) {
        with(viewBinding) {
            // The container shows only when both `isVisible` and `isMessageVisible` are true.
            container.visibility = if (uiState.isVisible) {
                if (uiState.isMessageVisible) VISIBLE else GONE
            } else {
                GONE
            }
            updatePinnedMessageText(uiState.message)
            viewBinding.tvMessage.renderUiState(uiState.textViewState)
            // Posting waits for the next layout pass, so `tvMessage.layout` already reflects the
            // new `maxLines` and ellipsize. The arrow is invisible (alpha 0) only when collapsed
            // with nothing cut off, and fully shown otherwise.
            ivUpArrow.post {
                val isMessageHidden = checkIfMessageIsExpandable()
                ivUpArrow.alpha = if (uiState.isExpanded.not() && isMessageHidden.not()) MIN_ALPHA else MAX_ALPHA
                rotateArrow(uiState.arrowRotation)
            }
        }
    }

    /**
     * Expandable means the last laid-out line has ellipsized characters; no layout yet, or zero
     * lines, gives false.
     */
    private fun checkIfMessageIsExpandable(): Boolean {
        val tvMessageLayout = binding.tvMessage.layout
        var isMessageExpandable = false
        tvMessageLayout?.let { layout ->
            val lineCount = layout.lineCount
            if (lineCount > 0) {
                val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                if (ellipsisCount > 0) {
                    isMessageExpandable = true
                }
            }
        }
        return isMessageExpandable
    }

    private fun toggleExpansion() {
        val isMessageExpandable = checkIfMessageIsExpandable()
        // A tap on a collapsed message that is shown in full does nothing, while an expanded
        // message always toggles back.
        if (isViewExpanded().not() && isMessageExpandable.not())
            return

        viewModel.toggleViewExpansion()
    }

    internal fun handleUiAction(action: UiAction) {
        when (action) {
            UiAction.Collapse -> collapsePinnedMessage()
            UiAction.Expand -> expandPinnedMessage()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updatePinnedMessageText(message: String?) {
        // A null message makes `let` yield null, so the text is cleared and the previous touch
        // listener stays.
        message?.let { it1 ->
            val spannableString = SpannableStringBuilder(it1)
            val urls = UrlParser(message).allUrlsTextPositions
            // Each URL found in the text gets a URLSpan over exactly its start and end offsets.
            urls.forEach {result ->
                spannableString.setSpan(
                    URLSpan(result.url),
                    result.startIndex,
                    result.endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The listener is replaced on every render so that it reads the spans of the text it
            // is set with.
            binding.tvMessage.setOnTouchListener(UrlSpanTouchListener(spannableString))
            spannableString
        }.also {
            binding.tvMessage.text = it
        }
    }

    private fun isViewExpanded(): Boolean {
        return viewModel.pinnedMessageUiState.isExpanded
    }

    private fun rotateArrow(arrowRotation: ArrowRotation) {
        binding.ivUpArrow.rotation = arrowRotation.angle
    }

    private fun collapsePinnedMessage() {
        rotateArrow(ArrowRotation.DOWN)
    }

    private fun expandPinnedMessage() {
        rotateArrow(ArrowRotation.UP)
    }

    /**
     * These two values decide whether the last line gets ellipsized, which
     * `checkIfMessageIsExpandable` then reads.
     */
    private fun TextView.renderUiState(textViewState: TextViewState) {
        maxLines = textViewState.maxLines
        ellipsize = textViewState.ellipsize
    }

    companion object {
        private const val MIN_ALPHA = 0f
        private const val MAX_ALPHA = 1f
    }
}
