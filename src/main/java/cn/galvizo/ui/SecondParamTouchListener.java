/*
 * Every touch event on the view focuses it and opens the edit box for param2Edit with arguments 1
 * and 6, consuming the event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class SecondParamTouchListener implements View.OnTouchListener {
    final CBlockSetParam param;

    SecondParamTouchListener(CBlockSetParam cBlockSetParam) {
        this.param = cBlockSetParam;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.requestFocus();
        this.param.showEditBox(this.param.param2Edit, 1, 6);
        return true;
    }
}
