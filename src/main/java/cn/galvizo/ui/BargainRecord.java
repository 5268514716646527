/*
 * Holds one bargain row's price, quantity, direction, sequence, time and flag values, tied to its
 * CBlockBargain.
 */
package cn.galvizo.ui;

final class BargainRecord
{

    int price;
    int quantity;
    int direction;
    long sequence;
    long time;
    byte flag;
    final CBlockBargain bargain;

    BargainRecord(CBlockBargain cblockbargain)
    {
        bargain = cblockbargain;
    }
}
