/*
 * Runnable that hides the owning block's progress indicator. It then passes the stored message,
 * code and extra text to the block's handleServerMessage, together with the fixed value 207.
 */
package cn.galvizo.ui;

final class ServerMessageTask
	implements Runnable
{
	private final short code;
	private final String extra;
	final CBlock block;
	private final String message;

	ServerMessageTask(CBlock owner, String messageText, short messageCode, String extraText)
	{
		this.block = owner;
		this.message = messageText;
		this.code = messageCode;
		this.extra = extraText;
	}

	public final void run()
	{
		this.block.hideProgress(false);
		this.block.handleServerMessage(207, this.message, this.code, this.extra);
	}
}
