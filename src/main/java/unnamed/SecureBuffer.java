/*
 * Plain holder for a character array, a kind byte and a count. Values are stored and returned by
 * reference as given, and count has no getter.
 */
package unnamed;

public final class SecureBuffer {
    private char[] chars;
    private byte kind;
    private int count;

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChars(char[] chars) {
        this.chars = chars;
    }

    public char[] getChars() {
        return chars;
    }

    public byte getKind() {
        return kind;
    }
}
