/*
 * Dialog click listener that kills the current app process on any button press.
 */
package unnamed;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public final class ExitPromptListener implements
	DialogInterface.OnClickListener {
    final NineGridActv activity;

    public ExitPromptListener(NineGridActv baseActivity) {
	super();

	activity = baseActivity;
    }

    /**
     * The pressed button is ignored; killProcess on myPid ends the whole process.
     */
    public final void onClick(DialogInterface dialog, int which) {

        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
