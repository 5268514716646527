/*
 * Click handler for a view inside an AlertDialog; the click only dismisses the dialog it was built
 * with.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class PicDialogDismissListener implements View.OnClickListener {
    final CBlockPic pic;
    private final AlertDialog dialog;
    
    PicDialogDismissListener(CBlockPic pic, AlertDialog dialog) {
        this.pic = pic;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
