/*
 * Plain holder for a header's short code, type byte, flag byte, int count and char array. Setters
 * store values as given with no checks. The char array is kept by reference, so later changes to
 * the passed array show through getChars.
 */
package unnamed;

public final class PacketHeader2 {

    private short code;
    private byte type;
    private byte flag;
    private int count;

    private char[] chars;

    public final short getCode() {
        return code;
    }

    public final void setType(byte value) {
        type = value;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final void setCode(short value) {
        code = value;
    }

    public final void setChars(char[] chars) {
        this.chars = chars;
    }

    public final int getCount() {
        return count;
    }

    public final void setFlag(byte value) {
        flag = value;
    }

    public final char[] getChars() {
        return chars;
    }

    public final byte getType() {
        return type;
    }

    public final byte getFlag() {
        return flag;
    }
}
