/*
 * On the confirm button, copies the checked size option into CommonUtil.textSizeLarge, sets
 * CommonUtil.isLoadingMore, and reapplies settings through CStock.instance.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class FontSizeConfirmListener implements DialogInterface.OnClickListener {
    final CBlockSystemColumn column;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    private final RadioButton thirdButton;

    FontSizeConfirmListener(CBlockSystemColumn cBlockSystemColumn, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.column = cBlockSystemColumn;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The buttons are tested first, second, third, giving 19, 13 and 16. With none checked,
        // the old size is kept but settings are still reapplied.
        if (this.firstButton.isChecked()) {
            CommonUtil.textSizeLarge = 19;
        } else if (this.secondButton.isChecked()) {
            CommonUtil.textSizeLarge = 13;
        } else if (this.thirdButton.isChecked()) {
            CommonUtil.textSizeLarge = 16;
        }
        CommonUtil.isLoadingMore = true;
        CStock.instance.applySettings();
    }
}
