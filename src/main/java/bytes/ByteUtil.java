/*
 * Static byte helpers for the bytes package: a loop that compares byte ranges in two arrays, and a
 * bounds check that throws ArrayIndexOutOfBoundsException describing the bad size, offset and
 * count.
 */
package bytes;

import java.nio.charset.Charset;

public final class ByteUtil {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Compares byteCount bytes one at a time and stops at the first mismatch; a byteCount of zero
     * returns true; it does not check bounds.
     */
    public static boolean rangeEquals(byte[] segmentBytes, int segmentPos,
            byte[] bytes, int bytesOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (segmentBytes[i + segmentPos] != bytes[i + bytesOffset]) {
                return false;
            }
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative whenever either one is, and size - offset <
        // byteCount avoids the overflow that offset + byteCount could reach.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
