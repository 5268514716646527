/*
 * Holds references to one row's image view and four text views, plus the login activity passed at
 * construction; nothing here fills them.
 */
package norvevia.exch.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class EntrustRowViews {

	public ImageView icon;
	public TextView labelCenter;
	public TextView labelRight;
	public TextView labelLeft;
	public TextView labelExtra;
	final TradeLoginActv activity;

	public EntrustRowViews(final TradeLoginActv activity) {
		this.activity = activity;
	}

}
