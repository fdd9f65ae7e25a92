/*
 * Runnable that, when run, passes its request field and the stored ImageCaptureException to
 * LocaleUtils.deliverError; the public request field is read only at run time.
 */
package app.camera2;

import androidx.camera.core.ImageCaptureException;

public final class ExceptionTask implements Runnable {
    public LocationStore request;
    public final ImageCaptureException exception;

    public ExceptionTask(LocationStore request, ImageCaptureException exception) {
        // the request field is not set from this argument
        this.exception = exception;
    }

    @Override
    public final void run() {
        LocaleUtils.deliverError(request, exception);
    }
}
