/*
 * EditText subclass that has only a protected no-argument constructor, for use by subclasses.
 */
package com.e4e.gui;

import android.widget.EditText;

public class MyEditText extends EditText {

	protected MyEditText() {
		super(null);
	}

}
