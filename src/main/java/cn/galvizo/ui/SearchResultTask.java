/*
 * Runnable that handles a finished search: it hides the progress indicator and clears the shared
 * search input. One result with an addBlock adds that stock through the addBlock, and one result
 * without one opens a CBlockPicCur for it. Any other count hides the search block and either shows
 * a no-match toast or clears parentBlock.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;
import android.widget.Toast;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

final class SearchResultTask implements Runnable {
    final CBlockSearch search;

    SearchResultTask(CBlockSearch searchBlock) {
        this.search = searchBlock;
    }

    @Override
    public final void run() {
        CBlockPicCur picCur;
        this.search.hideProgress(false);
        CBlockSearch.searchInput = "";
        // The add path at the end needs both a single result and an addBlock; every other case
        // enters this branch.
        if (this.search.results == null || this.search.results.length != 1 || this.search.addBlock == null) {
            if (this.search.addBlock != null) {
                this.search.addBlock.clearInput();
            }
            if (this.search.results == null || this.search.results.length != 1) {
                this.search.onHide();
                // No results or an empty array show the no-match toast at the block's window
                // position, but only when no dialog is set. More than one result clears
                // parentBlock instead.
                if (this.search.results == null || this.search.results.length <= 1) {
                    Toast toast;
                    if (this.search.dialog == null) {
                        toast = Toast.makeText(this.search.getContext(), new StringBuilder(String.valueOf(new String(this.search.keyword))).append("匹配不成功，请重新输入。").toString(), 2000);
                        int[] location = new int[2];
                        this.search.getLocationInWindow(location);
                        toast.setGravity(17, location[0], location[1]);
                        toast.show();
                    }
                } else {
                    this.search.parentBlock = null;
                }
                if (this.search.dialog != null) {
                    this.search.dialog.show();
                }
                return;
            }
            // A parent CBlockPicCur is reused and linked to its own parent. No parent or another
            // parent type gets a new CBlockPicCur with that parent as source, and a CBlockGrid
            // source is dropped.
            CBlock cBlock = this.search.parentBlock;
            if (cBlock == null || (cBlock instanceof CBlockPicCur)) {
                picCur = (CBlockPicCur) cBlock;
                if (picCur != null) {
                    cBlock = picCur.parentBlock;
                } else {
                    picCur = (CBlockPicCur) CBlockSearch.createView(R.layout.cstock_piccur);
                }
            } else {
                picCur = (CBlockPicCur) CBlockSearch.createView(R.layout.cstock_piccur);
            }
            if (cBlock instanceof CBlockGrid) {
                cBlock = null;
            }
            CommonUtil.isSupported();
            if (this.search.results[0] != null && (StockData.isFundCode(this.search.results[0].id) || StockData.isShareMarket(this.search.results[0].id))) {
                picCur.setSourceBlock(cBlock, false);
            } else {
                picCur.setSourceBlock(cBlock, true);
            }
            if (!(this.search.results == null || this.search.results[0] == null)) {
                picCur.setDataModel(new StockData(this.search.results[0].id, this.search.results[0].label));
            }
            CBlockSearch.applyTheme((ViewGroup) picCur);
            if (this.search.dialog != null) {
                this.search.dialog.show();
            }
            return;
        }
        this.search.addBlock.clearInput();
        // A code the add block already holds leaves everything unchanged apart from the cleared
        // input.
        if (!this.search.addBlock.isAlreadyAdded(this.search.results[0].id)) {
            // An empty userName or a zero timeZoneOffset adds the stock locally with type 1 and
            // hides the add block. Otherwise the stock is added by name and a status dialog is
            // shown.
            if (CommonUtil.userName.length() <= 0 || CommonUtil.timeZoneOffset == 0) {
                this.search.addBlock.updateZxg(this.search.results[0].id, this.search.results[0].label, (short) 1);
                this.search.addBlock.onHide();
            } else {
                this.search.addBlock.addGoodsWithName(this.search.results[0].id, this.search.results[0].label);
                this.search.addBlock.showStatusDialog();
            }
        }
    }
}
