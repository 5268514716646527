package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hex codec: encode writes two lower-case hex digits per byte, decode reads digit pairs of either
 * case and skips white space. Both return the number of bytes written to the stream.
 */
public final class HexStreamCodec implements StreamWriter {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    @Override
    public int encode(byte[] data, int length, OutputStream out) throws IOException {
        for (int i = 0; i < length; i++) {
            // The mask drops the sign bits the shift brings in from a negative byte: 0xA5 writes
            // 'a' then '5'.
            out.write(DIGITS[(data[i] >> 4) & 0x0F]);
            out.write(DIGITS[data[i] & 0x0F]);
        }
        // Two characters per byte: 3 bytes give 6.
        return length * 2;
    }

    @Override
    public int decode(String text, OutputStream out) throws IOException {
        int count = 0;
        int high = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            int digit = Character.digit(c, 16);
            if (digit < 0) {
                throw new IOException("invalid hex character: " + c);
            }
            // high holds a first digit until its partner arrives; -1 means none is waiting.
            if (high < 0) {
                high = digit;
            } else {
                out.write((high << 4) | digit);
                high = -1;
                count++;
            }
        }
        // A lone trailing digit is rejected, but the bytes before it are already written.
        if (high >= 0) {
            throw new IOException("odd number of hex digits");
        }
        return count;
    }
}
