/*
 * Static helpers that read a whole InputStream into a String through a 4096-char buffer, and write
 * a String to an OutputStream. Both directions work in UTF-8 or in a named charset.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class IoUtils {

    private static long copy(Reader from, Writer to) throws IOException {
        return copyBuffered(from, to, new char[DEFAULT_BUFFER_SIZE]);
    }

    private static long copyBuffered(Reader from, Writer to, char[] buf) throws IOException {
        long total = 0;
        // Stops at end of stream (-1). The returned char count is ignored by readAll.
        for (int r; (r = from.read(buf)) > 0;) {
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }

    public static String readUtf8(InputStream in) throws IOException {
        return readWithCharset(in, "UTF-8");
    }

    public static String readWithCharset(InputStream inputStream, String charsetName) throws IOException {
        // try-with-resources closes the reader and, with it, the caller's stream. An unknown
        // charset name throws UnsupportedEncodingException.
        try (InputStreamReader streamReader = new InputStreamReader(inputStream, charsetName)) {
            return readAll(streamReader);
        }
    }

    public static String readAll(InputStreamReader reader) throws IOException {
        Writer writer = new StringWriter();
        copy(reader, writer);
        return writer.toString();
    }

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    public static void writeUtf8(String str, OutputStream out) throws IOException {
        writeWithCharset(str, out, "UTF-8");
    }

    public static void writeWithCharset(String string, OutputStream outputStream, String charsetName) throws IOException {
        // A null or empty string writes nothing. The stream is neither flushed nor closed here.
        if (string != null && string.length() > 0) {
            outputStream.write(string.getBytes(charsetName));
        }
    }

}
