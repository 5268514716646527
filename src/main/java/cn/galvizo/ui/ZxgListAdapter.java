/*
 * Adapter for the zxg list, where each item is a HashMap whose zxg_goods entry is a FieldInfo.
 * Each row shows the formatted code and the label, and its button and robot image get a new pair
 * of linked listeners. A row whose FieldInfo is marked changed replays a click on its button, so
 * the checked look comes back each time the row is built. A click on the row itself goes to a
 * ZxgItemClickListener with the code and label.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.data.StockData;

import java.util.HashMap;
import java.util.List;

public final class ZxgListAdapter extends SimpleAdapter
{

    final CBlockAddZXG block;
    protected int gravity;
    protected int color;
    protected List items;

    public ZxgListAdapter(CBlockAddZXG cblockaddzxg, Context context, List list, String as[], int ai[])
    {
        super(context, list, R.layout.zxg_row, as, ai);
        block = cblockaddzxg;
        // 17 is Gravity.CENTER.
        gravity = 17;
        color = CommonUtil.colorWhite;
        items = null;
        items = list;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Context context = block.getContext();
        // A fresh row is inflated on every call when an activity context is available
        if (context instanceof Activity)
        {
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.zxg_row, viewgroup, false);
        }
        // Without an activity context the passed view is used as it is, and a view that is not a
        // LinearLayout is returned unchanged.
        if ((view instanceof LinearLayout))
        {
            LinearLayout linearlayout = (LinearLayout)view;
            HashMap hashmap = null;
            // A position past the end of items leaves hashmap null, so the view is returned
            // without being filled.
            if (items != null && items.size() > i)
            {
                hashmap = (HashMap)items.get(i);
            }
            if ((hashmap != null))
            {
                // fieldinfo is read without a null check, so every map must carry a zxg_goods
                // entry.
                FieldInfo fieldinfo = (FieldInfo)hashmap.get("zxg_goods");
                String s = fieldinfo.label;
                int j = fieldinfo.id;
                // The code text comes from a temporary StockData that holds only the code, read
                // through column -2 and formatted by QuoteCell.
                QuoteCell quotecell = new QuoteCell(null);
                StockData stockdata = new StockData();
                stockdata.code = j;
                quotecell.column = -2;
                quotecell.value = stockdata.getField(quotecell.column);
                TextView textview = (TextView)linearlayout.findViewById(R.id.zxg_row_code);
                int k = CommonUtil.codeColor;
                textview.setTextColor(k);
                textview.setTextSize(CommonUtil.textSizeLarge);
                textview.setText(quotecell.formatText());
                TextView textview1 = (TextView)linearlayout.findViewById(R.id.zxg_row_name);
                int l = CommonUtil.colorWhite;
                textview1.setTextColor(l);
                textview1.setTextSize(CommonUtil.textSizeLarge);
                textview1.setText(s);
                ImageView imageview = (ImageView)linearlayout.findViewById(R.id.imgRobot);
                ImageButton imagebutton = (ImageButton)linearlayout.findViewById(R.id.zxg_row_button);
                // New listeners are made on every build, so check state survives only through
                // FieldInfo.changed.
                ZxgItemToggleListener zxgitemtogglelistener = new ZxgItemToggleListener(block, linearlayout, fieldinfo);
                ZxgItemUncheckListener zxgitemuncheklistener = new ZxgItemUncheckListener(block, imagebutton, zxgitemtogglelistener);
                zxgitemtogglelistener.setPartner(zxgitemuncheklistener);
                if ((imageview != null))
                {
                    imageview.setOnClickListener(zxgitemuncheklistener);
                }
                if ((imagebutton != null))
                {
                    imagebutton.setOnClickListener(zxgitemtogglelistener);
                    if (fieldinfo != null && fieldinfo.changed)
                    {
                        // performClick runs the toggle listener while its checked flag is still
                        // false, so it takes the check path, restores the checked drawables and
                        // sets changed to true again.
                        imagebutton.performClick();
                    }
                }
                linearlayout.setOnClickListener(new ZxgItemClickListener(this, Integer.valueOf(j), s));
                view = linearlayout;
            }
        }
        return view;
    }
}
