package app.download;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * Extends both Parcelable and Serializable, so implementers must support both transports.
 */
public interface DownloadProgress extends Parcelable, Serializable {
    int getSliceCount();
    long getTotalBytes();
    int getProgress();
}
