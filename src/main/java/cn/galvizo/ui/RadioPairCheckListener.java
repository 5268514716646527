/*
 * Keeps two radio buttons in opposite states by following the watched button's checked state.
 * firstButton gets the same state and secondButton the inverse. For example, an uncheck event
 * gives first false and second true.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioPairCheckListener
implements CompoundButton.OnCheckedChangeListener {
    RadioPairCheckListener(CBlockList blockList, RadioButton radioButton, RadioButton radioButton2) {
        this.list = blockList;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both buttons are set on every event, so after each call exactly one of them is checked.
        this.firstButton.setChecked(isChecked);
        this.secondButton.setChecked(!isChecked);
    }

    final CBlockList list;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
}
