/*
 * Reports an operation's outcome as a toast. The message gets a suffix chosen by the block's
 * operation, and the toast is shown near the top of the block. Before that, the parent block is
 * refreshed, hidden and reloaded when it is a CBlockGrid of type 12.
 */
package cn.galvizo.ui;

import android.widget.Toast;

final class ShowToastRunnable
    implements Runnable
{

    final CBlockAddZXG block;

    private final String message;

    ShowToastRunnable(CBlockAddZXG cblockaddzxg, String s)
    {
        block = cblockaddzxg;
        message = s;
    }

    public final void run()
    {
        String s = (new StringBuilder()).append(message).toString();
        // Operations 1, 2 and 0 each append their own suffix; any other value leaves the message
        // unchanged.
        if(block.operation == 1)
            s = (new StringBuilder(String.valueOf(s))).append("\u81EA\u9009\u6DFB\u52A0\u6210\u529F").toString();
        else
        if(block.operation == 2)
            s = (new StringBuilder(String.valueOf(s))).append("\u81EA\u9009\u5220\u9664\u6210\u529F").toString();
        else
        if(block.operation == 0)
            s = (new StringBuilder(String.valueOf(s))).append("\u81EA\u9009\u66F4\u65B0\u6210\u529F").toString();
        if((block.parentBlock instanceof CBlockGrid) && ((CBlockGrid)block.parentBlock).blockType == 12)
        {
            block.parentBlock.onDataChanged();
            block.parentBlock.onHide();
            // loadData runs after onDataChanged and onHide.
            block.parentBlock.loadData();
        }
        Toast toast = Toast.makeText(block.getContext(), s, 2000);
        int ai[] = new int[2];
        block.getLocationInWindow(ai);
        // Gravity 48 is Gravity.TOP, so the toast sits at the block's x and 50 pixels below its
        // top in the window; a block at (120, 80) gives offsets (120, 130).
        toast.setGravity(48, ai[0], 50 + ai[1]);
        toast.show();
    }
}
