/*
 * Handles a tap on a search result. Outside fuzzy mode it opens a CBlockPicCur for the result,
 * linking it to the search block through openSubMenu for fund or share-market codes and through
 * setSourceBlock otherwise, then sets its data and applies the theme. In fuzzy mode it records the
 * index and hides the search block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockSearch search;

    SearchItemClickListener(CBlockSearch searchBlock) {
        this.search = searchBlock;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (!this.search.fuzzy) {
            this.search.mode = i;
            CBlockPicCur cBlockPicCur = (CBlockPicCur) CBlockSearch.createView(R.layout.cstock_piccur);
            CommonUtil.isSupported();
            // A null result also takes the setSourceBlock branch.
            if (this.search.results[i] != null && (StockData.isFundCode(this.search.results[i].id) || StockData.isShareMarket(this.search.results[i].id))) {
                cBlockPicCur.openSubMenu(this.search);
            } else {
                cBlockPicCur.setSourceBlock(this.search, true);
            }
            // The result entry may be empty, so it is checked before its fields are read.
            if (this.search.results[i] != null) {
                cBlockPicCur.setDataModel(new StockData(this.search.results[i].id, this.search.results[i].label));
            }
            CBlockSearch.applyTheme((ViewGroup) cBlockPicCur);
            return;
        }
        this.search.selectedIndex5 = i;
        this.search.onHide();
    }
}
