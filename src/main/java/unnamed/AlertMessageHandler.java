/*
 * Shows a server text from message.obj as a dialog on the handler's thread. When the last
 * character of the mediator's headInfo is "5", it offers a confirm/cancel choice on whichever
 * screen is alive, checking frameActivity before TradeLoginActv. Otherwise it uses the mediator's
 * plain dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;

final class AlertMessageHandler extends Handler {
	final ExchMediator mediator;

	AlertMessageHandler(ExchMediator exchMediator) {
		super();
		this.mediator = exchMediator;
	}

	@Override
	public final void handleMessage(Message message) {
		String text = (String) message.obj;
		// headInfo must be non-empty, or substring(length - 1) throws.
		if (this.mediator.headInfo.substring(this.mediator.headInfo.length() - 1).equals("5")) {
			ExchMediator mediator = this.mediator;
			// If neither screen instance exists, the message is dropped without a dialog.
			if (frameActivity.instance != null) {
				(new AlertDialog.Builder(frameActivity.instance)).setTitle("提示").setMessage(text)
						.setPositiveButton("确定", new LogoutClickListener2(mediator)).setNegativeButton("取消", new ExitClickListener(mediator))
						.show();
			} else if (TradeLoginActv.instance != null) {
				(new AlertDialog.Builder(TradeLoginActv.instance)).setTitle("提示").setMessage(text)
						.setPositiveButton("确定", new TradeLoginClickListener(mediator))
						.setNegativeButton("取消", new LoginRetryClickListener(mediator)).show();
			}
		} else {
			this.mediator.showDialog("提示", text);
		}

	}
}
