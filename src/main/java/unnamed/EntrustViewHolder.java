/*
 * Groups four text views and a button, all public and filled in by callers, with the TodayEntrust
 * passed at construction, which stays fixed.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import norvevia.exch.ui.TodayEntrust;

public final class EntrustViewHolder {
    public TextView codeView;
    public TextView nameView;
    public TextView priceView;
    public TextView volumeView;
    public Button actionButton;
    final TodayEntrust entrust;

    public EntrustViewHolder(TodayEntrust entrust) {
        super();
        this.entrust = entrust;
    }
}
