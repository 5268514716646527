/*
 * Dialog click listener that, for any button, sets the owning StockMer's result to OK, opens
 * TradeLoginActv with the PersistentInfo trade level as LoginMode, and finishes the StockMer.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;

/**
 * click listener that opens the trade login screen
 */
public final class ToLoginClickListener implements DialogInterface.OnClickListener
{
    final StockMer owner;

    public ToLoginClickListener(StockMer mer)
    {
        this.owner = mer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt)
    {
        // setResult must come before finish, or the result does not reach the activity that
        // started StockMer.
        owner.setResult(Activity.RESULT_OK);
        Intent tradeIntent = new Intent();
        Bundle localBundle = new Bundle();
        localBundle.putInt("LoginMode", PersistentInfo.getInstance().tradeLevel);
        // market and stockCode are copied, under the keys market and code, only when hasStockParam
        // is true; otherwise the bundle holds LoginMode alone.
        if (NineGridActv.hasStockParam)
        {
            localBundle.putString("market", NineGridActv.market);
            localBundle.putString("code", NineGridActv.stockCode);
        }
        tradeIntent.putExtras(localBundle);
        tradeIntent.setClass(owner, TradeLoginActv.class);
        owner.startActivity(tradeIntent);
        owner.finish();
    }
}
