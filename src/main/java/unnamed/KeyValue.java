/*
 * Mutable pair of strings. The key is fixed once the two-argument constructor sets it, and only
 * the value can be replaced later; the no-argument constructor leaves both null.
 */
package unnamed;

public final class KeyValue {

    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String s, String s1) {
        key = s;
        value = s1;
    }

    public final String getKey() {
        return key;
    }

    public final void setValue(String s) {
        value = s;
    }

    public final String getValue() {
        return value;
    }
}
