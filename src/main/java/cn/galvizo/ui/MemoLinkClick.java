/*
 * Click handler that acts only when the memo block's type is 102. It then opens
 * CommonUtil.updateDownloadUrl with an ACTION_VIEW intent through the main activity.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

public final class MemoLinkClick implements View.OnClickListener {
	final CBlockMemo memoBlock;

	protected MemoLinkClick(CBlockMemo paramCBlockMemo) {
		this.memoBlock = paramCBlockMemo;
	}

	@Override
	public final void onClick(View paramView) {
		if (((CBlockMemo) this.memoBlock).type == 102)
			try {
				String str = CommonUtil.updateDownloadUrl;
				Intent localIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(str));
				if (CStock.instance != null)
					CStock.instance.startActivity(localIntent);
			} catch (Exception localException) {
				;
			}
	}
}
