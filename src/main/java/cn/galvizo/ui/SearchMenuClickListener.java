/*
 * Acts on the three-item long-press menu of a search result. Item 0 opens a CBlockPicCur and item
 * 1 a CBlockQuote, each given the stored code via setDataType and then themed. Item 2 passes the
 * code and type to addToZxg and then selectMenuItemByCode.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

final class SearchMenuClickListener implements DialogInterface.OnClickListener {
    final SearchItemLongClickListener parent;
    /**
     * Holds the pressed result's stock code, which SearchItemLongClickListener passes in, not a
     * list position.
     */
    private final int position;
    /**
     * 1 when the code was not found in the history list, 2 when it was.
     */
    private final short type;

    SearchMenuClickListener(SearchItemLongClickListener longClickListener, int i, short s) {
        this.parent = longClickListener;
        this.position = i;
        this.type = s;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CBlockSearch cBlockSearch;
        if (i == 0) {
            cBlockSearch = this.parent.search;
            CBlockPicCur cBlockPicCur = (CBlockPicCur) CBlockSearch.createView(R.layout.cstock_piccur);
            cBlockPicCur.onDataChanged();
            cBlockPicCur.openSubMenu(this.parent.search);
            cBlockPicCur.setDataType(this.position);
            cBlockSearch = this.parent.search;
            CBlockSearch.applyTheme((ViewGroup) cBlockPicCur);
        } else if (i == 1) {
            cBlockSearch = this.parent.search;
            CBlockQuote cBlockQuote = (CBlockQuote) CBlockSearch.createView(R.layout.cstock_quote);
            cBlockQuote.setBlock(this.parent.search);
            cBlockQuote.onDataChanged();
            cBlockQuote.setDataType(this.position);
            cBlockSearch = this.parent.search;
            CBlockSearch.applyTheme((ViewGroup) cBlockQuote);
        } else if (i == 2) {
            this.parent.search.addToZxg(this.position, this.type);
            this.parent.search.selectMenuItemByCode(this.position, this.type);
        }
    }
}
