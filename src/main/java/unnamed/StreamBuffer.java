/*
 * Holds a byte buffer, position, length and backup array, all private and without accessors.
 */
package unnamed;

public final class StreamBuffer {
    private byte[] buffer = null;
    private int position = 0;
    private int length = 0;
    private byte[] backup = null;
}
