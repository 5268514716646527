/*
 * Handler that shows the activity's current statusText in statusView on the handler's thread. It
 * logs the text to standard output first and ignores the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import lthj.exchangestock.NineGridActv;

public final class PromptHandler extends Handler {
    final NineGridActv activity;

    public PromptHandler(NineGridActv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        System.out.println("--prompt---content---" + activity.statusText);
        activity.statusView.setText(activity.statusText);
    }
}
