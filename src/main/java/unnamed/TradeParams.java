/*
 * Write-only holder for a kind byte and a count, with no getters.
 */
package unnamed;

public final class TradeParams {
    private byte kind;
    private int count;

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
