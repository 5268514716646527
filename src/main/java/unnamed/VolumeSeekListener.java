/*
 * Seek bar listener for the sell screen that copies the slider position into the quantity input.
 * The bar is disabled when the maximum-sellable field is empty. When the bar's max is zero, it
 * writes 0 and disables the bar; otherwise the progress is written.
 */
package unnamed;

import android.widget.SeekBar;

import norvevia.exch.ui.NewSellActiv;

/**
 * 通过拖动滑动条获得目标数量按钮
 */

public final class VolumeSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final NewSellActiv activity;

    public VolumeSeekListener(NewSellActiv newsellactivity) {
        activity = newsellactivity;
    }

    //目标数量输入框
    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {

        // An exception inside this block is printed to standard output rather than thrown to the
        // seek bar.
        try {
            int max = NewSellActiv.getQuantitySeekBar(activity).getMax();
            //"最大可卖" 总数
            String s = NewSellActiv.getMaxSellInput(activity).getText().toString();
            if (s == null || "".equals(s)) {
                NewSellActiv.getQuantitySeekBar(activity).setEnabled(false);
            } else {
                // A zero max means nothing can be sold, so the quantity is fixed at 0 and the bar
                // is locked.
                if (max == 0) {
                    activity.quantityInput.setText("0");
                    NewSellActiv.getQuantitySeekBar(activity).setEnabled(false);
                } else {
                    String s2 = NewSellActiv.getMaxSellInput(activity).getText().toString();
                    if (s2 != null && !"".equals(s2)) {
                        // Example: progress 300 writes "300" to the quantity input.
                        String s3 = Integer.toString(i);
                        activity.quantityInput.setText(s3);
                    } else {
                        String s4 = Integer.toString(i * 100);
                        activity.quantityInput.setText(s4);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("---NewBuySell-initView-onProgressChanged-e=" + e);
        }
    }

    /**
     * The start and stop of a drag need no handling, because only progress changes update the
     * input.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
