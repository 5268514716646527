/*
 * Dialog click listener whose onClick does nothing, so clicking its button runs no code of its
 * own.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.LoadDepart;

public final class NoOpClickListener2 implements DialogInterface.OnClickListener {

	final LoadDepart depart;

	public NoOpClickListener2(LoadDepart depart) {
		super();
		this.depart = depart;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
	}

}
