/*
 * Declares a byte-writing contract that is also a WritableByteChannel. Most write methods return
 * f_2 itself, so calls can be chained.
 */
package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface f_2 extends A_2, WritableByteChannel {
    f_2 A();

    f_2 M();

    f_2 V(String string);

    e_2 a();

    f_2 a0(String string, int start, int end);

    long b0(C_2 source);

    f_2 d1(long value);

    /**
     * Redeclared so that flush can throw IOException through this type.
     */
    @Override
    void flush() throws IOException;

    f_2 p1(h_2 bytes);

    f_2 u0(long value);

    f_2 write(byte[] data);

    f_2 write(byte[] data, int offset, int count);

    f_2 writeByte(int value);

    f_2 writeInt(int value);

    f_2 writeShort(int value);

    OutputStream y1();
}
