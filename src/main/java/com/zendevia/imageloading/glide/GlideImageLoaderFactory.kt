/*
 * Turns an image config into a Glide request for one view. The factory keeps only the application
 * context. Each load starts a request for the URL, adds the transformations of the shape and an
 * optional solid-color placeholder, then sends the result into the view.
 */
package com.zendevia.imageloading.glide

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape

/**
 * Makes the SDK's image loader on Glide.
 */
object GlideImageLoaderFactory {
    /**
     * Glide ties a request made with the application context to the app's lifecycle rather than an
     * activity's.
     */
    fun createInstance(context: Context): ImageLoader = GlideImageLoader(context.applicationContext)
}

private class GlideImageLoader(private val context: Context) : ImageLoader {
    override fun load(url: String, imageView: ImageView, config: ImageLoaderConfig) {
        val request = Glide.with(context).load(url)
        // Every shape center-crops first except a circle without centerCrop, which fits the whole
        // image before cutting the circle. A corner radius of 0 or -3 is raised to 1.
        val shaped = when (val shape = config.imageViewShape) {
            is ImageViewShape.Circular ->
                if (shape.centerCrop) request.transform(CenterCrop(), CircleCrop()) else request.transform(FitCenter(), CircleCrop())
            is ImageViewShape.RoundedCorners -> request.transform(CenterCrop(), RoundedCorners(shape.radiusPx.coerceAtLeast(1)))
            ImageViewShape.Rectangle -> request.transform(CenterCrop())
        }
        // Without a color, no placeholder is set.
        config.placeholderColor?.let { shaped.placeholder(ColorDrawable(it)) }
        shaped.into(imageView)
    }
}
