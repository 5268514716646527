/*
 * Background thread that starts a sync after one second, then ten seconds later starts a refresh
 * only if the shared cachedBitmap is still null. Any exception ends the run with no further
 * action.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class ImageLoadThread extends Thread {
   final CBlock block;

   ImageLoadThread(CBlock block) {
      this.block = block;
   }

   public final void run() {
      try {
         sleep(1000L);
         BlockManager.instance.startSync();
         sleep(10000L);
         if(CBlock.cachedBitmap == null) {
            BlockManager.instance.startRefresh();
         }

      } catch (Exception e) {
    	  
      }
   }
}
