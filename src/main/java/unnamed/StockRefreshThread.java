/*
 * Thread whose run sends one empty Message to StockMer's main handler. The handling therefore runs
 * on that handler's looper thread, not on this one.
 */
package unnamed;

import android.os.Message;

import norvevia.exch.ui.StockMer;

/**
 * 分时K线页面 触发处理的线程类
 */

public final class StockRefreshThread extends Thread {
    final StockMer stockMer;

    public StockRefreshThread(StockMer stockmer) {
        super();
        stockMer = stockmer;
    }

    @Override
    public final void run() {
        Message message = new Message();
        StockMer.getMainHandler(stockMer).sendMessage(message);
    }
}
