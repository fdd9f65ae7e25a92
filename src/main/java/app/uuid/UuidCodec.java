package app.uuid;

import kotlin.text.HexExtensionsKt;

abstract class UuidCodec extends UuidCodecBase {

    /**
     * Throws IllegalArgumentException unless the character at index is '-'.
     */
    public static final void requireHyphen(String text, int index) {

        checkHyphen(text, index);
    }

    public static final void writeLongBytes(long value, byte[] bytes, int dstOffset, int length) {
        writeHexDigits(value, bytes, dstOffset, length);
    }


    private static final void checkHyphen(String text, int index) {

        // 45 is the hyphen character; charAt throws if index is outside the text.
        if (text.charAt(index) != 45) {
            String message = "Expected '-' (hyphen) at index " + index + ", but was " + text.charAt(index);
            throw new IllegalArgumentException(message.toString());
        }
    }

    // Writes the low `length` bytes of value as hex digit pairs, filling the range from its end backwards.
    private static final void writeHexDigits(long value, byte[] bytes, int dstOffset, int length) {
        // Starts just past the last slot because each byte takes two output slots. With offset 0
        // and length 2, slots 0 to 3 are written.
        int index = dstOffset + length * 2;

        for (int i = 0; i < length; ++i) {
            // each table entry holds two digit chars: the second in the low byte, the first in the next byte
            int hexPair = HexExtensionsKt.getBYTE_TO_LOWER_CASE_HEX_DIGITS()[(int) (value & 0xFFL)];
            bytes[index - 1] = (byte) hexPair;
            index -= 2;
            bytes[index] = (byte) (hexPair >> 8);
            // Each pass reads only the low byte, so the high bits brought in by the shift are
            // never written.
            value >>= 8;
        }
    }


}
