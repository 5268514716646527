/*
 * Spinner listener that passes the selected position straight to
 * ToTradeActivity.setSelectedBankIndex. When the selection is cleared, the stored index stays as
 * it was, because onNothingSelected does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.ToTradeActivity;

public final class ToTradeIndexSelectListener implements AdapterView.OnItemSelectedListener {

	final ToTradeActivity activity;

	public ToTradeIndexSelectListener(final ToTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int index, long n) {
		ToTradeActivity.setSelectedBankIndex(activity, index);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		// noop
	}
}
