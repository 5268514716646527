/*
 * Checks whether the current block treats CBlock.lastTime and CBlock.currentTime as valid. On any
 * change, lastTime takes currentTime, and a move from valid to invalid clears the cancel flag and
 * reloads the current block.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class FlagCompareTask implements Runnable {
   final CBlock block;

   FlagCompareTask(CBlock block) {
      this.block = block;
   }

   public final void run() {
      boolean lastValid = BlockManager.currentBlock.isValidTime(CBlock.lastTime);
      boolean currentValid = BlockManager.currentBlock.isValidTime(CBlock.currentTime);
      if(lastValid != currentValid) {
         CBlock.lastTime = CBlock.currentTime;
      }

      if(lastValid && !currentValid) {
         this.block.cancelled = false;
         BlockManager.currentBlock.loadData();
      }

   }
}
