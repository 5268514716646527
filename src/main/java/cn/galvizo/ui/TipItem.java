package cn.galvizo.ui;

/**
 * A tip entry holding a type code and text, tied to its owning tip block.
 */
final class TipItem
{
	String text;
	int type;
	final CBlockTip tip;

	TipItem(CBlockTip paramCBlockTip, int paramInt, String paramString)
	{
		this.tip = paramCBlockTip;
		this.type = paramInt;
		this.text = paramString;
	}
}
