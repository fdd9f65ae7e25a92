package com.bumptech.glide;

import android.content.Context;

import app.images.ImageManager;
import app.images.ImagesModule;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The class that Glide's annotation processor writes for the app's module, written by hand: Glide
 * loads it by name, applies ImagesModule through it, and builds every RequestManager as an
 * ImageManager, which the casts in Images rely on.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ImagesModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ImagesModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageManager::new;
    }
}
