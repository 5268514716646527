/*
 * Holds one trade menu entry's label, plus the code that TradeColumnChildClickListener passes to
 * showSubBlock on a tap.
 */
package cn.galvizo.ui;

final class TradeColumnItem
{
	public short code;
	public String text;
	final CBlockTradeColumn column;

	public TradeColumnItem(CBlockTradeColumn paramCBlockTradeColumn, String paramString, short paramShort)
	{
		this.column = paramCBlockTradeColumn;
		this.text = "";
		this.code = 0;
		this.text = paramString;
		this.code = paramShort;
	}
}
