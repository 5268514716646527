package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

import cn.galvizo.CommonUtil;

/**
 * Row adapter for the order list. It restyles each row produced by SimpleAdapter according to
 * orderType.
 */
public final class TelOrderListAdapter extends SimpleAdapter
{
	final CBlockTelOrder order;
	/**
	 * 17 is Gravity.CENTER. setLeftGravity switches it to 3, Gravity.LEFT, for rows built after
	 * the call.
	 */
	protected int gravity = 17;

	public TelOrderListAdapter(CBlockTelOrder paramCBlockTelOrder, Context paramContext, List paramList, String[] paramArrayOfString, int[] paramArrayOfInt)
	{
		super(paramContext, paramList, R.layout.telorder_broker_row, paramArrayOfString, paramArrayOfInt);
		this.order = paramCBlockTelOrder;
	}

	public final void setLeftGravity()
	{
		this.gravity = 3;
	}

	public final View getView(int paramInt, View paramView1, ViewGroup paramViewGroup)
	{
		ViewGroup localViewGroup = (ViewGroup)super.getView(paramInt, paramView1, paramViewGroup);
		TextView localTextView = (TextView)localViewGroup.findViewById(R.id.r_row1);
		localTextView.setGravity(this.gravity);
		localTextView.setTextColor(CommonUtil.colorSteel);
		localTextView.setTextSize(CommonUtil.textSizeLarge);
		TextView localTextView2 = (TextView)localViewGroup.findViewById(R.id.r_row2);
		localTextView2.setGravity(this.gravity);
		localTextView2.setTextColor(CommonUtil.volumeColor);
		// Types 2703, 2605 and 0 draw the second line at three below textSizeLarge.
		if ((this.order.orderType != 2703) && (this.order.orderType != 2605) && (this.order.orderType != 0))
			localTextView2.setTextSize(3.0F);
		else
			localTextView2.setTextSize(CommonUtil.textSizeLarge - 3);
		ViewGroup localViewGroup2 = (ViewGroup)localViewGroup.findViewById(R.id.telorder_row_side);
		// Type 0 keeps the first side view and gives it a fixed image; every other type drops both
		// side views.
		if (this.order.orderType != 0)
		{
			if (localViewGroup2 != null)
			{
				localViewGroup2.removeView(localViewGroup.findViewById(R.id.telorder_row_check));
				localViewGroup2.removeView(localViewGroup.findViewById(R.id.telorder_row_icon2));
			}
		}
		else
		{
			localViewGroup2.removeView(localViewGroup.findViewById(R.id.telorder_row_icon2));
			ImageView localImageView = (ImageView)localViewGroup.findViewById(R.id.telorder_row_check);
			localImageView.setBackgroundDrawable(null);
			localImageView.setImageResource(R.drawable.ic_telorder_broker);
		}
		return localViewGroup;
	}
}
