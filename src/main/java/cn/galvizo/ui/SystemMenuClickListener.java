package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;
import cn.galvizo.R;

final class SystemMenuClickListener implements View.OnClickListener {
    final CBlock owner;

    SystemMenuClickListener(CBlock owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        // An CBlockAddZXG that has data just closes instead of opening the system menu.
        if (owner.hasData && owner instanceof CBlockAddZXG) {
            owner.closeBlock();
        } else {
            CBlockSystemColumn menu = (CBlockSystemColumn) owner.createView(R.layout.block_more);
            menu.initMenu(null, 0);
            owner.applyTheme(menu);
            // The loading bar is refreshed only if the shared menu block and its bar exist.
            if (BlockManager.instance.menuBlock != null && BlockManager.instance.menuBlock.loadingBar != null) {
                BlockManager.instance.menuBlock.loadingBar.refresh();
            }
            // Clears the pressed state so the button does not stay highlighted.
            view.setPressed(false);
        }
    }
}
