/*
 * Static hex helpers that share one HexStreamCodec. Decoding writes the decoded bytes into an
 * in-memory stream, and encoding writes the hex form of a whole byte array, returned as bytes
 * rather than a String. An IOException from the codec is rethrown as a RuntimeException whose
 * message includes the cause.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
 * 十六进制编解码工具。
 */
public final class HexUtil {
    private static final StreamWriter codec = new HexStreamCodec();

    public static byte[] hexDecode(String data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            HexUtil.codec.decode(data, baos);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: "
                    + e);
        }

        return baos.toByteArray();
    }

    /**
     * The whole array is encoded, so a null array throws NullPointerException at data.length.
     */
    public static byte[] hexEncode(byte[] data) {
        return encodeBytes(data, data.length);
    }

    private static byte[] encodeBytes(byte[] data, int length) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            HexUtil.codec.encode(data, length, bos);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding Hex string: "
                    + e);
        }

        return bos.toByteArray();
    }
}
