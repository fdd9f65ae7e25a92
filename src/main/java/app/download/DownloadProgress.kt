package app.download

import android.os.Parcelable
import java.io.Serializable

/**
 * Extends both Parcelable and Serializable, so implementers must support both transports.
 */
interface DownloadProgress : Parcelable, Serializable {
    val sliceCount: Int
    val totalBytes: Long
    val progress: Int
}

/**
 * How much of [total] bytes [downloaded] is, in whole percent: -1 while the total is unknown, 100
 * once all is there.
 */
fun calculatePercent(downloaded: Long, total: Long): Int = when {
    total < 1 -> -1
    downloaded < 1 -> 0
    downloaded >= total -> 100
    else -> (downloaded * 100 / total).toInt()
}
