/*
 * Two methods write to an OutputStream, from a byte array and length or from a String, each
 * returning an int.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
    int encode(byte[] data, int length, OutputStream out) throws IOException;

    int decode(String text, OutputStream out) throws IOException;
}
