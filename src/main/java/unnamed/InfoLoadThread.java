/*
 * Thread whose run sends one empty Message to the owning InformationActv's data handler, got
 * through the static getDataHandler, so the handling runs on that handler's own thread rather than
 * this one.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.InformationActv;

public final class InfoLoadThread extends Thread
{
    final InformationActv owner;

    public InfoLoadThread(InformationActv activity)
    {
        this.owner = activity;
    }

    @Override
    public final void run()
    {
        Message localMessage = new Message();
        InformationActv.getDataHandler(owner).sendMessage(localMessage);
    }
}
