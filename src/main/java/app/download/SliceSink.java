/*
 * Closeable destination for slice bytes that can also be flushed and resized to a given length.
 */
package app.download;

import java.io.Closeable;
import java.io.IOException;

public abstract class SliceSink implements Closeable {
    public abstract void write(byte[] bytes, int i, int i2) throws IOException;

    public abstract void setLength(long length) throws IOException;

    public abstract void flush() throws IOException;
}
