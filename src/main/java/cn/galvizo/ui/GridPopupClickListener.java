/*
 * Handles a click on a grid header cell, and does nothing when blockType is 11. A non-negative
 * index selects the column at firstColumn plus that index. A negative index opens a market-picker
 * popup, unless headerState is SORT_ACTIVE. The popup is a CBlockList whose item clicks go to
 * GridPopupItemClickListener with parallel name and code arrays, shown in the grid's shared
 * popupWindow just below the anchor text view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.galvizo.CommonUtil;

final class GridPopupClickListener implements View.OnClickListener {
    private final int index;
    final CBlockGrid grid;
    /**
     * The header text view whose window position places the popup.
     */
    private final android.widget.TextView anchorView;

    GridPopupClickListener(CBlockGrid grid, int index, TextView view) {
        this.grid = grid;
        this.index = index;
        anchorView = view;
    }

    @Override
    public final void onClick(View view) {
        if (grid.blockType != 11) {
            if (index >= 0) {
                // index counts from the first visible column; for example firstColumn 3 and index
                // 2 select column 5.
                grid.selectColumn(grid.firstColumn + index);
            } else if (grid.headerState != CBlockGrid.SORT_ACTIVE) {
                CBlockList list = new CBlockList(grid.getContext());
                list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                list.setBackgroundColor(CommonUtil.colorHeaderBg);
                String[] itemNames = {"沪深Ａ股(60)", "中小板(69)", "创业板(30)", "沪Ａ(61)", "深Ａ(63)", "股指期货(619)",
                    "香港H股", "沪Ｂ(62)", "深Ｂ(64)", "上证基金(65)", "深证基金(66)", "上证债券(67)", "深证债券(68)",
                    "权证(610)"};
                // codes must stay in step with itemNames, one entry each, because the picked code
                // goes to showFrom as its second argument.
                short[] codes = {0, 9, -14, 1, 3, 19, 20, 2, 4, 5, 6, 7, 8, 10};
                list.itemClickListener = new GridPopupItemClickListener(this, itemNames, codes);

                list.initMarketMenu();
                if (grid.popupWindow != null) {
                    // Any exception while setting up or showing the popup is caught and ignored.
                    try {
                        grid.popupWindow.setContentView(list);
                        grid.popupWindow.setOutsideTouchable(true);
                        // 设置宽度
                        grid.popupWindow.setWidth(280);
                        // 设置高度
                        grid.popupWindow.setHeight(450);
                        grid.popupWindow.setFocusable(true);

                        // The anchor's window coordinates; adding its height to y puts the popup's
                        // top edge at the anchor's bottom.
                        int[] pos = new int[2];
                        anchorView.getLocationInWindow(pos);
                        anchorView.getWidth();
                        int height = anchorView.getHeight();

                        // 51 = Gravity.TOP | Gravity.LEFT, shown just below the anchor
                        if (!grid.popupWindow.isShowing()
                            && grid.headerLayout != null
                            && grid.headerLayout.getChildAt(0) != null) {
                            grid.popupWindow.showAtLocation(grid, 51, pos[0], pos[1] + height);
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }
}
