/*
 * Decorates an ImageReaderProxy so that images handed out carry fresh CaptureResultImageInfo.
 * Size, format, surface, max-image, listener-clearing and close calls go straight to the delegate.
 * The listener installed through setOnImageAvailableListener receives this proxy instead of the
 * delegate's reader, so images it acquires also pass through wrapImage.
 */
package app.camera2;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.SettableImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import capture.CaptureResultImageInfo;

import checks.Checks;

import metadata.TaggedImageInfo;

import java.util.concurrent.Executor;

/**
 * Passes every call through to the delegate, but wraps each image it hands out in new info built
 * from TagBundle.emptyBundle() and the image's timestamp.
 */
public class TransformingImageReaderProxy implements ImageReaderProxy {

    private final ImageReaderProxy delegate;
    private LocationStore pendingRequest;

    TransformingImageReaderProxy(ImageReaderProxy delegate) {
        this.delegate = delegate;
    }

    /**
     * A null from the delegate passes through as null. The new info keeps only the timestamp,
     * original tags are replaced by an empty bundle, and the size is read from the image itself.
     */
    private ImageProxy wrapImage(ImageProxy image) {
        if (image == null) {
            return null;
        }
        TagBundle tagBundle = TagBundle.emptyBundle();
        long timestamp = image.getImageInfo().getTimestamp();
        TaggedImageInfo imageInfo = new TaggedImageInfo(tagBundle, timestamp);
        CaptureResultImageInfo newInfo = new CaptureResultImageInfo(imageInfo);
        return new SettableImageProxy(image, new Size(image.getWidth(), image.getHeight()), newInfo);
    }

    private void dispatchImageAvailable(
            ImageReaderProxy.OnImageAvailableListener listener,
            ImageReaderProxy reader) {
        // The reader argument is ignored; passing this makes acquireLatestImage and
        // acquireNextImage on the received reader return wrapped images.
        listener.onImageAvailable(this);
    }

    @Override public ImageProxy acquireLatestImage() {
        return wrapImage(delegate.acquireLatestImage());
    }

    @Override public int getImageFormat() {
        return delegate.getImageFormat();
    }

    @Override public void close() {
        delegate.close();
    }

    @Override public void clearOnImageAvailableListener() {
        delegate.clearOnImageAvailableListener();
    }

    @Override public int getMaxImages() {
        return delegate.getMaxImages();
    }

    @Override
    public void setOnImageAvailableListener(
            ImageReaderProxy.OnImageAvailableListener listener,
            Executor executor) {
        // The executor is passed unchanged, so the listener runs wherever the delegate dispatches
        // it.
        delegate.setOnImageAvailableListener((reader) -> dispatchImageAvailable(listener, reader), executor);
    }

    @Override public ImageProxy acquireNextImage() {
        return wrapImage(delegate.acquireNextImage());
    }

    @Override public int getHeight() {
        return delegate.getHeight();
    }

    @Override public Surface getSurface() {
        return delegate.getSurface();
    }

    @Override public int getWidth() {
        return delegate.getWidth();
    }

    void reset() {
    }

    void assertNoPendingRequest(LocationStore incomingRequest) {
        // Fails through Checks.checkState whenever pendingRequest is non-null.
        Checks.checkState(pendingRequest == null, "Pending request should be null");
    }
}
