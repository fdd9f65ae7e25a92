/*
 * Base for the sheet's pages. onCreateView wraps a vertical LinearLayout in a ScrollView.
 * onViewCreated collects state for the view's lifetime, clearing the rows and calling render for
 * each value, and render adds rows through row. row needs onCreateView to have run, since rows is
 * lateinit, and needs an attached context.
 */
package com.zendevia.shopping.internal.shared

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.color
import com.zendevia.shopping.internal.getMainTextColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A page of the shopping sheet: a scrolling list of rows that [render] fills from [state].
 */
internal abstract class ShoppingPage<T> : ScopeAwareFragment() {
    protected lateinit var rows: LinearLayout

    abstract val state: Flow<T>

    abstract fun render(value: T)

    /** The sheet's theme, whose main text colour the rows take. */
    protected abstract val theme: ShoppingTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view's lifecycle scope, so it stops when the view is destroyed. Each value
        // clears the old rows first, so render always starts from an empty list.
        viewLifecycleOwner.lifecycleScope.launch { state.collect { rows.removeAllViews(); render(it) } }
    }

    /**
     * Adds the row to rows itself and returns it. Bold rows are 18sp and others 15sp; with no
     * onClick the row isn't clickable.
     */
    protected fun row(text: CharSequence, bold: Boolean = false, onClick: (() -> Unit)? = null): TextView =
        TextView(requireContext()).apply {
            this.text = text
            // The theme is read for each row, so the text colour follows it on the next render.
            setTextColor(context.color(theme.getMainTextColor()))
            textSize = if (bold) 18f else 15f
            if (bold) setTypeface(typeface, Typeface.BOLD)
            setPadding(32, 20, 32, 20)
            onClick?.let { click -> setOnClickListener { click() } }
            rows.addView(this)
        }
}
