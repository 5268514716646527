/*
 * Mirrors a RadioGroup selection onto three radio buttons: the button whose id equals the newly
 * checked id is checked, and each of the others is unchecked.
 */
package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ColumnRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final CBlockSystemColumn column;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    private final RadioButton thirdButton;

    ColumnRadioGroupListener(CBlockSystemColumn cBlockSystemColumn, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.column = cBlockSystemColumn;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (this.firstButton.getId() == i) {
            this.firstButton.setChecked(true);
        } else {
            this.firstButton.setChecked(false);
        }
        if (this.secondButton.getId() == i) {
            this.secondButton.setChecked(true);
        } else {
            this.secondButton.setChecked(false);
        }
        if (this.thirdButton.getId() == i) {
            this.thirdButton.setChecked(true);
        } else {
            this.thirdButton.setChecked(false);
        }
    }
}
