/*
 * Dialog confirm handler that copies a shared value into CommonUtil.versionCode, depending on
 * which of two radio buttons is checked. It then sets isQuerying, saves through CStock.instance,
 * rebuilds the display menu and dismisses the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class RadioChoiceConfirmClick
implements DialogInterface.OnClickListener {
    RadioChoiceConfirmClick(CBlockList blockList, RadioButton radioButton, RadioButton radioButton2) {
        this.list = blockList;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The first button wins when both are checked. If neither is checked, versionCode is left
        // unchanged, but the save, the menu rebuild and the dismiss still happen.
        if (this.firstButton.isChecked()) {
            CommonUtil.versionCode = CommonUtil.errorCode;
        } else if (this.secondButton.isChecked()) {
            CommonUtil.versionCode = CommonUtil.pageSize;
        }
        CommonUtil.isQuerying = true;
        CStock.instance.saveSettingsQuietly();
        this.list.initDisplayMenu();
        dialogInterface.dismiss();
    }

    final CBlockList list;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
}
