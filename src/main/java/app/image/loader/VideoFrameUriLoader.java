/*
 * Glide ModelLoader that serves MediaStore video Uris from their stored thumbnails. It answers
 * only when the requested size counts as a thumbnail and the request's VideoDecoder.TARGET_FRAME
 * option is -1. Otherwise buildLoadData returns null and the request falls to other registered
 * loaders.
 */
package app.image.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

public class VideoFrameUriLoader implements ModelLoader {

    private final Context context;

    public VideoFrameUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True only when TARGET_FRAME is present and equals -1; an unset option gives false.
     */
    private boolean hasNoFrameOption(Options options) {
        Long frameOption = options.get(VideoDecoder.TARGET_FRAME);
        return frameOption != null && frameOption == -1L;
    }

    @Override
    public boolean handles(Object model) {
        return handlesUri((Uri) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUrlLoadData((Uri) model, width, height, options);
    }

    public LoadData buildUrlLoadData(Uri model, int width, int height, Options options) {
        // Both conditions must hold. A thumbnail-size request with TARGET_FRAME unset, or set to
        // 0, returns null, and so does a -1 frame at a size MediaStoreUtil does not count as a
        // thumbnail.
        if (!MediaStoreUtil.isThumbnailSize(width, height) || !hasNoFrameOption(options)) {
            return null;
        }
        // Keyed by the Uri alone, like the image thumbnail loader.
        return new LoadData(new ObjectKey(model), ThumbFetcher.buildVideoFetcher(context, model));
    }

    public boolean handlesUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static class Factory implements ModelLoaderFactory {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new VideoFrameUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
