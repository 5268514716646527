/*
 * Runnable that hides the memo block's progress indicator, then decides from the block's type and
 * code how to pass the stored server message back to it. It ends with onReset whichever branch
 * ran.
 */
package cn.galvizo.ui;

final class MemoRetryRunnable implements Runnable {
	final CBlockMemo memoBlock;
	private final String text;
	private final short code;
	private final String extra;

	MemoRetryRunnable(CBlockMemo memo, String messageText, short messageCode, String extraText) {
		this.memoBlock = memo;
		this.text = messageText;
		this.code = messageCode;
		this.extra = extraText;
	}

	@Override
	public final void run() {
		this.memoBlock.hideProgress(false);
		// Type 102 hides the block first and then forwards the message with its original code.
		if (((CBlockMemo) this.memoBlock).type == 102) {
			this.memoBlock.onHide();
			this.memoBlock.handleServerMessage(((CBlockMemo) this.memoBlock).type, this.text, this.code, this.extra);
		} else if ((((CBlockMemo) this.memoBlock).type == 207)
				|| (((CBlockMemo) this.memoBlock).type == 208)) {
			// Types 207 and 208 forward the message with the code forced to 1, then hide the
			// block.
			this.memoBlock.handleServerMessage(((CBlockMemo) this.memoBlock).type, this.text, (short) 1, this.extra);
			this.memoBlock.onHide();
		} else if ((this.memoBlock.code >= 209) && (this.memoBlock.code <= 222)) {
			this.memoBlock.handleServerMessage(((CBlockMemo) this.memoBlock).type, this.text, this.code, this.extra);
		} else {
			// Anything else only hides the block.
			this.memoBlock.onHide();
		}
		this.memoBlock.onReset();
	}
}
