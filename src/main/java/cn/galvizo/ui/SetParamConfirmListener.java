/*
 * Confirm button of the parameter dialog: it calls reset and then saveParams, dismisses any set
 * dialog, and clears the button's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetParamConfirmListener implements View.OnClickListener {
    final CBlockSetParam param;

    SetParamConfirmListener(CBlockSetParam cBlockSetParam) {
        this.param = cBlockSetParam;
    }

    @Override
    public final void onClick(View view) {
        this.param.reset();
        this.param.saveParams();
        if (this.param.dialog != null) {
            this.param.dialog.dismiss();
        }
        view.setPressed(false);
    }
}
