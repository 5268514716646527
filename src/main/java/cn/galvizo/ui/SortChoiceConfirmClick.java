/*
 * Dialog confirm handler that maps the checked one of three radio buttons to a
 * CommonUtil.textSizeLarge value. It then sets isLoadingMore, applies settings through
 * CStock.instance and rebuilds the list's display menu.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class SortChoiceConfirmClick
implements DialogInterface.OnClickListener {
    SortChoiceConfirmClick(CBlockList blockList, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.list = blockList;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Checked in order, so the first checked button wins: first gives 19, second gives 13,
        // third gives 16. If none is checked, the value stays as it was.
        if (this.firstButton.isChecked()) {
            CommonUtil.textSizeLarge = 19;
        } else if (this.secondButton.isChecked()) {
            CommonUtil.textSizeLarge = 13;
        } else if (this.thirdButton.isChecked()) {
            CommonUtil.textSizeLarge = 16;
        }
        // The flag is set and settings are applied even when no button was checked.
        CommonUtil.isLoadingMore = true;
        CStock.instance.applySettings();
        this.list.initDisplayMenu();
    }

    final CBlockList list;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    private final RadioButton thirdButton;
}
