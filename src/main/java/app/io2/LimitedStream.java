/*
 * Enforces mark's read limit as a hard cap on consumption. Integer.MIN_VALUE marks the unlimited
 * state. After mark(n), reads and skips are clamped so at most n bytes pass, and once they are
 * used up reads return -1. reset restores the underlying position and lifts the cap.
 */
package app.io2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedStream extends FilterInputStream {
    private int remaining = Integer.MIN_VALUE;

    public LimitedStream(InputStream in) {
        super(in);
    }

    /**
     * The result is -1 when the budget is spent, the remaining budget when the request exceeds it,
     * and otherwise the request unchanged. For example, with remaining 10, a request of 64 becomes
     * 10.
     */
    private long clampToLimit(long byteCount) {
        if (remaining == 0) {
            return -1;
        }
        if (remaining != Integer.MIN_VALUE && byteCount > remaining) {
            return remaining;
        }
        return byteCount;
    }

    private void consume(long bytesRead) {
        // End-of-stream results are not subtracted, so a -1 read leaves the budget as it was.
        if (remaining != Integer.MIN_VALUE && bytesRead != -1) {
            remaining -= bytesRead;
        }
    }

    @Override public int available() throws IOException {
        if (remaining == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(remaining, super.available());
    }

    @Override public synchronized void mark(int limit) {
        super.mark(limit);
        // Setting remaining here starts the cap: after mark(10), a read asking for 64 bytes gets
        // at most 10, and the next read returns -1.
        this.remaining = limit;
    }

    @Override public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        consume(1);
        return result;
    }

    @Override public synchronized void reset() throws IOException {
        super.reset();
        remaining = Integer.MIN_VALUE;
    }

    @Override public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        if (byteCount == -1) {
            // At the limit, skip reports 0 bytes skipped rather than -1.
            return 0;
        }
        byteCount = super.skip(byteCount);
        consume(byteCount);
        return byteCount;
    }

    @Override public int read(byte[] buf, int offset, int nbytes) throws IOException {
        nbytes = (int) clampToLimit(nbytes);
        if (nbytes == -1) {
            return -1;
        }
        int result = super.read(buf, offset, nbytes);
        consume(result);
        return result;
    }
}
