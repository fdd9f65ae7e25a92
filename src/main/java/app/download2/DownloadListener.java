/*
 * Receives a download's DownloadResult through one method and a separate finished signal through
 * the other.
 */
package app.download2;

public  interface DownloadListener {
    void onDownloadResult(DownloadResult result);
    void onDownloadFinished();
}
