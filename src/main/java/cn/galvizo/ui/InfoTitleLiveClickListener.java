/*
 * Creates a new info title block from the cblockshadeinfo layout and sets it up under the clicked
 * block's parent with title "股市直播" and code 300. It then lays the block out vertically, calls
 * onHide and applies the theme.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class InfoTitleLiveClickListener implements View.OnClickListener {
	final CBlockInfoTitle title;

	InfoTitleLiveClickListener(CBlockInfoTitle block) {
		title = block;
	}

	public final void onClick(View v) {
		CBlockInfoTitle cb = (CBlockInfoTitle) CBlockInfoTitle
				.createView(R.layout.cblockshadeinfo);
		cb.setup(title.parentBlock, "股市直播", (short) 300);
		cb.setOrientation(LinearLayout.VERTICAL);
		cb.onHide();
		CBlockInfoTitle.applyTheme((ViewGroup) cb);
	}
}
