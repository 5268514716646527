/*
 * Shows the stored message in a titled alert on the block's parent block. The title is picked from
 * the block's operation: 1 and 2 each have their own title, and every other value shares a third.
 */
package cn.galvizo.ui;

final class ShowTitledMessageRunnable
    implements Runnable
{

    final CBlockAddZXG block;

    private final String message;

    ShowTitledMessageRunnable(CBlockAddZXG cblockaddzxg, String s)
    {
        block = cblockaddzxg;
        message = s;
    }

    public final void run()
    {
        String s;
        if(block.operation == 1)
            s = "\u6DFB\u52A0\u81EA\u9009";
        else
        if(block.operation == 2)
            s = "\u5220\u9664\u81EA\u9009";
        else
            s = "\u66F4\u65B0\u81EA\u9009";
        block.parentBlock.showAlertWithTitle(s, message, "\u786E\u5B9A");
    }
}
