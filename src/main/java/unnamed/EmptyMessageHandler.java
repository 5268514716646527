/*
 * Receives messages and ignores them; handleMessage never reads the stored mediator.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {
   EmptyMessageHandler(ExchMediator mediator) {
      this.mediator = mediator;
   }

   @Override
   public final void handleMessage(Message message) {
   }

   final ExchMediator mediator;
}
