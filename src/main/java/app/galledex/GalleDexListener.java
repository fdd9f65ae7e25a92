/*
 * Told by GalleDexTask whether its download and unzip succeeded, along with its tag.
 */
package app.galledex;

public interface GalleDexListener {
    void onDownloadSuccess(String tag);
    void onDownloadFailure(String tag);
}
