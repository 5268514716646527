package cn.galvizo.ctrl;

/**
 * Told by a ymListView when an item is dragged to another row or flung away to the right.
 */
public interface ListEventListener {
	/**
	 * Called for a fast fling to the right over a row.
	 */
	void onBackPressed();

	/**
	 * from and to are list positions, and they always differ.
	 */
	void onItemMove(int from, int to);
}
