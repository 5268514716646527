/*
 * Memo view tied to an owning block; a reset sends a trade command with byte 0 and the owner's
 * data model.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

final class BlockMemo extends CBlockMemo 
{
	final CBlock owner;
	
	BlockMemo(CBlock block, Context context)
	{
		super(context);
		owner = block;
	}

	@Override
	protected final void onReset()
	{
		CStock.instance.sendTradeCommand((byte) 0, owner.dataModel);
	}
}
