/*
 * When a type is picked in the spinner, records it in selectedType, resizes the rows to that
 * type's parameter count, and fills up to three edit boxes from the stored values.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class SetParamSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CBlockSetParam param;

    SetParamSpinnerListener(CBlockSetParam cBlockSetParam) {
        this.param = cBlockSetParam;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        this.param.selectedType = i;
        this.param.updateRows(this.param.paramCounts[this.param.selectedType]);
        // paramValues keeps three slots per type, so type t uses indices 3t to 3t+2. For example,
        // type 2 with count 2 fills param1Edit from index 6 and param2Edit from index 7, and
        // counts above 3 fill no further boxes.
        for (int index = 0; index < this.param.paramCounts[this.param.selectedType]; index++) {
            if (index == 0) {
                this.param.param1Edit.setText(new StringBuilder(String.valueOf(this.param.paramValues[(this.param.selectedType * 3) + index])).toString());
            } else if (index == 1) {
                this.param.param2Edit.setText(new StringBuilder(String.valueOf(this.param.paramValues[(this.param.selectedType * 3) + index])).toString());
            } else if (index == 2) {
                this.param.param3Edit.setText(new StringBuilder(String.valueOf(this.param.paramValues[(this.param.selectedType * 3) + index])).toString());
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
