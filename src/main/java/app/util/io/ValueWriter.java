/*
 * Sink for writing single characters, keys, strings and long values.
 */
package app.util.io;

public interface ValueWriter {
    public void writeChar(char value);

    public void writeKey(String key);

    public void writeString(String value);

    public void writeLong(long value);
}
