/*
 * Opens a vertical info title view from the live layout, using fixed code 300 under the owner's
 * parent block. It calls onHide on the view, then themes it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.R;

final class LiveTitleClickListener implements View.OnClickListener {
    final CBlockList owner;

    LiveTitleClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        CBlockInfoTitle subContent = (CBlockInfoTitle) owner.createView(R.layout.block_live);
        subContent.setup(owner.parentBlock, "股市直播", (short) 300);
        subContent.setOrientation(LinearLayout.VERTICAL);
        subContent.onHide();
        owner.applyTheme(subContent);

    }
}
