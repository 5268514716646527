/*
 * Runnable that carries one server message's arguments and forwards them to the block's
 * handleServerMessage when run. While CBlock.dialogShown is set, run drops the message and does
 * not queue it again.
 */
package cn.galvizo.ui;

//代理类：handleServerMessage
final class DelayedCall implements Runnable {
	final CBlock block;

	DelayedCall(CBlock b, int i, String s, short s1, String s2) {
		this.block = b;//外层CBlock
		type = i;
		text = s;
		code = s1;
		extra = s2;
	}

	public final void run() {
		if (!CBlock.dialogShown) {

			this.block.handleServerMessage(type, text, code, extra);
		}
	}

	private final int type;
	private final String text;
	private final short code;
	private final String extra;
}
