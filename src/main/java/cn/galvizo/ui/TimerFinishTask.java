/*
 * Posted by WelcomeTimer after polling ends; calls hideLoading and then onCancelLogin on the
 * timer's welcome block.
 */
package cn.galvizo.ui;

final class TimerFinishTask implements Runnable {
    final WelcomeTimer timer;

    TimerFinishTask(WelcomeTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.timer.welcome.hideLoading();
        this.timer.welcome.onCancelLogin();
    }
}
