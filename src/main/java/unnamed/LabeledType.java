/*
 * A mutable holder that pairs a label string with a byte type code, using plain getters and
 * setters with no checks.
 */
package unnamed;

public final class LabeledType {
    private String label;
    private byte type;

    public final String getLabel() {
        return this.label;
    }

    public final void setType(byte value) {
        this.type = value;

    }

    public final void setLabel(String label2) {
        this.label = label2;

    }

    public final byte getType() {
        return this.type;
    }
}
