/*
 * Binds the chat list to ChatMessagesViewModel. init ties the view's DI to the lifecycle owner,
 * then collects the message list and the UI state in that owner's lifecycleScope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.launch

/**
 * The livestream's chat over the player: the messages everyone sends, as its view model gives them.
 */
internal class ChatMessageViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ChatMessagesView(context, attrs), ViewScopeComponent {
    override val view: View get() = this
    override val scope: DiScope = EmptyScope()
    private val viewModel: ChatMessagesViewModel by lazyViewModel()

    fun init(lifecycleOwner: LifecycleOwner) {
        bindDiToViewLifecycle(lifecycleOwner)
        // Each emission replaces the whole list through setMessages, which also scrolls to the
        // newest message.
        lifecycleOwner.lifecycleScope.launch { viewModel.messagesFlow.collect { setMessages(it) } }
        lifecycleOwner.lifecycleScope.launch {
            // Only isVisible is read from the state. Hidden means GONE, so the list takes no
            // layout space.
            viewModel.chatMessageUiStateFlow.collect { visibility = if (it.isVisible) VISIBLE else GONE }
        }
    }
}
