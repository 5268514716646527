package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.CommonUtil;
import cn.galvizo.R;

final class StrategyTitleClickListener implements View.OnClickListener {
    final CBlockList owner;

    StrategyTitleClickListener(CBlockList owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        CBlockInfoTitle subContent = (CBlockInfoTitle) owner.createView(R.layout.block_live);
        subContent.setup(owner.parentBlock, "操盘精灵", (short) 400);
        // When cached blockItems holds entries, they are shown at once and cancelled/loadingFlag
        // are set so no loading state is shown.
        if (CBlockList.blockItems.size() > 0) {
            subContent.setItems(CBlockList.blockItems);
            subContent.cancelled = true;
            subContent.loadingFlag = false;
        }
        subContent.setBackgroundColor(CommonUtil.colorHeaderBg);
        subContent.setOrientation(LinearLayout.VERTICAL);
        subContent.onHide();
        owner.applyTheme(subContent);

    }
}
