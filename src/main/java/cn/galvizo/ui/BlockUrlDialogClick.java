/*
 * Dialog button handler that clears the shared dialog-shown flag and, while CommonUtil marks the
 * app as running, opens the stored URL with an ACTION_VIEW intent through the main activity
 * instance.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class BlockUrlDialogClick implements DialogInterface.OnClickListener {
	final CBlock block;
	private final String url;

	BlockUrlDialogClick(CBlock block, String str) {
		this.block = block;
		this.url = str;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Cleared on every click, even when no intent is started.
		CBlock.dialogShown = false;
		if (CommonUtil.isRunning) {
			Intent localIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(this.url));
			// With no activity instance the URL is not opened.
			if (CStock.instance != null)
				CStock.instance.startActivity(localIntent);
		}
	}
}
