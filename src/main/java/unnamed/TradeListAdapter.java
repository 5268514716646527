/*
 * List adapter for the login screen's saved-account rows. Each item is itself an ArrayList whose
 * first four entries fill the broker, account, name and branch labels. getView inflates trade_item
 * only when no view is offered for reuse and keeps the widgets in an EntrustRowViews tag. It then
 * binds the data, alternates row backgrounds, and attaches new delete and select listeners that
 * reach TradeLoginActv through the activity field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import norvevia.exch.ui.EntrustRowViews;
import norvevia.exch.ui.TradeLoginActv;

public final class TradeListAdapter extends BaseAdapter {

    /**
     * RowDeleteListener and RowSelectListener read this field to reach the login activity.
     */
    final TradeLoginActv activity;
    private Context context;
    /**
     * Kept by reference, so changes made by the caller show up after notifyDataSetChanged.
     */
    private ArrayList items;

    public TradeListAdapter(TradeLoginActv tradeloginactivity, Context context1, ArrayList arraylist) {
        super();
        activity = tradeloginactivity;
        context = context1;
        items = arraylist;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        EntrustRowViews entrustrowviews;

        // Recycled views already carry their EntrustRowViews in the tag, so only a missing view is
        // inflated and looked up.
        if (view == null) {
            entrustrowviews = new EntrustRowViews(activity);
            LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflater.inflate(R.layout.trade_item, null);
            view.setFocusable(true);
            entrustrowviews.icon = (ImageView) view.findViewById(R.id.aq);
            entrustrowviews.labelLeft = (TextView) view.findViewById(R.id.ao);
            entrustrowviews.labelRight = (TextView) view.findViewById(R.id.ap);
            entrustrowviews.labelCenter = (TextView) view.findViewById(R.id.ar);
            entrustrowviews.labelExtra = (TextView) view.findViewById(R.id.as);
            // Keeping the holder as the tag avoids calling findViewById each time the view is
            // reused.
            view.setTag(entrustrowviews);
            ((View) entrustrowviews.labelLeft.getParent()).setFocusableInTouchMode(false);
            ((View) entrustrowviews.labelRight.getParent()).setFocusableInTouchMode(false);
            ((View) entrustrowviews.labelCenter.getParent()).setFocusableInTouchMode(false);
            ((View) entrustrowviews.labelExtra.getParent()).setFocusableInTouchMode(false);
        } else {
            entrustrowviews = (EntrustRowViews) view.getTag();
        }
        //左侧删除按钮点击事件
        entrustrowviews.icon.setOnClickListener(new RowDeleteListener(this, i));

        // Each item needs at least four CharSequence entries, or get or the cast throws.
        entrustrowviews.labelLeft.setText((CharSequence) ((ArrayList) items.get(i)).get(0)); //券商名称
        entrustrowviews.labelExtra.setText((CharSequence) ((ArrayList) items.get(i)).get(1)); //客户账户
        entrustrowviews.labelRight.setText((CharSequence) ((ArrayList) items.get(i)).get(2)); //客户姓名
        entrustrowviews.labelCenter.setText((CharSequence) ((ArrayList) items.get(i)).get(3)); //营业部名称
        // Even positions use bg10 and odd ones use bg11, so position 3 gets bg11.
        if (i % 2 == 0) {
            view.setBackgroundResource(R.drawable.bg10);
        } else {
            view.setBackgroundResource(R.drawable.bg11);
        }

        ((View) entrustrowviews.labelLeft.getParent().getParent()).setOnClickListener(new RowSelectListener(this, i));
        return view;
    }
}
