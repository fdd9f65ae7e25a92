/*
 * Glide ModelLoader for MediaStore image Uris that fetches the stored thumbnail instead of
 * decoding the full image. handles accepts only Uris that MediaStoreUtil recognizes as MediaStore
 * images. buildLoadData answers only for sizes that MediaStoreUtil counts as thumbnails, and
 * returns null otherwise, so the request goes to other registered loaders.
 */
package app.image.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

public class ThumbnailUriLoader implements ModelLoader {

    private final Context context;

    public ThumbnailUriLoader(Context context) {
        // Keeps the application context, so the loader that Glide holds does not keep an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        return handlesUri((Uri) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUrlLoadData((Uri) model, width, height, options);
    }

    public LoadData buildUrlLoadData(Uri uri, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            // The cache key is the Uri itself.
            return new LoadData(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    public boolean handlesUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    /**
     * Creates a fresh loader on every build; there are no resources to release, so teardown does
     * nothing.
     */
    public static class Factory implements ModelLoaderFactory {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
