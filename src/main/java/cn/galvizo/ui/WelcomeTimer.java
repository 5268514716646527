package cn.galvizo.ui;

import cn.galvizo.pad.CStock;

/**
 * Polls once a second for up to 99 seconds, asking the welcome block for data every 20 seconds,
 * and stops early once CStock.running is false.
 */
final class WelcomeTimer extends Thread {
    final CBlockWelcome welcome;
    protected int elapsedTime = 0;

    WelcomeTimer(CBlockWelcome block) {
        super();
        this.welcome = block;
    }

    @Override
    public final void run() {
        try {
            while (this.elapsedTime < 99) {
                if (!CStock.running) {
                    return;
                }
                // Counting before the sleep means the refresh at 20, 40, 60 and 80 happens after
                // that many full seconds.
                this.elapsedTime++;
                sleep(1000);
                if (this.elapsedTime % 20 == 0) {
                    if (CStock.running) {
                        this.welcome.requestData();
                    } else {
                        return;
                    }
                }
            }
            // Only after the full 99 seconds and a still pending refresh is the finish task posted
            // to the handler's thread.
            if (this.welcome.pendingRefresh && CStock.running && this.welcome.handler != null) {
                this.welcome.handler.post(new TimerFinishTask(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
