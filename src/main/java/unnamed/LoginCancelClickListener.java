/*
 * Dialog button listener whose only action is to set the login activity's result to -1
 * (Activity.RESULT_OK); it does not finish the activity.
 */
package unnamed;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public final class LoginCancelClickListener implements 
    DialogInterface.OnClickListener {
    final TradeLoginActv loginActivity;

    public LoginCancelClickListener(TradeLoginActv login) {
        this.loginActivity = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.loginActivity.setResult(-1);
    }
}
