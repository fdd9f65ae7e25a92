/*
 * Receives playback start, stop, error and progress, with progress given as a percentage.
 */
package callbacks2;

public interface PlaybackCallback {
    void onStart();

    void onStop();

    void onError();

    void onProgress(int percent);
}
