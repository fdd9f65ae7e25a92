/*
 * Declares writing, repositioning, flush-to-device and closing for a file sink.
 */
package app.file;

import java.io.IOException;

public interface SyncableSink {
    void flushAndSync() throws IOException;
    void seek(long offset) throws IOException;
    void close() throws IOException;
    void write(byte[] b, int off, int len) throws IOException;
}
