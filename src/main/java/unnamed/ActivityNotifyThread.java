/*
 * Runs on its own thread and posts one empty Message to the handler that
 * ToTradeActivity.getHandler returns for the given activity.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.ToTradeActivity;

public final class ActivityNotifyThread extends Thread{

	final ToTradeActivity activity;
	public ActivityNotifyThread(ToTradeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){	
    	Message message = new Message();
        ToTradeActivity.getHandler(activity).sendMessage(message);		
	}



}
