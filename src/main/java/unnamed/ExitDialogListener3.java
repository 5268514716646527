/*
 * Dialog click listener that ends the app's own process as soon as any button of the dialog is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public final class ExitDialogListener3 implements android.content.DialogInterface.OnClickListener {

    final NineGridActv activity;

    public ExitDialogListener3(NineGridActv activity)
    {
        super();

        this.activity = activity;
    }

    /**
     * The which argument is never checked, so every button ends the process.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
    	//退出程序
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
