package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.CStock;

/**
 * Handles a tap on a broker row. The action depends on orderType, and setup moves it from 2405 to
 * 2505 to 2605.
 */
public final class TelOrderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockTelOrder order;

  protected TelOrderItemClickListener(CBlockTelOrder paramCBlockTelOrder)
  {
    this.order = paramCBlockTelOrder;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Positions outside brokers, and null entries, are ignored.
    if ((paramInt >= 0) && (paramInt < this.order.brokers.size()))
    {
      TripleString localTripleString = (TripleString)this.order.brokers.elementAt(paramInt);
      if (localTripleString != null)
      {
        // Type 0 only shows the phone number taken from value3.
        if (this.order.orderType == 0)
        {
          AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(this.order.getContext());
          localBuilder2.setMessage("您可以拨打 " + localTripleString.value3.trim() + " 在该营业部进行电话委托。").setCancelable(false).setNegativeButton("确定", new TelOrderDialogCancelListener(this));
          AlertDialog localAlertDialog = localBuilder2.create();
          localAlertDialog.show();
        }
        else if (this.order.orderType == 2405)
        {
          // Re-runs setup with the next type, using the chosen row's value1 as the query.
          this.order.setup(this.order.parentBlock, (short)2505, localTripleString.value1, null);
          this.order.extra = "";
          this.order.cancelled = false;
          this.order.hideDialog();
        }
        else if (this.order.orderType == 2505)
        {
          // Keeps the current query and passes the chosen value1 as the second argument.
          this.order.setup(this.order.parentBlock, (short)2605, this.order.query, localTripleString.value1);
          this.order.cancelled = false;
          this.order.extra = "";
          this.order.hideDialog();
        }
        else if (this.order.orderType == 2605)
        {
          // Builds "query-value1" in place on the row's TripleString; for example, query "A" and
          // value1 "B" give "A-B".
          localTripleString.value1 = (new StringBuilder(String.valueOf(this.order.query))).append("-").append(localTripleString.value1).toString();
          this.order.extra = "";
          if ((this.order.parentBlock instanceof CBlockTelOrderManager))
          {
            // addBroker returns 0 when added and 1 for a duplicate; any other result shows no
            // alert.
            int j = ((CBlockTelOrderManager)this.order.parentBlock).addBroker(localTripleString);
            if (j == 0)
              this.order.parentBlock.showAlert("添加券商成功", "确定");
            else if (j == 1)
              this.order.parentBlock.showAlert("不能重复添加", "确定");
          }
          if (this.order.dialog != null)
            this.order.dialog.dismiss();
        }
        else if (this.order.orderType == 2703)
        {
          // Type 2703 opens value3 as a URI with a VIEW intent; nothing happens when
          // CStock.instance is null.
          Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(localTripleString.value3));
          if (CStock.instance != null)
            CStock.instance.startActivity(localIntent);
        }
      }
    }
  }
}
