package cn.galvizo.data;

/**
 * One entry of the market navigator: the grid's title, block id, market and view mode.
 */
public final class GridItem {
	public String name;
	public short blockId;
	public short market;
	public short viewMode;

	/**
	 * The fields stay public and may change after construction.
	 */
	public GridItem(String name, short blockId, short market, short viewMode) {
		this.name = name;
		this.blockId = blockId;
		this.market = market;
		this.viewMode = viewMode;
	}
}
