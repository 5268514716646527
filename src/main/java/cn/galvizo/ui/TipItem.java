package cn.galvizo.ui;

/**
 * A tip line holding a text colour and text, tied to its owning tip block.
 */
final class TipItem
{
	String text;
	int color;
	final CBlockTip tip;

	TipItem(CBlockTip paramCBlockTip, int paramInt, String paramString)
	{
		this.tip = paramCBlockTip;
		this.color = paramInt;
		this.text = paramString;
	}
}
