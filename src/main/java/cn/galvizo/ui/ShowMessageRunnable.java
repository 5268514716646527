/*
 * Shows the stored message in an alert on the block's parent block, with a fixed button label.
 */
package cn.galvizo.ui;

final class ShowMessageRunnable
    implements Runnable
{

    final CBlockAddZXG block;

    private final String message;

    ShowMessageRunnable(CBlockAddZXG cblockaddzxg, String s)
    {
        block = cblockaddzxg;
        message = s;
    }

    public final void run()
    {
        block.parentBlock.showAlert(message, "\u786E\u5B9A");
    }
}
