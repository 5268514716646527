/*
 * Styles the broker list rows that SimpleAdapter binds from the given data. The order block's
 * orderType decides the text sizes and which side icons remain. Both text lines use the gravity
 * field, which is centre by default until setLeftGravity is called.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

import cn.galvizo.CommonUtil;

public final class TelOrderListAdapter extends SimpleAdapter
{
	final CBlockTelOrder order;
	/**
	 * 17 is Gravity.CENTER, and setLeftGravity switches it to 3, Gravity.LEFT.
	 */
	protected int gravity = 17;

	public TelOrderListAdapter(CBlockTelOrder orderBlock, Context context, List data, String[] from, int[] to)
	{
		super(context, data, R.layout.telorder_broker_row, from, to);
		this.order = orderBlock;
	}

	public final void setLeftGravity()
	{
		this.gravity = 3;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewGroup row = (ViewGroup)super.getView(position, convertView, parent);
		TextView firstLineView = (TextView)row.findViewById(R.id.r_row1);
		firstLineView.setGravity(this.gravity);
		firstLineView.setTextColor(CommonUtil.colorSteel);
		firstLineView.setTextSize(CommonUtil.textSizeLarge);
		TextView secondLineView = (TextView)row.findViewById(R.id.r_row2);
		secondLineView.setGravity(this.gravity);
		secondLineView.setTextColor(CommonUtil.volumeColor);
		// Types 2703, 2605 and 0 get a second line three points below the large size; every other
		// type gets size 3.
		if ((this.order.orderType != 2703) && (this.order.orderType != 2605) && (this.order.orderType != 0))
			secondLineView.setTextSize(3.0F);
		else
			secondLineView.setTextSize(CommonUtil.textSizeLarge - 3);
		ViewGroup sideGroup = (ViewGroup)row.findViewById(R.id.telorder_row_side);
		// For any nonzero type, the check view and the second icon are both removed when the side
		// group is found. For type 0, only the second icon is removed, and the check view is
		// reused to show a fixed broker icon with no background.
		if (this.order.orderType != 0)
		{
			if (sideGroup != null)
			{
				sideGroup.removeView(row.findViewById(R.id.telorder_row_check));
				sideGroup.removeView(row.findViewById(R.id.telorder_row_icon2));
			}
		}
		else
		{
			sideGroup.removeView(row.findViewById(R.id.telorder_row_icon2));
			ImageView checkView = (ImageView)row.findViewById(R.id.telorder_row_check);
			checkView.setBackgroundDrawable(null);
			checkView.setImageResource(R.drawable.ic_telorder_broker);
		}
		return row;
	}
}
