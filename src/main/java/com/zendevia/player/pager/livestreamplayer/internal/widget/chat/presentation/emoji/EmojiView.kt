/*
 * Shows a horizontal row of five fixed emoji in a RecyclerView whose adapter is built in the
 * initializer and filled straight away. The view model is not resolved when the view is built; it
 * is fetched from the view's DI scope with an empty parameter holder the first time it is read.
 * The only place that reads it is releaseDi.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope

internal class EmojiView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(
    context, attrs
), ViewScopeComponent {

    override val view = this

    override val scope: DiScope = EmptyScope()

    // Resolved lazily from the view's DI scope
    private val viewModel: EmojiViewModel by ParametersHolder().let { parametersHolder ->
        SynchronizedLazyImpl<EmojiViewModel>({ scope.get(EmojiViewModel::class.java, parametersHolder) }, null)
    }

    private val adapter = EmojiAdapter(this)

    init {
        val emojiData = listOf(
            EmojiItem(content = "\u2764\uFE0F"),
            EmojiItem(content = "\uD83D\uDC4F"),
            EmojiItem(content = "\uD83D\uDE0D"),
            EmojiItem(content = "\uD83D\uDC4B"),
            EmojiItem(content = "\uD83C\uDF89\uFE0F")
        )

        // Items run left to right with no reverse layout, and the layout manager is set before the
        // adapter so the first layout pass can measure the row.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(this.adapter)
        this.adapter.setItems(items = emojiData)
    }

    /**
     * Reading viewModel here creates it from the scope if nothing has used it yet. It is released
     * before the view unbinds itself from DI.
     */
    fun releaseDi() {
        viewModel.releaseDi()
        unbindDi()
    }
}
