package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import cn.galvizo.CommonUtil;

/**
 * Broker rows for the manager. Each data entry is a HashMap whose "broker_obj" key holds the
 * TripleString.
 */
public final class TelOrderManagerListAdapter extends SimpleAdapter
{
	final CBlockTelOrderManager manager;
	protected List data;
	protected int gravity;
	protected int textColor;

	{
		this.gravity = 17;
		this.textColor = CommonUtil.colorWhite;
		this.data = null;
	}

	public TelOrderManagerListAdapter(CBlockTelOrderManager paramCBlockTelOrderManager, Context paramContext, List paramList, String[] paramArrayOfString, int[] paramArrayOfInt)
	{
		super(paramContext, paramList, R.layout.telorder_broker_row, paramArrayOfString, paramArrayOfInt);
		this.manager = paramCBlockTelOrderManager;
		this.data = paramList;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		Context localContext = this.manager.getContext();
		View localView;
		// With an Activity context a new row is inflated on every call, so listeners always bind
		// to a new row; otherwise the recycled view is used.
		if ((localContext instanceof Activity))
			localView = ((Activity)localContext).getLayoutInflater().inflate(R.layout.telorder_broker_row, paramViewGroup, false);
		else
			localView = paramView;
		if ((localView instanceof LinearLayout))
		{
			LinearLayout localLinearLayout = (LinearLayout)localView;
			Object localObject = null;
			// Positions past the data size leave the row unfilled.
			if ((this.data != null) && (this.data.size() > paramInt))
				localObject = (HashMap)this.data.get(paramInt);
			if (localObject != null)
			{
				TripleString localTripleString = (TripleString)((HashMap)localObject).get("broker_obj");
				TextView localTextView1 = (TextView)localLinearLayout.findViewById(R.id.r_row1);
				localTextView1.setTextColor(CommonUtil.colorSteel);
				localTextView1.setTextSize(CommonUtil.textSizeLarge);
				localTextView1.setText(localTripleString.value1.trim());
				TextView localTextView2 = (TextView)localLinearLayout.findViewById(R.id.r_row2);
				localTextView2.setTextColor(CommonUtil.colorWhite);
				localTextView2.setTextSize(CommonUtil.textSizeLarge - 3);
				localTextView2.setText(localTripleString.value3.trim());
				ImageView localImageView1 = (ImageView)localLinearLayout.findViewById(R.id.telorder_row_check);
				// Fixed width of 38, with height set to wrap content.
				localImageView1.setLayoutParams(new LinearLayout.LayoutParams(38, -2));
				localImageView1.setClickable(true);
				ImageView localImageView2 = (ImageView)localLinearLayout.findViewById(R.id.telorder_row_icon2);
				localImageView2.setClickable(true);
				// The second image arms or deletes through BrokerItemClickListener. The first
				// image disarms through BrokerCheckClickListener, which resets the second image.
				BrokerItemClickListener localBrokerItemClickListener = new BrokerItemClickListener(this.manager, localLinearLayout, localTripleString);
				BrokerCheckClickListener localBrokerCheckClickListener = new BrokerCheckClickListener(this.manager, localImageView2, localBrokerItemClickListener);
				localBrokerItemClickListener.setCheckListener(localBrokerCheckClickListener);
				localImageView1.setOnClickListener(localBrokerCheckClickListener);
				localImageView2.setOnClickListener(localBrokerItemClickListener);
			}
		}
		return localView;
	}
}
