/*
 * Cancel button of the parameter dialog: it calls reset without saving, dismisses any set dialog,
 * and clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetParamCancelListener implements View.OnClickListener {
    final CBlockSetParam param;

    SetParamCancelListener(CBlockSetParam cBlockSetParam) {
        this.param = cBlockSetParam;
    }

    @Override
    public final void onClick(View view) {
        this.param.reset();
        if (this.param.dialog != null) {
            this.param.dialog.dismiss();
        }
        view.setPressed(false);
    }
}
