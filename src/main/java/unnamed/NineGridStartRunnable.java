/*
 * Runnable that initialises the engine and trade resources only when PersistentInfo is not marked
 * dirty, and in every case then processes the activity's current intent.
 */
package unnamed;

import lthj.exchangestock.NineGridActv;

public final class NineGridStartRunnable implements Runnable {
    final NineGridActv activity;

    public NineGridStartRunnable(NineGridActv activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!PersistentInfo.getInstance().isDirty) {
            NineGridActv.initEngine();
            NineGridActv.initTradeResource();
        }
        activity.processIntent(activity.getIntent());
    }
}
