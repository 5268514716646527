/*
 * Stores the index chosen in the home page dialog opened by BlockListMenuWithRegisterClick into
 * CommonUtil.versionCode. Index 0 stores 0, index 1 stores 1, and any other index leaves the value
 * as it was.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;

final class HomePageChoiceClick
implements DialogInterface.OnClickListener {
    HomePageChoiceClick(BlockListMenuWithRegisterClick blockListMenuWithRegisterClick) {
        this.parent = blockListMenuWithRegisterClick;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Unlike BlockListModeDialogClick, this handler neither saves settings nor redraws the
        // menu.
        if (which == 0) {
            CommonUtil.versionCode = 0;
        } else if (which == 1) {
            CommonUtil.versionCode = 1;
        }
    }

    final BlockListMenuWithRegisterClick parent;
}
