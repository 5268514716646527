package cn.galvizo.data;

/**
 * One news or info item: its type, market, id (code) and number (sequence or date), with a title
 * (name), summary and remark; displayName is the text the scrolling ticker shows.
 */
public final class StockItem {
	public short type;
	public int market;
	public long code;
	public int number;
	public String name;
	public String summary;
	/**
	 * These two start empty rather than null; summary may be null.
	 */
	public String remark = "";
	public String keyword = "";
	public String displayName;

	public StockItem(short type, int market, long code, int number, String name, String summary,
			boolean withSummary) {
		this.type = type;
		this.market = market;
		this.code = code;
		this.number = number;
		this.name = name;
		this.summary = summary;
		// Name and summary are joined with no separator; a null summary appears as the text
		// "null".
		this.displayName = withSummary ? name + summary : name;
	}

	public StockItem(short type, int market, long code, int number, String name, String summary) {
		this(type, market, code, number, name, summary, false);
	}

	public StockItem(int market, long code, int number, String name, String summary) {
		this((short) 0, market, code, number, name, summary, false);
	}
}
