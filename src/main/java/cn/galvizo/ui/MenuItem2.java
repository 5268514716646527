/*
 * Holds one menu entry's label and a short type value. MenuAdapter reads text to render child
 * rows.
 */
package cn.galvizo.ui;

final class MenuItem2
{
	public String text;
	public short type;
	final CBlockSystemColumn column;

	public MenuItem2(CBlockSystemColumn paramCBlockSystemColumn, String paramString, short paramShort)
	{
		this.column = paramCBlockSystemColumn;
		this.text = "";
		this.type = 0;
		this.text = paramString;
		this.type = paramShort;
	}
}
