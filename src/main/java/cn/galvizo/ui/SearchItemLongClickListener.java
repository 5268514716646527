package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;

/**
 * Long press on a search result opens a menu with two view actions plus an add to or remove from
 * watchlist action.
 */
final class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CBlockSearch search;

    SearchItemLongClickListener(CBlockSearch searchBlock) {
        this.search = searchBlock;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        String label;
        short action;
        if (!this.search.fuzzy) {
            String addLabel = "添加到自选";
            // A code not found in the history list falls back to offering the add action, with
            // type 1; a missing result shows no menu below.
            if (this.search.results == null || i >= this.search.results.length || this.search.results[i] == null || CommonUtil.findIndexByCode(CommonUtil.historyByName, this.search.results[i].id) < 0) {
                action = 1;
                label = addLabel;
            } else {
                label = "从自选中删除";
                action = 2;
            }
            short menuType = action;
            // Without a result there is no code to act on, so the press is consumed with no menu.
            if (this.search.results == null || i >= this.search.results.length || this.search.results[i] == null) {
                return true;
            }
            int code = this.search.results[i].id;
            CharSequence[] menuItems = {"个股走势", "个股行情", label};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.search.getContext());
            builder.setItems(menuItems, new SearchMenuClickListener(this, code, menuType));
            builder.create().show();
        }
        // Returns true in both modes, so the long press is always consumed.
        return true;
    }
}
