/*
 * Handler that opens ShowTextContent from the sell activity. It passes the activity's current
 * title under "title" and the message's text under "content" in the intent extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import lthj.exchangestock.ShowTextContent;

import norvevia.exch.ui.NewSellActiv;

public final class TextContentHandler extends Handler {

    final NewSellActiv activity;

    public TextContentHandler(NewSellActiv newfrastactivity) {
        super();
        activity = newfrastactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", activity.getTitle().toString());
        // message.obj must be a String or null, or the cast throws ClassCastException.
        bundle.putString("content", (String) message.obj);
        intent.putExtras(bundle);
        intent.setClass(activity, ShowTextContent.class);
        activity.startActivity(intent);
    }
}
