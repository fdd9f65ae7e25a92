/*
 * Wraps a stream and counts the bytes actually delivered. When the delegate signals end of stream
 * before expectedLength bytes have arrived, it throws IOException instead of returning -1. The
 * single-byte and array reads both route through checkBytesRead.
 */
package app.io2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthCheckingStream extends FilterInputStream {

    private final long expectedLength;

    private int bytesRead;

    private LengthCheckingStream(InputStream delegate, long expectedLength) {
        super(delegate);
        this.expectedLength = expectedLength;
    }

    /**
     * A non-negative count is added to the total. A -1 passes through only when nothing more is
     * expected, e.g. expected 100 with 100 read, but it throws at 60 read.
     */
    private int checkBytesRead(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + expectedLength
                    + ", but read: " + bytesRead);
        }
        return read;
    }

    public static InputStream wrap(InputStream delegate, long expectedLength) {
        return new LengthCheckingStream(delegate, expectedLength);
    }

    @Override public synchronized int available() throws IOException {
        // This reports at least the outstanding expected bytes: expected 100 with 40 read gives 60
        // even if the delegate says 0.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override public synchronized int read() throws IOException {
        int result = super.read();
        // One byte counts as 1 and end of stream as -1, so this shares the same end-of-stream
        // check as the array reads.
        checkBytesRead(result >= 0 ? 1 : -1);
        return result;
    }

    @Override public int read(byte[] buffer) throws IOException {
        // The call is forwarded to the three-argument read so whole-array reads are counted too.
        return read(buffer, 0, buffer.length);
    }

    @Override public synchronized int read(byte[] buffer, int offset, int count) throws IOException {
        return checkBytesRead(in.read(buffer, offset, count));
    }
}
