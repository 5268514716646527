/*
 * Click handler that calls openOrderCount on its block and then clears the view's pressed state so
 * it does not stay highlighted.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderCountResetClickListener implements View.OnClickListener {
    final CBlockOrderCount countBlock;
    
    OrderCountResetClickListener(CBlockOrderCount countBlock) {
        this.countBlock = countBlock;
    }
    
    @Override
    public final void onClick(View view) {
        countBlock.openOrderCount();
        view.setPressed(false);
    }
}
