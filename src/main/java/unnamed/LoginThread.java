/*
 * Thread whose only work is to post one empty message to the login activity's data handler, so
 * that the handling runs on the handler's own thread.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

public final class LoginThread extends Thread {
    final TradeLoginActv activity;

    public LoginThread(TradeLoginActv activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        TradeLoginActv.getDataHandler(activity).sendMessage(message);
    }
}
