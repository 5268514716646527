/*
 * Delete handler for one saved-account row. It reloads the saved accounts, deletes the chosen one
 * from storage and from both in-memory lists, records the position as pending, and redraws the
 * adapter.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 包装删除按钮
 */

final class RowDeleteListener implements android.view.View.OnClickListener {

    final TradeListAdapter adapter;
    final int position;

    RowDeleteListener(TradeListAdapter tradelistadapter, int i) {
        super();
        adapter = tradelistadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // Reloads and stores the saved-account list first, so the lookup below reads the fresh
        // list.
        ArrayList s = TradeLoginActv.listSavedAccounts(adapter.activity);
        TradeLoginActv.setSavedAccounts(adapter.activity,s);
        //删除缓存中的数据
        String savedAccount = ((String) TradeLoginActv.getSavedAccountList(adapter.activity).get(position)).split(":")[1];
        TradeLoginActv.deleteSavedAccount(adapter.activity,savedAccount);
        TradeLoginActv.getAccountLists().remove(position);
        TradeLoginActv.setPendingMode(position);

        // Both lists drop the same position before notifyDataSetChanged redraws the rows.
        TradeLoginActv.getSavedAccountList(adapter.activity).remove(position);

        adapter.notifyDataSetChanged();
    }
}
