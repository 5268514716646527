/*
 * When CBlockReadZXG.synced is false and timeZoneOffset is positive, loads through a new
 * CBlockReadZXG. Otherwise it reopens this grid as type 12 with no parent, calls onHide and
 * reloads; either way the clicked item is selected in the sub-title bar.
 */
package cn.galvizo.ui;

import android.view.View;
import cn.galvizo.CommonUtil;

final class GridReadZxgClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridReadZxgClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        if (!CBlockReadZXG.synced && CommonUtil.timeZoneOffset > 0) {
            new CBlockReadZXG(this.grid.getContext(), this.grid).loadData();
        } else {
            this.grid.showFrom(null, (short) 12, "", (short) 0);
            this.grid.onHide();
            this.grid.loadData();
        }
        this.grid.subTitleBar.selectItem(view);
    }
}
