/*
 * Holds four text views, for name, price, quantity and amount, plus buy and sell buttons, with a
 * link back to the owning QueryStock. The view fields start null until outside code assigns them.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import norvevia.exch.ui.QueryStock;

public final class QueryStockViews
{
    public TextView nameView;
    public TextView priceView;
    public TextView quantityView;
    public TextView amountView;
    public Button buyButton;
    public Button sellButton;
    final QueryStock queryStock;
    
    public QueryStockViews(final QueryStock queryStock) {
        super();
        this.queryStock = queryStock;
    }
}
