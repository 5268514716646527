package cn.galvizo.pad;

/**
 * Styleable attribute id arrays; lookups index into these arrays, so keep element order fixed.
 */
public final class PadStyleableIds {
	public static final int[] addIds = { 2130771970 };
	public static final int[] deleteIds = { 2130771968 };
	public static final int[] searchIds = { 2130771969 };
	public static final int[] listIds = { 2130771971 };
	public static final int[] tabIds = { 2130771972 };
	/**
	 * Five entries; code reading this style indexes positions 0 to 4.
	 */
	public static final int[] styleIds = { 2130771973, 2130771974,
			2130771975, 2130771976, 2130771977 };

	public PadStyleableIds() {
		return;
	}
}
