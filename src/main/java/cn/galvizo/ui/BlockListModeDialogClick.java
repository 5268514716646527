/*
 * Handles the choice in the two-entry dialog opened by BlockListMenuClick. It stores the index as
 * CommonUtil.versionCode, sets isQuerying, saves settings through CStock.instance, and rebuilds
 * the main menu of the list reached through the parent handler.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class BlockListModeDialogClick
implements DialogInterface.OnClickListener {
    BlockListModeDialogClick(BlockListMenuClick blockListMenuClick) {
        this.parent = blockListMenuClick;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            CommonUtil.versionCode = 0;
        } else if (which == 1) {
            CommonUtil.versionCode = 1;
        }
        // An index other than 0 or 1 leaves versionCode unchanged, but the flag is still set and
        // the save and redraw still run.
        CommonUtil.isQuerying = true;
        CStock.instance.saveSettingsQuietly();
        this.parent.list.showMainMenu();
    }

    final BlockListMenuClick parent;
}
