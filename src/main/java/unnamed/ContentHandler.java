/*
 * Handler that opens ShowTextContent, passing the activity's current title as the "title" extra
 * and the message text as the "content" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import lthj.exchangestock.ShowTextContent;

import norvevia.exch.ui.NewBuyActiv;

public final class ContentHandler extends Handler {
    final NewBuyActiv activity;

    public ContentHandler(NewBuyActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent forward = new Intent();
        Bundle extras = new Bundle();
        extras.putString("title", activity.getTitle().toString());
        // msg.obj must be a String or null, because any other type makes this cast throw
        // ClassCastException.
        extras.putString("content", (String) msg.obj);
        forward.putExtras(extras);
        forward.setClass(activity, ShowTextContent.class);
        activity.startActivity(forward);
    }
}
