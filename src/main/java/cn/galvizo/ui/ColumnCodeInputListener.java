/*
 * Validates the row count typed into the column's edit box. A value in 6..999 is stored as
 * CommonUtil.maxRows, applied through CStock.instance, and the dialog is dismissed. Any other
 * input shows the range toast and leaves the dialog open.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.CStock;

final class ColumnCodeInputListener implements View.OnClickListener {
    final CBlockSystemColumn column;
    private final ymEditBox input;
    private final AlertDialog dialog;

    ColumnCodeInputListener(CBlockSystemColumn cBlockSystemColumn, ymEditBox ymeditbox, AlertDialog alertDialog) {
        this.column = cBlockSystemColumn;
        this.input = ymeditbox;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String text = this.input.getEditText().getText().toString();
        if (text == null || text.equals("")) {
            Toast.makeText(CStock.instance, "请输入6~999以内的数字", Toast.LENGTH_LONG).show();
            return;
        }
        // Text that fails to parse leaves value at 0, which the range check below rejects.
        int value = 0;
        try {
            value = Integer.valueOf(text).intValue();
        } catch (Exception e) {
            Toast.makeText(this.column.getContext(), "请输入6~999以内的数字", Toast.LENGTH_LONG);
        }
        // Both bounds are inclusive: 6 and 999 pass, while 5 and 1000 show the toast.
        if (value < 6 || value > 999) {
            Toast.makeText(CStock.instance, "请输入6~999以内的数字", Toast.LENGTH_LONG).show();
            return;
        }
        CommonUtil.maxRows = value;
        CStock.instance.applySettings();
        this.dialog.dismiss();
    }
}
