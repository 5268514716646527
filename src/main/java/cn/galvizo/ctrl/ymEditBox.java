/*
 * A keypad view assembled in code. create adds the optional EditText, then one button row per KEYS
 * row. Digit and delete keys come back through onClick to appendText or deleteChar, while OK and
 * cancel only act once the caller sets their listeners. Typing goes to whichever EditText is
 * current, the box's own or the one given to attach, and maxLength caps it.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * On-screen keypad that types into an EditText: digits, delete, OK and cancel. A dialog box holds
 * its own EditText above the keys; otherwise the box types into the EditText given to attach.
 */
public class ymEditBox extends LinearLayout implements View.OnClickListener {
	/**
	 * The labels double as keys: create and onClick compare each button's text against these
	 * strings, so a changed label must be changed in those comparisons too.
	 */
	private static final String[][] KEYS = { { "1", "2", "3", "4", "5" },
			{ "6", "7", "8", "9", "0" }, { "删除", "确定", "取消" } };
	private EditText editText;
	private int maxLength = 6;
	private Button okButton;
	private Button cancelButton;

	public ymEditBox(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setOnTouchListener(new EditBoxTouchListener(this));
	}

	/** keyType 1 makes the box's own EditText numeric. */
	public static ymEditBox create(Context context, int keyType, boolean dialog) {
		ymEditBox box = new ymEditBox(context);
		// Without dialog, editText stays null until attach; appendText and deleteChar then do
		// nothing, and setInputType must not be called before attach.
		if (dialog) {
			box.editText = new EditText(context);
			box.editText.setSingleLine();
			box.editText.setInputType(keyType == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
			box.addView(box.editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		for (String[] row : KEYS) {
			LinearLayout line = new LinearLayout(context);
			for (String key : row) {
				Button button = new Button(context);
				button.setText(key);
				// Width 0 with weight 1 splits each row evenly: five keys share each digit row and
				// three share the last.
				line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				// OK and cancel get no listener here, so they do nothing until
				// setOnOkClickListener or setOnCancelClickListener is called.
				if (key.equals("确定"))
					box.okButton = button;
				else if (key.equals("取消"))
					box.cancelButton = button;
				else
					button.setOnClickListener(box);
			}
			box.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		return box;
	}

	public final EditText getEditText() {
		return editText;
	}

	/** Types into target from now on, at most maxLength chars. */
	public final void attach(EditText target, int maxLength) {
		editText = target;
		this.maxLength = maxLength;
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public final void setInputType(int type) {
		editText.setInputType(type);
	}

	public final void setOnOkClickListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public final void setOnCancelClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public final void appendText(String text) {
		// The length is checked before the append: with maxLength 6 and six chars already typed, a
		// seventh key is dropped.
		if (editText != null && editText.length() < maxLength) {
			editText.append(text);
			editText.setSelection(editText.length());
		}
	}

	public final void deleteChar() {
		if (editText != null && editText.length() > 0)
			editText.getText().delete(editText.length() - 1, editText.length());
	}

	/** Presses OK. */
	public final void submit() {
		okButton.performClick();
	}

	@Override
	public void onClick(View view) {
		// Only digit and delete keys reach here, so any label other than delete is a digit to
		// append.
		String key = ((Button) view).getText().toString();
		if (key.equals("删除"))
			deleteChar();
		else
			appendText(key);
	}
}
