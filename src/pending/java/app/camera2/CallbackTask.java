package app.camera2;

import imaging.CaptureHandler;

/**
 * Hands callback to LocaleUtils.deliverOutput when run, with whatever request the public field
 * holds then.
 */
public final class CallbackTask implements Runnable {
    public LocationStore request;
    public final CaptureHandler.OutputResult callback;

    public CallbackTask(LocationStore request, CaptureHandler.OutputResult callback) {
        // the request field is not set from this argument
        this.callback = callback;
    }

    @Override
    public final void run() {
        LocaleUtils.deliverOutput(request, callback);
    }
}
