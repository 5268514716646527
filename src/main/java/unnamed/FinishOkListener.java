/*
 * Dialog button listener that sets RESULT_OK on the wrapped QueryStock activity when clicked,
 * without calling finish on it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.QueryStock;

public final class FinishOkListener  implements DialogInterface.OnClickListener{

	final QueryStock stock;
	
	public FinishOkListener(QueryStock stock){
		this.stock = stock;		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		stock.setResult(Activity.RESULT_OK);	
		
	}

}
