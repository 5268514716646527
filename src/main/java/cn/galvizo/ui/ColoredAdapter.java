/*
 * SimpleAdapter that binds rows from the colored_list_row layout. On every getView call, including
 * recycled rows, it restyles each row's tabName label with the adapter's gravity, white text and
 * the large text size.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.List;

public final class ColoredAdapter extends SimpleAdapter {
   final CBlock block;
   protected int gravity;
   protected int textColor;

   public ColoredAdapter(CBlock block, Context context, List data, String[] from, int[] to) {
      super(context, data, R.layout.colored_list_row, from, to);
      this.block = block;
      // 17 is Gravity.CENTER; setGravity replaces it for rows bound after the call.
      this.gravity = 17;
      this.textColor = CommonUtil.colorWhite;
   }

   public final void setGravity(int gravity) {
      this.gravity = gravity;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      View row = super.getView(position, convertView, parent);
      TextView label = (TextView)row.findViewById(R.id.tabName);
      label.setGravity(this.gravity);
      label.setTextColor(this.textColor);
      label.setTextSize(CommonUtil.textSizeLarge);
      return row;
   }
}
