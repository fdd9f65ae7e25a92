package app.community2;

/**
 * Listens to ImageStorageUtils's queue of image downloads; it is told nothing yet.
 */
public interface DownloadListener {
}
