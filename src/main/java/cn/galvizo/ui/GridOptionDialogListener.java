/*
 * Handles a dialog choice: the chosen item index picks a sort key from the options array given at
 * construction, and that key is applied to the grid before its data reloads.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class GridOptionDialogListener implements android.content.DialogInterface.OnClickListener {
    private final short[] options;
    final CBlockGrid grid;

    GridOptionDialogListener(CBlockGrid grid, short[] options) {
        this.grid = grid;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // An index past the end of options throws.
        short key = this.options[i];
        this.grid.setSortKey(key);
        this.grid.loadData();
    }
}
