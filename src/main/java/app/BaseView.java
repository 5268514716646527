/*
 * Declares a bare View subclass that only hands its Context to View.
 */
package app;

import android.content.Context;
import android.view.View;

public class BaseView extends View {

	public BaseView(Context context) {
		super(context);
	}

}
