/*
 * Drives a pair of radio buttons from one check-change source: first takes the new checked state
 * and second takes its opposite, so exactly one of the pair is checked.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ColumnToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CBlockSystemColumn column;
    private final RadioButton first;
    private final RadioButton second;

    ColumnToggleListener(CBlockSystemColumn cBlockSystemColumn, RadioButton radioButton, RadioButton radioButton2) {
        this.column = cBlockSystemColumn;
        this.first = radioButton;
        this.second = radioButton2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.first.setChecked(isChecked);
        this.second.setChecked(!isChecked);
    }
}
