package com.zendevia.imageloading

import android.widget.ImageView

/**
 * Loads the SDK's images (thumbnails, posters, logos, products) into views.
 */
interface ImageLoader {
    fun load(url: String, imageView: ImageView, config: ImageLoaderConfig = ImageLoaderConfig.Builder().build())
}

/**
 * The shape an image is cut to.
 */
sealed class ImageViewShape {
    /**
     * A circle; [centerCrop] fills the circle, else the whole image fits in it.
     */
    data class Circular(val centerCrop: Boolean) : ImageViewShape()

    data class RoundedCorners(val radiusPx: Int) : ImageViewShape()

    object Rectangle : ImageViewShape()
}

class ImageLoaderConfig private constructor(
    val imageViewShape: ImageViewShape,
    val placeholderColor: Int?,
) {
    class Builder {
        private var imageViewShape: ImageViewShape = ImageViewShape.Rectangle
        private var placeholderColor: Int? = null

        fun imageViewShape(shape: ImageViewShape) = apply { imageViewShape = shape }
        fun placeholderColor(color: Int) = apply { placeholderColor = color }
        fun build() = ImageLoaderConfig(imageViewShape, placeholderColor)
    }
}
