/*
 * List adapter over the list block's gridData, where each entry is a HashMap with item_id,
 * item_name and an optional item_listener. getItem returns the entry's item_id and getItemId
 * returns the position itself. getView builds a new centred, single-line, red TextView for each
 * row and attaches the entry's listener as its click handler.
 */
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

public final class InfoTextAdapter extends BaseAdapter
{
    final CBlockListInfo listInfo;
    Context context = null;

    public InfoTextAdapter(CBlockListInfo infoBlock, Context hostContext)
    {
        this.listInfo = infoBlock;
        this.context = hostContext;
    }

    @Override
    public final int getCount()
    {
        return this.listInfo.gridData.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // A missing item_id gives null, and unboxing it throws NullPointerException.
        return Integer.valueOf(((Integer)((HashMap)this.listInfo.gridData.get(position)).get("item_id")).intValue());
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;
        // A position at or past the end yields a null view instead of an exception.
        if (position >= this.listInfo.gridData.size())
        {
            textView = null;
        }
        else
        {
            HashMap entry = (HashMap)this.listInfo.gridData.get(position);
            // convertView is never reused, so each call allocates a new TextView.
            textView = new TextView(this.listInfo.getContext());
            textView.setTextColor(CommonUtil.colorLightRed);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(CommonUtil.textSizeLarge);
            textView.setMaxLines(1);
            // The name is wrapped in u tags, so Html.fromHtml renders it underlined.
            textView.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + (String)entry.get("item_name") + "</u>"));
            Object listener = entry.get("item_listener");
            // An entry without item_listener produces a view with no click handler.
            if (listener != null)
                textView.setOnClickListener((View.OnClickListener)listener);
        }
        return textView;
    }
}
