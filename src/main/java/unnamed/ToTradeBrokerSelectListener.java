/*
 * Spinner listener that looks up the selected position in brokerNames and passes that string to
 * ToTradeActivity.setCurrency.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import norvevia.exch.ui.ToTradeActivity;

public final class ToTradeBrokerSelectListener implements AdapterView.OnItemSelectedListener {

	final ToTradeActivity activity;
	final ArrayList brokerNames;

	public ToTradeBrokerSelectListener(final ToTradeActivity activity, final ArrayList brokerNames) {
		this.activity = activity;
		this.brokerNames = brokerNames;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int index, long n) {
		// The index is used directly, so brokerNames must match the spinner's items in order and
		// length, or get throws IndexOutOfBoundsException.
		ToTradeActivity.setCurrency(activity, (String) brokerNames.get(index));
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		// noop
	}
}
