/*
 * Holds one numbered part of a download's byte range. The start and end offsets are fixed, and
 * only the count of bytes already written can change after construction. Completion is judged from
 * these numbers alone. Equality, hashing and toString cover all five fields.
 */
package app.download;

public final class FileSlice {
    private final int sliceId;
    private final int position;
    private final long startBytes;
    private final long endBytes;
    /**
     * The only mutable field. It is updated through setDownloadedBytes as bytes arrive.
     */
    private long downloadedBytes;

    /**
     * The fileSlicingId argument becomes sliceId. No range checks are made, so start may exceed
     * end.
     */
    public FileSlice(int fileSlicingId, int position, long startBytes, long endBytes, long downloadedBytes) {
        this.sliceId = fileSlicingId;
        this.position = position;
        this.startBytes = startBytes;
        this.endBytes = endBytes;
        this.downloadedBytes = downloadedBytes;
    }
    public final int getSliceId() {
        return this.sliceId;
    }
    public final int getPosition() {
        return this.position;
    }
    public final long getStartBytes() {
        return this.startBytes;
    }
    public final long getEndBytes() {
        return this.endBytes;
    }
    public final long getDownloadedBytes() {
        return this.downloadedBytes;
    }
    public final void setDownloadedBytes(long value) {
        this.downloadedBytes = value;
    }
    public final boolean isComplete() {
        // Needs an exact match: with start 100 and end 200, a downloaded count of 100 is complete,
        // while 99 or 101 is not.
        return this.startBytes + this.downloadedBytes == this.endBytes;
    }
    @Override
    public String toString() {
        return "FileSlice(id=" + this.sliceId + ", position=" + this.position + ", startBytes=" + this.startBytes + ", endBytes=" + this.endBytes + ", downloaded=" + this.downloadedBytes + ")";
    }
    @Override
    public int hashCode() {
        // Downloaded bytes take part in the hash, so a slice's hash changes whenever
        // setDownloadedBytes changes its progress.
        int result = Integer.hashCode(this.sliceId);
        result = result * 31 + Integer.hashCode(this.position);
        result = result * 31 + Long.hashCode(this.startBytes);
        result = result * 31 + Long.hashCode(this.endBytes);
        return result * 31 + Long.hashCode(this.downloadedBytes);
    }
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileSlice)) return false;
        FileSlice that = (FileSlice) other;
        if (this.sliceId != that.sliceId) return false;
        if (this.position != that.position) return false;
        if (this.startBytes != that.startBytes) return false;
        if (this.endBytes != that.endBytes) return false;
        if (this.downloadedBytes != that.downloadedBytes) return false;
        return true;
    }
}
