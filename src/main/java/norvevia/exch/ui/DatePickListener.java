/*
 * Writes the date set in the owning form's date picker into the given edit text as yyyy-MM-dd,
 * when the dialog button this listener was built for is clicked.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DatePickListener implements DialogInterface.OnClickListener {

    private String s;
    private EditText et;
    final QueryHistoryForm form;
    public DatePickListener(QueryHistoryForm form,String s,EditText et)
    {
    	this.form = form;
        this.s = s;
        this.et = et;
    }
    
	public void onClick(DialogInterface dialog, int which) {
        // Only the "确定" label writes the date; "关闭" and any other label leave the field unchanged.
        if(this.s.equals("确定"))
        {
        	String yy = String.valueOf(form.datePicker.getYear());
        	
        	// DatePicker months start at 0, so index 2 becomes 3 and is then padded to "03".
        	String mm = String.valueOf(form.datePicker.getMonth() + 1);
        	if(Integer.parseInt(mm) < 10)
            {
            	mm = "0" + mm;
            }
        	
        	String dd = String.valueOf(form.datePicker.getDayOfMonth());
        	if(Integer.parseInt(dd) < 10)
            {
            	dd = "0" + dd;
            }
        	
        	et.setText(yy + "-" +mm+ "-"+ dd);
        	
        }
        else if(this.s.equals("关闭"))
        {			        	
        	
        }
	}

}
