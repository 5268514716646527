/*
 * Waits five seconds, then calls CBlock.onInitData only if the block still holds this thread as
 * its blockListener.
 */
package cn.galvizo.ui;

final class TimeoutThread extends Thread {
    CBlock block;
    
    public final void run() {
        try {
            sleep(5000L);
            if (this.block.blockListener == this) {
                CBlock.onInitData();
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
