/*
 * Long-press handler that calls the history block's onKeyDown with key code 0 and a null event,
 * and always consumes the press.
 */
package cn.galvizo.ui;

import android.view.View;

public final class PicHisLongClickListener implements View.OnLongClickListener{
	
	final CBlockPicHis owner;
	protected PicHisLongClickListener(CBlockPicHis owner){
		this.owner = owner;
	}
	@Override
	public final boolean onLongClick(View view) {
		this.owner.onKeyDown(0, null);
		return true;
	}
}
