/*
 * Click listener whose onClick does nothing; the memo block reference it stores is never read.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoNoopClick implements View.OnClickListener {
	final CBlockMemo memoBlock;

	MemoNoopClick(CBlockMemo paramCBlockMemo) {
		this.memoBlock = paramCBlockMemo;
	}

	@Override
	public final void onClick(View paramView) {
	}
}
