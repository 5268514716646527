/*
 * On a dialog button press, sets RESULT_OK on the StockMer activity. If commPwdType is 1, it sets
 * up the trade proxy. Otherwise it starts TradeLoginActv with tradeLevel under "LoginMode", plus
 * market and code from NineGridActv when hasStockParam is set. The StockMer activity finishes on
 * both paths.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;

public final class StockMerConfirmListener implements DialogInterface.OnClickListener {
    public StockMerConfirmListener(StockMer activ) {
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
            // The market and code extras are added only when the flag is set, so without it the
            // intent carries only LoginMode.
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
