package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.HashMap;

/**
 * Adapter that shows each gridData entry as one underlined, single-line text.
 */
public final class InfoTextAdapter extends BaseAdapter
{
    final CBlockListInfo listInfo;
    Context context = null;

    public InfoTextAdapter(CBlockListInfo paramCBlockListInfo, Context paramContext)
    {
        this.listInfo = paramCBlockListInfo;
        this.context = paramContext;
    }

    @Override
    public final int getCount()
    {
        return this.listInfo.gridData.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        // Each entry must hold an Integer under "item_id"; if it is missing, unboxing throws.
        return Integer.valueOf(((Integer)((HashMap)this.listInfo.gridData.get(paramInt)).get("item_id")).intValue());
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // The position is used as the id, so ids change when entries move.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        TextView localTextView;
        // A position past the end returns null instead of throwing.
        if (paramInt >= this.listInfo.gridData.size())
        {
            localTextView = null;
        }
        else
        {
            HashMap localHashMap = (HashMap)this.listInfo.gridData.get(paramInt);
            localTextView = new TextView(this.listInfo.getContext());
            localTextView.setTextColor(CommonUtil.colorLightRed);
            // Gravity 17 is CENTER.
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setTextSize(CommonUtil.textSizeLarge);
            localTextView.setMaxLines(1);
            localTextView.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + (String)localHashMap.get("item_name") + "</u>"));
            Object localObject = localHashMap.get("item_listener");
            // The click listener is optional; entries without one stay inert.
            if (localObject != null)
                localTextView.setOnClickListener((View.OnClickListener)localObject);
        }
        return localTextView;
    }
}
