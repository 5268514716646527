/*
 * Opens a cancelable dialog for a PicHis chart's indicator settings, built from the goods block's
 * context. A click on any other goods block does nothing, and its menu is left as is.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class PicHisSettingsClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicHisSettingsClickListener(CBlockGoods g) {
        goods = g;
    }

    @Override
    public final void onClick(View v) {
        if(goods instanceof CBlockPicHis) {
            if(goods.menuExpanded) {
                goods.menuExpanded = !goods.menuExpanded;
                goods.applyMenuState(goods.menuExpanded);
            }
            CBlockSetParam bar = new CBlockSetParam(goods.getContext());
            bar.setBackgroundColor(CommonUtil.colorHeaderBg);

            // The dialog is created before openSettings so the settings block receives it together
            // with the chart type.
            AlertDialog builder = new AlertDialog.Builder(CStock.instance).setTitle("设置指标参数").setView(bar).create();
            bar.openSettings(((CBlockPicHis)goods).chartType, builder);
            builder.setCancelable(true);
            builder.show();
        }
    }
}
