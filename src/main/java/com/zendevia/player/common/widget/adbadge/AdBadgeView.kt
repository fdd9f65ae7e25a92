package com.zendevia.player.common.widget.adbadge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.uikit.R
import com.zendevia.viewoptions.ViewOptions

/**
 * The badge that marks a page as an ad, labelled and coloured as the feed's ad badge option says.
 */
class AdBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /**
     * Reads the option from the scope of [valsaRaScopeId] (the page's, under the feed's), for the
     * page's view [lifecycleOwner].
     */
    fun init(valsaRaScopeId: String, lifecycleOwner: LifecycleOwner) {
        val option = ScopeRegistry.find(valsaRaScopeId)
            ?.provideOrNull(createKey("", ViewOptions::class.java), ParametersHolder())?.adBadgeOption
        setText(if (option?.adBadgeLabel == AdBadgeTextType.AD) R.string.fw_player_common__ad else R.string.fw_player_common__sponsored)
        option?.adBadgeTextColor?.let(::setTextColor)
        option?.adBadgeBackColor?.let(::setBackgroundColor)
        option?.adBadgeTypeface?.let(::setTypeface)
    }
}
