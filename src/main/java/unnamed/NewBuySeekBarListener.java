/*
 * Seek bar listener that turns the bar's progress into an order quantity in steps of 100, bounded
 * by the available amount shown in the activity. It passes the available text through
 * StringUtil.stripDecimal, divides the result by 100 to get lots, and writes the stepped quantity
 * into quantityInput. An empty availability, or one of zero lots, disables the bar. Any exception,
 * such as non-numeric text, is caught and printed and leaves the input unchanged.
 */
package unnamed;

import android.widget.SeekBar;

import norvevia.exch.ui.NewBuyActiv;

public final class NewBuySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NewBuyActiv activity;

    public NewBuySeekBarListener(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            NewBuyActiv.getQuantitySeekBar(activity).getMax();
            String availableText = NewBuyActiv.getAvailableInput(activity).getText().toString();

            if (availableText != null && !"".equals(availableText)) {
                String stripped = StringUtil.stripDecimal(availableText);
                // This is integer division, so 250 gives 2 lots and any value under 100 gives 0.
                int availableAmount = Integer.parseInt(stripped) / 100;

                if (availableAmount == 0) {
                    activity.quantityInput.setText("0");
                    NewBuyActiv.getQuantitySeekBar(activity).setEnabled(false);
                } else {
                    // Example: 10 lots give a divisor of 10, so progress 57 becomes 5 lots, shown
                    // as 500. More than 100 lots are scaled in proportion to the progress instead.
                    int steppedValue;
                    if (availableAmount > 100) {
                        // For example, 250 lots at progress 50 gives 50*250/100 = 125 lots, shown
                        // as 12500; the long cast keeps the product from overflowing.
                        steppedValue = (int) ((long) progress * availableAmount / 100) * 100;
                    } else {
                        int scaledAmount = 100 / availableAmount;
                        steppedValue = progress / scaledAmount * 100;
                    }
                    activity.quantityInput.setText("" + steppedValue);
                }
            } else {
                NewBuyActiv.getQuantitySeekBar(activity).setEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("---NewBuySell-initView-onProgressChanged-e=" + ex);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
