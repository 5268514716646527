/*
 * Static helpers for fixed-width fields on data streams. They read a zero-terminated string from a
 * field of known byte length, write a string as a zero-padded byte field, and read a block of raw
 * bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class StreamUtil {
    public static int counter = 0;

    public static String readFixedString(DataInputStream dataInputstream, int length, boolean flag) throws IOException {
        int j = 0;
        StringBuffer stringbuffer = new StringBuffer();
        int k;
        // With flag set, each char takes two bytes, so a 20-byte field allows at most 10 reads;
        // otherwise each char takes one byte. Reading stops at the first zero char.
        if (flag) {
            k = length / 2;
        } else {
            k = length;
        }
        for (int i = 0; i < k; i++) {
            char c;
            if (flag) {
                c = dataInputstream.readChar();
                j += 2;
            } else {
                c = (char) dataInputstream.readByte();
                j++;
            }
            if (c == 0) {
                break;
            }
            stringbuffer.append(c);
        }

        // Skips the bytes left after an early zero so reading resumes past the field. Example: a
        // 10-byte field holding A, B and a zero reads 3 bytes and skips 7.
        dataInputstream.skip(length - j);

        return stringbuffer.toString();
    }

    public static void writeFixedString(DataOutputStream dataoutputstream, String s, int length) throws IOException {
        // A null or empty string writes nothing at all, not even a zeroed field. Each char keeps
        // only its low 8 bits. Longer strings are cut to length and shorter ones are padded with
        // zeros, so "AB" at length 4 writes A, B, 0, 0.
        if (s == null || "".equals(s)) {
            return;
        }
        int j = s.length();

        byte bytes[] = new byte[length];

        int i = Math.min(length, j);

        for (int k = 0; k < i; k++) {
            bytes[k] = (byte) s.charAt(k);
        }

        for (int j1 = i; j1 < length; j1++) {
            bytes[j1] = 0;
        }

        dataoutputstream.write(bytes);
    }

    /**
     * Returns null instead of throwing if the stream ends or fails before i bytes are read.
     */
    public static byte[] readBytes(DataInputStream s, int i) {
        byte bytes[] = null;
        try {
            bytes = new byte[i];
            for (int j = 0; j < i; j++) {
                bytes[j] = s.readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }
}
