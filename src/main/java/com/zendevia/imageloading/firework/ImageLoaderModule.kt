package com.zendevia.imageloading.firework

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.imageloading.ImageLoader

/**
 * Hands a scope the image loader that the SDK was set up with.
 */
val imageLoaderModule: DiModule = module {
    singleProvide(ImageLoader::class.java, "") {
        GlobalDiScope.provideOrNull(createKey("", ImageLoader::class.java), ParametersHolder())
            ?: throw IllegalStateException("The SDK is not initialized")
    }
}
