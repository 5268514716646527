/*
 * Reads a row count typed into an edit box. If the count is in range, it stores it as
 * CommonUtil.maxRows and applies settings through CStock.instance. The dialog closes in every
 * case.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.CStock;

final class RangeInputConfirmClick
implements View.OnClickListener {
    RangeInputConfirmClick(CBlockList blockList, ymEditBox ymEditBox, AlertDialog alertDialog) {
        this.list = blockList;
        this.editBox = ymEditBox;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String text = this.editBox.getEditText().getText().toString();
        // Empty input skips parsing and only closes the dialog.
        if (text != null && !text.equals("")) {
            int rows = 0;
            try {
                rows = Integer.valueOf(text);
            }
            catch (Exception exception) {
                // not a number: rows stays 0 and is rejected below
            }
            // Accepts 6 to 998. For example, "12" sets maxRows to 12 and applies settings, while
            // "5", "999" or non-numeric text (left at 0) change nothing.
            if (rows >= 6 && rows < 999) {
                CommonUtil.maxRows = rows;
                CStock.instance.applySettings();
            }
        }
        this.dialog.dismiss();
    }

    final CBlockList list;
    private final ymEditBox editBox;
    private final AlertDialog dialog;
}
