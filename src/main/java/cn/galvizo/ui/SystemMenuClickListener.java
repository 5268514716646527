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
        // An CBlockAddZXG with unsaved changes asks to save instead of opening the system menu.
        if (owner.hasData && owner instanceof CBlockAddZXG) {
            owner.isBackHandled();
        } else {
            CBlockSystemColumn menu = (CBlockSystemColumn) owner.createView(R.layout.block_more);
            menu.initMenu(null, 0);
            owner.applyTheme(menu);
            // The menu grids stop loading when the shared menu block exists.
            if (BlockManager.instance.menuBlock != null && BlockManager.instance.menuBlock.gridTop != null) {
                BlockManager.instance.menuBlock.hideLoading();
            }
            // Clears the pressed state so the button does not stay highlighted.
            view.setPressed(false);
        }
    }
}
