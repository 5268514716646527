/*
 * Holder for the count, name and price text views of one trade row, tied to the ToTradeActivity
 * passed in.
 */
package unnamed;

import android.widget.TextView;

import norvevia.exch.ui.ToTradeActivity;

public final class TradeRowViews {

    final ToTradeActivity mblcActv;
    public TextView countView;
    public TextView nameView;
    public TextView priceView;

    public TradeRowViews(ToTradeActivity mblcactivity) {
        super();
        mblcActv = mblcactivity;
    }
}
