/*
 * Immutable pair that describes how a download is split: the number of slices and the byte size of
 * each. Both values are used to compare, hash and print it, and toString labels them slicingCount
 * and bytesPerFileSlice.
 */
package app.download;

public final class FileSliceInfo {
    private final int sliceCount;
    private final long bytesPerSlice;
    public FileSliceInfo(int sliceCount, long bytesPerSlice) {
        this.sliceCount = sliceCount;
        this.bytesPerSlice = bytesPerSlice;
    }
    public final int getSliceCount() {
        return this.sliceCount;
    }
    public final long getBytesPerSlice() {
        return this.bytesPerSlice;
    }
    @Override
    public String toString() {
        return "FileSliceInfo(slicingCount=" + this.sliceCount + ", bytesPerFileSlice=" + this.bytesPerSlice + ")";
    }
    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.sliceCount);
        // Multiplies the hash of sliceCount by 31 and adds the hash of bytesPerSlice.
        return result * 31 + Long.hashCode(this.bytesPerSlice);
    }
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileSliceInfo)) return false;
        FileSliceInfo that = (FileSliceInfo) other;
        if (this.sliceCount != that.sliceCount) return false;
        if (this.bytesPerSlice != that.bytesPerSlice) return false;
        return true;
    }
}
