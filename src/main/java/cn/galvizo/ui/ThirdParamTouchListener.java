/*
 * Every touch event on the view focuses it and opens the edit box for param3Edit with arguments 1
 * and 6, consuming the event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ThirdParamTouchListener implements View.OnTouchListener {
    final CBlockSetParam param;

    ThirdParamTouchListener(CBlockSetParam cBlockSetParam) {
        this.param = cBlockSetParam;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.requestFocus();
        this.param.showEditBox(this.param.param3Edit, 1, 6);
        return true;
    }
}
