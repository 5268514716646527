package unnamed;

import android.os.Message;

import norvevia.exch.ui.TransferInfoActivity;

public final class ActivityNotifyThread extends Thread{

	final TransferInfoActivity activity;
	public ActivityNotifyThread(TransferInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){	
    	Message message = new Message();
        TransferInfoActivity.getHandler(activity).sendMessage(message);		
	}



}
