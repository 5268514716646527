/*
 * Holds attribute-id arrays: one-element arrays for the add, delete, search, list and tab styles,
 * and styleIds, whose entry i is padStyle i for i from 0 to 4.
 */
package cn.galvizo.pad;

public final class PadStyleableIds {
	public static final int[] addIds = { R.attr.padAddStyle };
	public static final int[] deleteIds = { R.attr.padDeleteStyle };
	public static final int[] searchIds = { R.attr.padSearchStyle };
	public static final int[] listIds = { R.attr.padListStyle };
	public static final int[] tabIds = { R.attr.padTabStyle };
	public static final int[] styleIds = { R.attr.padStyle0, R.attr.padStyle1,
			R.attr.padStyle2, R.attr.padStyle3, R.attr.padStyle4 };

	public PadStyleableIds() {
		return;
	}
}
