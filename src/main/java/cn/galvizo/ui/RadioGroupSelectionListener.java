/*
 * Listens to a radio group and makes exactly the button whose id matches the reported checkedId
 * checked, clearing the other two. For example, if checkedId equals secondButton's id, only the
 * second button ends up checked.
 */
package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RadioGroupSelectionListener
implements RadioGroup.OnCheckedChangeListener {
    RadioGroupSelectionListener(CBlockList blockList, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.list = blockList;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each button is tested on its own rather than with else-if, so all three are always set.
        // A checkedId matching none of them, such as -1 when the group is cleared, unchecks all
        // three.
        if (this.firstButton.getId() == checkedId) {
            this.firstButton.setChecked(true);
        } else {
            this.firstButton.setChecked(false);
        }
        if (this.secondButton.getId() == checkedId) {
            this.secondButton.setChecked(true);
        } else {
            this.secondButton.setChecked(false);
        }
        if (this.thirdButton.getId() == checkedId) {
            this.thirdButton.setChecked(true);
        } else {
            this.thirdButton.setChecked(false);
        }
    }

    final CBlockList list;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    private final RadioButton thirdButton;
}
