/*
 * Builds the rows of the manager's saved-broker list, each of which allows deletion. When the
 * manager's context is an Activity, every row is inflated anew. Each row is filled from the
 * TripleString under "broker_obj" in the matching data map. It is wired with a
 * BrokerItemClickListener on the second icon and a BrokerCheckClickListener on the check view, and
 * each listener holds a reference to the other.
 */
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

	public TelOrderManagerListAdapter(CBlockTelOrderManager managerBlock, Context context, List rows, String[] from, int[] to)
	{
		super(context, rows, R.layout.telorder_broker_row, from, to);
		this.manager = managerBlock;
		this.data = rows;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflating needs an Activity's layout inflater. Otherwise the given convertView is used
		// as it is, and it is filled only if it is a LinearLayout.
		Context context = this.manager.getContext();
		View rowView;
		if ((context instanceof Activity))
			rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.telorder_broker_row, parent, false);
		else
			rowView = convertView;
		if ((rowView instanceof LinearLayout))
		{
			LinearLayout row = (LinearLayout)rowView;
			Object entry = null;
			// A position past the end of the data list leaves the row unfilled instead of
			// throwing.
			if ((this.data != null) && (this.data.size() > position))
				entry = (HashMap)this.data.get(position);
			if (entry != null)
			{
				TripleString broker = (TripleString)((HashMap)entry).get("broker_obj");
				TextView firstLineView = (TextView)row.findViewById(R.id.r_row1);
				firstLineView.setTextColor(CommonUtil.colorSteel);
				firstLineView.setTextSize(CommonUtil.textSizeLarge);
				firstLineView.setText(broker.value1.trim());
				TextView secondLineView = (TextView)row.findViewById(R.id.r_row2);
				secondLineView.setTextColor(CommonUtil.colorWhite);
				secondLineView.setTextSize(CommonUtil.textSizeLarge - 3);
				secondLineView.setText(broker.value3.trim());
				ImageView checkView = (ImageView)row.findViewById(R.id.telorder_row_check);
				// Sets the check view to 38 pixels wide, with -2 (WRAP_CONTENT) as its height.
				checkView.setLayoutParams(new LinearLayout.LayoutParams(38, -2));
				checkView.setClickable(true);
				ImageView iconView = (ImageView)row.findViewById(R.id.telorder_row_icon2);
				iconView.setClickable(true);
				BrokerItemClickListener itemListener = new BrokerItemClickListener(this.manager, row, broker);
				// The check listener gets the second icon so it can restyle it when disarming.
				// setCheckListener lets the item listener flag the check listener when the row is
				// armed.
				BrokerCheckClickListener checkListener = new BrokerCheckClickListener(this.manager, iconView, itemListener);
				itemListener.setCheckListener(checkListener);
				checkView.setOnClickListener(checkListener);
				iconView.setOnClickListener(itemListener);
			}
		}
		return rowView;
	}
}
