/*
 * Keeps one shared receiver that starts an HTTP request task and passes the response stream, or
 * the error text, to the trade listener last given to connect. connect must run before a response
 * arrives, because with no listener both callbacks drop what they receive. A failure while the
 * listener parses the stream is printed, and an empty message is posted to the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;

public final class DataReceiver implements ResponseListener {
   protected DataReceiver() {
      this.handler = new SilentHandler(this);
   }

   /**
    * The instance is created on the first call and reused afterwards.
    */
   public static DataReceiver getInstance() {
      if (instance == null) {
         instance = new DataReceiver();
      }
      return instance;
   }

   @Override
   public final synchronized void onStreamReceived(DataInputStream in, HttpRequestTask task) {
      try {
         if (listener != null) {
            listener.onDataReceived(in);
         }
      } catch (Exception e) {
         String msg = e.toString();
         System.out.println(msg);
         Message message = Message.obtain();
         handler.sendMessage(message);
      }
   }

   public final void connect(norvevia.exch.ui.TradeDataListener listener) {
      try {
         this.listener = listener;
         HttpRequestTask task = new HttpRequestTask();
         task.setUseQueryBody(true);
         task.setListener(this);
         // Exceptions from building or starting the task are swallowed, so a failed start produces
         // no onError call.
         task.start2();
      } catch (Exception e) {
      }
   }

   @Override
   public final void onError(String content) {
      if (listener != null) {
         listener.onExchError(content);
      }
   }

   public String text;
   private static DataReceiver instance;
   private norvevia.exch.ui.TradeDataListener listener;
   private Handler handler;
}
