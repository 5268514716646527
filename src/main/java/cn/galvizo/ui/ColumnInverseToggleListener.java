/*
 * Keeps a pair of radio buttons opposite from one check-change source: checking the source
 * unchecks first and checks second, and unchecking it does the reverse.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ColumnInverseToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CBlockSystemColumn column;
    private final RadioButton first;
    private final RadioButton second;

    ColumnInverseToggleListener(CBlockSystemColumn cBlockSystemColumn, RadioButton radioButton, RadioButton radioButton2) {
        this.column = cBlockSystemColumn;
        this.first = radioButton;
        this.second = radioButton2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.first.setChecked(!isChecked);
        this.second.setChecked(isChecked);
    }
}
