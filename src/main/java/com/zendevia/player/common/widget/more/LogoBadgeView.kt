package com.zendevia.player.common.widget.more

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape

/**
 * The channel's logo in a round badge, in place of the more button's icon.
 */
class LogoBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    fun bind(imageLoader: ImageLoader, logoUrl: String) {
        imageLoader.load(logoUrl, this, ImageLoaderConfig.Builder().imageViewShape(ImageViewShape.Circular(true)).build())
    }
}
