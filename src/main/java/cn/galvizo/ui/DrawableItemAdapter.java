/*
 * Renders each entry of a list of HashMaps as a white, centred TextView with a drawable above its
 * label. Each map is read by three keys: item_id holds a drawable resource id, item_name the
 * label, and item_listener an optional click listener. getItem returns the resource id, not the
 * map, while getItemId returns the position itself.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class DrawableItemAdapter extends BaseAdapter {

    final CBlock block;
    Context context = null;
    protected ArrayList items = null;

    public DrawableItemAdapter(CBlock cblock, Context context, ArrayList arraylist)
    {
        super();
        block = cblock;
        this.context = context;
        items = arraylist;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        // The item_id value is unboxed and boxed again, so a map without that key throws here.
        return Integer.valueOf(((Integer)((HashMap)items.get(i)).get("item_id")).intValue());
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A position past the end returns null instead of throwing.
        if(i >= items.size())
        {
            return null;
        } else
        {
            HashMap hashmap = (HashMap)items.get(i);
            // A new TextView is built on every call and the recycled view argument is ignored. The
            // view uses the block's context, while the drawable is loaded through the adapter's
            // own context.
            TextView textview = new TextView(block.getContext());
            Drawable drawable = context.getResources().getDrawable(((Integer)hashmap.get("item_id")).intValue());
            textview.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            textview.setTextColor(CommonUtil.colorWhite);
            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(13F);
            textview.setText((String)hashmap.get("item_name"));
            // Rows without a listener get no click handler at all.
            Object obj = hashmap.get("item_listener");
            if(obj != null)
            {
                View.OnClickListener onclicklistener = (View.OnClickListener)obj;
                textview.setOnClickListener(onclicklistener);
            }
            return textview;
        }
    }
}
