/*
 * Buffers writes to a file opened for reading and writing, and can flush and force them to the
 * storage device. The output stream and the random-access handle share one descriptor, so buffered
 * bytes always land at the position the handle last seeked to. seek and flushAndSync drain the
 * buffer first, so no pending bytes are written at the wrong offset or left unsynced.
 */
package app.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedFileSink implements SyncableSink {
    private final RandomAccessFile file;
    private final BufferedOutputStream out;
    private final FileDescriptor fd;

    private BufferedFileSink(File f) throws IOException {
        this.file = new RandomAccessFile(f, "rw");
        this.fd = file.getFD();
        // The stream wraps the same descriptor rather than a new open of the file, so a seek on
        // file moves where out's bytes go.
        this.out = new BufferedOutputStream(new FileOutputStream(file.getFD()));
    }

    public static SyncableSink open(File f) throws IOException {
        return new BufferedFileSink(f);
    }

    @Override
    public void flushAndSync() throws IOException {
        out.flush();
        fd.sync();
    }

    @Override
    public void seek(long offset) throws IOException {
        // Without this flush, bytes written before the seek would reach the file after the jump,
        // at the new offset.
        out.flush();
        file.seek(offset);
    }

    @Override
    public void close() throws IOException {
        out.close();
        file.close();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
