/*
 * Opens a date picker when a date-range field is pressed. On ACTION_DOWN it first moves focus to
 * the stored text input. Then, if the touched view is range_max_text or range_min_text, it casts
 * that view to EditText and asks the form to show the picker on frameActivity.instance.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.QueryHistoryForm;
import norvevia.exch.ui.frameActivity;

public final class EditTextTouchListener implements View.OnTouchListener
{
    final QueryHistoryForm form;
    final EditText textInput;
    
    public EditTextTouchListener(final QueryHistoryForm form, final EditText textInput) {
        super();
        this.form = form;
        this.textInput = textInput;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.textInput.requestFocus();
            if (view.getId() == R.id.range_max_text) {
                this.form.showDatePickerDialog(frameActivity.instance, (EditText)view);
            }
            else if (view.getId() == R.id.range_min_text) {
                this.form.showDatePickerDialog(frameActivity.instance, (EditText)view);
            }
        }
        // Returning true consumes every event, including moves and ups. The field's own touch
        // handling, such as showing the soft keyboard, does not run.
        return true;
    }
}
