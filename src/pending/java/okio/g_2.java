/*
 * Declares a byte-reading contract that is also a ReadableByteChannel. It offers typed reads such
 * as byte, short, int, long, byte arrays and strings, plus skipping and peek.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface g_2 extends C_2, ReadableByteChannel {
    InputStream A1();

    int B1(s_2 selection);

    long E(h_2 bytes);

    byte[] H0();

    /**
     * Throws EOFException when fewer than count bytes can be supplied into the target.
     */
    void I(e_2 target, long count) throws EOFException;

    boolean I0();

    long L(h_2 bytes);

    long L0() throws EOFException;

    String O(long count) throws EOFException;

    boolean W(long offset, h_2 bytes);

    e_2 a();

    String b1(Charset charset);

    boolean e(long count);

    h_2 f1() throws EOFException;

    String j0() throws EOFException;

    String m1();

    byte[] p0(long count);

    /**
     * Returns another g_2, which lets chained reads start from the current position.
     */
    g_2 peek();

    /**
     * readByte and readInt declare no checked exception, unlike readShort and readLong.
     */
    byte readByte();

    void readFully(byte[] data) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    void s0(long count);

    /**
     * Like readFully and the other reads that declare EOFException, this one can fail at end of
     * input.
     */
    void skip(long count) throws EOFException;

    long t1(A_2 target);

    e_2 u();

    h_2 y0(long count) throws EOFException;

    long z1() throws EOFException;
}
