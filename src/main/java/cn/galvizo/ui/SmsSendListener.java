/*
 * Dialog button handler that sends the fixed text "A" by SMS to the number given at construction
 * and reports the result in a toast. Any exception while sending shows a failure toast instead.
 */
package cn.galvizo.ui;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

//短信发送监听器
final class SmsSendListener implements DialogInterface.OnClickListener {
	final CBlock block;

	SmsSendListener(CBlock b, String s) {
		block = b;
		number = s;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {

		try {

			SmsManager smsmanager = SmsManager.getDefault();

			String s = number;

			// A broadcast with an empty intent serves as both the sent and the delivery notice;
			// nothing in this class listens for it.
			PendingIntent pendingintent = PendingIntent
					.getBroadcast(
							this.block.getContext(), 0,
							new Intent(), 0);

			smsmanager.sendTextMessage(s, null,
					"A", pendingintent, pendingintent);

			String s1 = "A至" + s;

			Toast.makeText(this.block.getContext(),
					"已发送短信：" + s1, Toast.LENGTH_LONG).show();

		} catch (Exception exception) {

			String s2 = "短信发送失败";

			Toast.makeText(this.block.getContext(), s2, Toast.LENGTH_LONG)
					.show();

		}

	}

	private final String number;
}
