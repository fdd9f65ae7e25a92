package app.camera2;

import androidx.camera.core.ImageProxy;

/**
 * Hands image to LocaleUtils.deliverImage when run, with whatever request the public field holds
 * then.
 */
public final class ImageCompletionTask implements Runnable {
    public LocationStore request;
    public final ImageProxy image;

    public ImageCompletionTask(LocationStore request, ImageProxy image) {
        // the request field is not set from this argument
        this.image = image;
    }

    @Override
    public final void run() {
        LocaleUtils.deliverImage(request, image);
    }
}
