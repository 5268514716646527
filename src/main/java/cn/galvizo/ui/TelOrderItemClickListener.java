/*
 * Handles a tap on a broker row by branching on the order block's orderType. Type 0 shows a dialog
 * with the broker's value3. Types 2405 and 2505 set the block up again for the next type in a
 * chain (2405 to 2505 to 2605), passing the broker's value1 along. Type 2605 joins the stored
 * query and value1 and adds the broker to a CBlockTelOrderManager parent. Type 2703 opens value3
 * as a URI.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.CStock;

public final class TelOrderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockTelOrder order;

  protected TelOrderItemClickListener(CBlockTelOrder telOrder)
  {
    this.order = telOrder;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long rowId)
  {
    // Positions outside the broker vector are ignored, as are null entries and any orderType not
    // listed below.
    if ((position >= 0) && (position < this.order.brokers.size()))
    {
      TripleString broker = (TripleString)this.order.brokers.elementAt(position);
      if (broker != null)
      {
        if (this.order.orderType == 0)
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(this.order.getContext());
          builder.setMessage("您可以拨打 " + broker.value3.trim() + " 在该营业部进行电话委托。").setCancelable(false).setNegativeButton("确定", new TelOrderDialogCancelListener(this));
          AlertDialog phoneDialog = builder.create();
          phoneDialog.show();
        }
        else if (this.order.orderType == 2405)
        {
          this.order.setup(this.order.parentBlock, (short)2505, broker.value1, null);
          this.order.extra = "";
          this.order.cancelled = false;
          this.order.hideDialog();
        }
        else if (this.order.orderType == 2505)
        {
          // The query carried from the previous step goes in as the query, and this tap's value1
          // goes in as the last argument.
          this.order.setup(this.order.parentBlock, (short)2605, this.order.query, broker.value1);
          this.order.cancelled = false;
          this.order.extra = "";
          this.order.hideDialog();
        }
        else if (this.order.orderType == 2605)
        {
          // Example: query "A" and value1 "B" give "A-B". This changes the broker object stored in
          // the vector.
          broker.value1 = (new StringBuilder(String.valueOf(this.order.query))).append("-").append(broker.value1).toString();
          this.order.extra = "";
          if ((this.order.parentBlock instanceof CBlockTelOrderManager))
          {
            int addResult = ((CBlockTelOrderManager)this.order.parentBlock).addBroker(broker);
            // A result of 0 or 1 each shows its own alert; any other result shows none.
            if (addResult == 0)
              this.order.parentBlock.showAlert("添加券商成功", "确定");
            else if (addResult == 1)
              this.order.parentBlock.showAlert("不能重复添加", "确定");
          }
          if (this.order.dialog != null)
            this.order.dialog.dismiss();
        }
        else if (this.order.orderType == 2703)
        {
          Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(broker.value3));
          // If CStock.instance is null, the link is not opened and nothing is reported.
          if (CStock.instance != null)
            CStock.instance.startActivity(viewIntent);
        }
      }
    }
  }
}
