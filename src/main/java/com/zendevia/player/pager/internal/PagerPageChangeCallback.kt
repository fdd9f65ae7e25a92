package com.zendevia.player.pager.internal

import androidx.viewpager2.widget.ViewPager2
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * Tells the pager's view model which page the pager settled on.
 */
internal class PagerPageChangeCallback(private val playerPagerView: PlayerPagerView) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        playerPagerView.scope.provideOrNull(createKey("", PlayerPagerViewModel::class.java), ParametersHolder())
            ?.onPageSelected(position)
    }
}
