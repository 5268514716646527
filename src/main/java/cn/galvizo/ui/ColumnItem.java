/*
 * Holds one child entry's display text and short type code, along with the column view that owns
 * it.
 */
package cn.galvizo.ui;

final class ColumnItem {
    final CBlockColumnView owner;
    public String text;
    public short type = 0;

    public ColumnItem(CBlockColumnView owner, String str, short type) {
        this.owner = owner;
        this.text = "";
        this.type = 0;
        this.text = str;
        this.type = type;
    }
}
