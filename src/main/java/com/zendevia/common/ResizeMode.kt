package com.zendevia.common

/**
 * How a video fills its view: whole inside it, or cropped to cover it.
 */
enum class ResizeMode {
    FIT,
    FILL,
}
