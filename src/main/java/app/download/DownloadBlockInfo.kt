/*
 * Holds one download slice's byte range and totals, and carries them across Android Parcels
 * through writeToParcel and the CREATOR companion. Every field starts at -1 until it is set.
 * equals and hashCode cover all five fields, so two instances match only when each field does.
 */
package app.download

import android.os.Parcel
import android.os.Parcelable

class DownloadBlockInfo : DownloadProgress {
    var downloadId: Int = -1
    override var sliceCount: Int = -1
    var startByte: Long = -1L
    var endByte: Long = -1L
    override var totalBytes: Long = -1L

    /**
     * Derived on each read from totalBytes and the width endByte - startByte; with the -1 defaults
     * that width is 0.
     */
    override val progress: Int
        get() = calculatePercent(totalBytes, endByte - startByte)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back one for one, so
     * changing either order alone mixes up the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(downloadId)
        dest.writeInt(sliceCount)
        dest.writeLong(startByte)
        dest.writeLong(endByte)
        dest.writeLong(totalBytes)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DownloadBlockInfo
        if (downloadId != other.downloadId) return false
        if (sliceCount != other.sliceCount) return false
        if (startByte != other.startByte) return false
        if (endByte != other.endByte) return false
        return totalBytes == other.totalBytes
    }

    override fun hashCode(): Int {
        var result = downloadId
        result = 31 * result + sliceCount
        result = 31 * result + startByte.hashCode()
        result = 31 * result + endByte.hashCode()
        result = 31 * result + totalBytes.hashCode()
        return result
    }

    override fun toString(): String {
        // The log labels differ from the field names: sliceCount prints as blockPosition and
        // totalBytes prints as downloadedBytes.
        return "DownloadBlock(downloadId=$downloadId, blockPosition=$sliceCount, startByte=$startByte, endByte=$endByte, downloadedBytes=$totalBytes)"
    }

    companion object CREATOR : Parcelable.Creator<DownloadBlockInfo> {
        override fun createFromParcel(source: Parcel): DownloadBlockInfo {
            val info = DownloadBlockInfo()
            info.downloadId = source.readInt()
            info.sliceCount = source.readInt()
            info.startByte = source.readLong()
            info.endByte = source.readLong()
            info.totalBytes = source.readLong()
            return info
        }

        override fun newArray(size: Int): Array<DownloadBlockInfo?> {
            return arrayOfNulls(size)
        }
    }
}
