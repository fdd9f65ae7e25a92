/*
 * Shows the shared link's title as white text over the player, hidden while no link is shared, and
 * opens the link's URL in an ACTION_VIEW activity on tap. init() must run once the view is
 * attached, since it binds DI and then needs the view tree's lifecycle owner. It collects the view
 * model's link, and each value sets visibility, text and click listener together.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.link.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.launch

/**
 * The place of the link a livestream's host shares, over the player: its title, which opens it.
 */
internal class LinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: LinkViewModel by lazyViewModel()
    /**
     * Minimum height is 48dp in pixels, e.g. 96 px at density 2.0.
     */
    private val title = TextView(context).apply { minHeight = (48 * resources.displayMetrics.density).toInt(); setTextColor(Color.WHITE) }

    init {
        addView(title)
        visibility = GONE
    }

    fun init() {
        bindDiToViewLifecycle()
        val owner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        owner.lifecycleScope.launch {
            viewModel.link.collect { link ->
                visibility = if (link == null) GONE else VISIBLE
                title.text = link?.title
                // With no link the listener is cleared; an ActivityNotFoundException from the tap
                // is caught and dropped.
                title.setOnClickListener(link?.let { { _: View -> try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) } catch (e: ActivityNotFoundException) { } } })
            }
        }
    }
}
