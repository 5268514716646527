/*
 * Thread type with a public running flag for callers to set and read.
 */
package cn.galvizo.ui;

public final class FlagThread extends Thread {
   public boolean running;

   public final void run() {
   }
}
