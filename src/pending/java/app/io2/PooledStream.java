/*
 * Pools reusable InputStream wrappers in a static queue. obtain takes a pooled instance or creates
 * one, then points it at the given stream. Reads and skips forward to that stream, and any
 * IOException they hit is stored for getException before it is rethrown. release clears both
 * fields and puts the wrapper back in the pool without closing the wrapped stream. Every call
 * other than getException, markSupported aside, touches the wrapped stream, so using the object
 * after release throws NullPointerException until obtain hands it out again.
 */
package app.io2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class PooledStream extends InputStream {

    private static final Queue<PooledStream> POOL = Util.createQueue(0);

    private InputStream wrapped;
    private IOException exception;

    PooledStream() {
    }

    public static PooledStream obtain(InputStream stream) {
        PooledStream result;
        synchronized (POOL) {
            // Every access to the shared queue is made under its own lock, so concurrent obtain
            // and release calls do not interleave.
            result = POOL.poll();
        }
        if (result == null) {
            result = new PooledStream();
        }
        result.init(stream);
        return result;
    }

    @Override public int available() throws IOException {
        return wrapped.available();
    }

    public IOException getException() {
        return exception;
    }

    @Override public void close() throws IOException {
        wrapped.close();
    }

    void init(InputStream stream) {
        wrapped = stream;
    }

    @Override public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override public int read() throws IOException {
        try {
            return wrapped.read();
        } catch (IOException e) {
            // The exception is kept so a caller holding the wrapper can inspect it later, and it
            // still propagates to the current caller.
            exception = e;
            throw e;
        }
    }

    public void release() {
        // Clearing the exception keeps an old failure from being reported to the next user of this
        // pooled instance.
        exception = null;
        wrapped = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override public long skip(long byteCount) throws IOException {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override public int read(byte[] buffer) throws IOException {
        try {
            // The single-array read forwards straight to the wrapped stream's own read(byte[]),
            // not to the three-argument overload.
            return wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override public int read(byte[] buffer, int offset, int count) throws IOException {
        try {
            return wrapped.read(buffer, offset, count);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
