/*
 * Runnable that shows a stock dialog with the stored title, message and mode on whichever block is
 * current when it runs, not when it was created.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class ScheduledCallTask implements Runnable {
   private final String title;
   private final String message;
   private final int mode;

   ScheduledCallTask(String title, String message, int mode) {
      this.title = title;
      this.message = message;
      this.mode = mode;
   }

   public final void run() {
      BlockManager.currentBlock.showStockDialog(this.title, this.message, this.mode);
   }
}
