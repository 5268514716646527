/*
 * Opens a column view for the tapped row. The view's title block is set up with that row's name
 * and code and shares the owner's data model.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.R;

final class ColumnViewItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList owner;
    private final String[] names;
    private final short[] codes;

    ColumnViewItemClickListener(CBlockList owner, final String[] names, final short[] codes) {
        this.owner = owner;
        this.names = names;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        CBlockColumnView subContent = (CBlockColumnView) owner.createView(R.layout.block_columnview);
        subContent.setData(owner.parentBlock, 0, null, null);
        subContent.refreshBlocks(true, false);
        // The title block is read only after setData and refreshBlocks have run on the new view.
        CBlockInfoTitle view = subContent.titleBlock;
        view.showSecondRow = false;
        view.setup(owner.parentBlock, names[pos], codes[pos]);
        view.setDataModel(owner.dataModel);
        view.onDataChanged();
        // The owner's loading indicator is cleared before the new view is themed.
        owner.hideLoading();
        owner.applyTheme(subContent);
    }
}
