/*
 * On a dialog button press, sets RESULT_OK and then takes the same two paths as
 * StockMerConfirmListener. If commPwdType is 1, the trade proxy is set up; otherwise
 * TradeLoginActv starts with LoginMode and, when hasStockParam is set, market and code. StockMer
 * finishes afterwards in both cases.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;

public final class StockMerRetryListener implements DialogInterface.OnClickListener {
    public StockMerRetryListener(StockMer activ) {
        this.mer = activ;
    }

    final StockMer mer;

    public final void onClick(DialogInterface dialog, int which) {
        this.mer.setResult(Activity.RESULT_OK);
        if (PersistentInfo.getInstance().commPwdType == 1) {
            this.mer.setupTradeProxy();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("LoginMode", PersistentInfo.getInstance().tradeLevel);
            // The stock extras are copied only when NineGridActv has a stock parameter.
            if (NineGridActv.hasStockParam) {
                bundle.putString("market", NineGridActv.market);
                bundle.putString("code", NineGridActv.stockCode);
            }
            intent.putExtras(bundle);
            intent.setClass(this.mer,
                    TradeLoginActv.class);
            this.mer.startActivity(intent);
        }
        mer.finish();
    }
}
