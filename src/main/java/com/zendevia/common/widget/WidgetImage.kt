package com.zendevia.common.widget

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * An icon that the host app gives a player widget in place of the SDK's own.
 */
data class WidgetImage(@DrawableRes val drawableRes: Int) : Serializable
