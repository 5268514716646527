/*
 * Holds MD5 digest state: reset restores the four standard initial chaining words, zeroes the byte
 * count and clears the sixteen-word block buffer.
 */
package unnamed;

public final class Md5Digest extends Digest {
    public Md5Digest() {
        // Allocated before reset, which clears it element by element.
        buffer = new int[16];
        reset();
    }

    @Override
    public final void reset() {
        super.reset();
        hashA = 0x67452301;
        hashB = 0xefcdab89;
        hashC = 0x98badcfe;
        hashD = 0x10325476;
        byteCount = 0;
        for (int k = 0; k != buffer.length; k++) {
            buffer[k] = 0;
        }
    }

    private int hashA;
    private int hashB;
    private int hashC;
    private int hashD;
    private int byteCount;
    private int[] buffer;
}
