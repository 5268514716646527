/*
 * Click handler for a saved-account row. It focuses and highlights the clicked view, takes the
 * second colon-separated field of the entry at its position, and passes it to
 * TradeLoginActv.applyBrokerSelection.
 */
package unnamed;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

final class RowSelectListener implements android.view.View.OnClickListener {

    final TradeListAdapter adapter;
    final int position;

    RowSelectListener(TradeListAdapter tradelistadapter, int i) {
        super();
        adapter = tradelistadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        view.requestFocusFromTouch();
        view.setSelected(true);
        String savedAccount = ((String) TradeLoginActv.getSavedAccountList(adapter.activity).get(position)).split(":")[1];

        TradeLoginActv.applyBrokerSelection(adapter.activity,savedAccount);
    }
}
