/*
 * Hides the block's progress indicator and, when an input box exists, empties its text.
 */
package cn.galvizo.ui;

final class ClearInputRunnable
    implements Runnable
{

    final CBlockAddZXG block;

    ClearInputRunnable(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void run()
    {
        block.hideProgress(false);
        if(block.inputBox != null)
            block.inputBox.setText("");
    }
}
