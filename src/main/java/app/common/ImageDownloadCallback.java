package app.common;

/**
 * Listener slot of the image download queues; it declares no callbacks of its own.
 */
public interface ImageDownloadCallback {
}
