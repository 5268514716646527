/*
 * A node in the owner's association tree; it starts empty, with no children.
 */
package cn.galvizo.ui;

/**
 *         联想节点
 */
final class LenovoNode {
    final CBlockLenovo owner;
    protected short value;
    /**
     * When false, the column builders negate value.
     */
    protected boolean positive;
    protected String label;
    protected LenovoNode[] children;

    LenovoNode(CBlockLenovo owner) {
        this.owner = owner;
        value = 0;
        positive = false;
        label = "";
        children = null;
    }

}
