/*
 * Holds the settings that init reads. A config can only be made through Builder, which starts from
 * defaults: checksum check on, cache on, sound on at launch, an empty client id and no livestream
 * initializers. build copies the initializer list and falls back to a Glide-based image loader
 * when none was set.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.glide.GlideImageLoaderFactory
import com.zendevia.livestream.LivestreamPlayerInitializer

/**
 * What the SDK is set up with.
 *
 * @property checksumRequired the server must confirm the app's signature for the client id
 * @property enableCache keep the server's answers and the videos in the app's cache
 */
class TorbeDexConfig private constructor(
    val context: Context,
    val clientId: String,
    val userId: String?,
    val checksumRequired: Boolean,
    val muteOnLaunch: Boolean,
    val enableCache: Boolean,
    val livestreamPlayerInitializers: List<LivestreamPlayerInitializer>,
    val imageLoader: ImageLoader,
) {
    class Builder(context: Context) {
        /**
         * The application context is kept when there is one, so a config that the SDK binds for
         * its whole life does not hold an activity. The passed context is used only when
         * applicationContext is null.
         */
        private val context = context.applicationContext ?: context
        private var clientId = ""
        private var userId: String? = null
        private var checksumRequired = true
        private var muteOnLaunch = false
        private var enableCache = true
        private val initializers = mutableListOf<LivestreamPlayerInitializer>()
        private var imageLoader: ImageLoader? = null

        /**
         * Null becomes an empty id, which init later rejects as InvalidClientId.
         */
        fun clientId(clientId: String?) = apply { this.clientId = clientId.orEmpty() }
        fun userId(userId: String?) = apply { this.userId = userId }
        fun checksumRequired(required: Boolean) = apply { checksumRequired = required }
        fun muteOnLaunch(mute: Boolean) = apply { muteOnLaunch = mute }
        fun enableCache(enable: Boolean) = apply { enableCache = enable }
        /**
         * Initializers pile up in call order, and adding the same one twice keeps both entries.
         */
        fun addLivestreamPlayerInitializer(initializer: LivestreamPlayerInitializer) = apply { initializers.add(initializer) }
        fun imageLoader(imageLoader: ImageLoader) = apply { this.imageLoader = imageLoader }

        /**
         * When no loader was set, each build creates a new default image loader. The copied list
         * means later builder calls do not change a config that was already built.
         */
        fun build() = TorbeDexConfig(
            context,
            clientId,
            userId,
            checksumRequired,
            muteOnLaunch,
            enableCache,
            initializers.toList(),
            imageLoader ?: GlideImageLoaderFactory.createInstance(context),
        )
    }
}
