package com.zendevia.shopping.internal.view

/** Told when a list is dragged on past its last or its first row. */
internal interface OverScrollListener {
    fun onOverScrollBottom()

    fun onOverScrollTop()
}
