/*
 * Thread whose run sends one empty Message to ToTradeActivity's handler, so the handling runs on
 * that handler's looper thread.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.ToTradeActivity;

/**
 * 触发处理的线程类
 */

public final class ToTradeRefreshThread extends Thread {

    final ToTradeActivity instance;

    public ToTradeRefreshThread(ToTradeActivity toTradeActv) {
        instance = toTradeActv;
    }

    @Override
    public final void run() {
        Message msg;
        msg = new Message();
        //发消息
        ToTradeActivity.getHandler(instance).sendMessage(msg);
    }
}
