/*
 * Click handler for a zxg row's button, paired with a ZxgItemUncheckListener on the row's robot
 * image. A first click marks the row checked: it swaps the drawables, checks the partner and sets
 * the FieldInfo's changed flag. A click while checked removes the item instead. With a user name
 * and a non-zero timeZoneOffset this goes through startOperation and a status dialog, otherwise
 * through selectMenuItemByCode; the list is refreshed either way.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.pad.R;

final class ZxgItemToggleListener
    implements android.view.View.OnClickListener
{

    final CBlockAddZXG block;

    /**
     * Shared state with the partner: either listener may set or clear this flag.
     */
    public boolean checked;

    public FieldInfo field;

    public ImageView robotImage;

    protected LinearLayout layout;

    ZxgItemUncheckListener partner;

    public ZxgItemToggleListener(CBlockAddZXG cblockaddzxg, LinearLayout linearlayout, FieldInfo fieldinfo)
    {
        super();
        block = cblockaddzxg;
        checked = false;
        field = null;
        robotImage = null;
        layout = null;
        partner = null;
        layout = linearlayout;
        // robotImage stays null when no layout is given, and the image updates are then skipped.
        if(layout != null)
            robotImage = (ImageView)layout.findViewById(R.id.imgRobot);
        field = fieldinfo;
    }

    public final void setPartner(ZxgItemUncheckListener zxgitemuncheklistener)
    {
        partner = zxgitemuncheklistener;
    }

    public final void onClick(View view)
    {
        if(!checked)
        {
            checked = true;
            if(robotImage != null)
            {
                robotImage.setBackgroundDrawable(block.getResources().getDrawable(R.drawable.bg_check_on));
                robotImage.setImageResource(R.drawable.ic_zxg_robot_checked);
            }
            if(partner != null)
                partner.checked = true;
            ((ImageButton)view).setBackgroundDrawable(block.getResources().getDrawable(R.drawable.bg_row_button_checked));
            ((ImageButton)view).setImageDrawable(null);
            // changed is what makes ZxgListAdapter replay this click when the row view is built
            // again.
            if(field != null)
                field.changed = true;
        } else
        if(CommonUtil.userName.length() > 0 && CommonUtil.timeZoneOffset != 0)
        {
            checked = false;
            block.resultFlag = false;
            if(field != null)
            {
                block.startOperation((CBlock)null, (short)2, field.id);
                block.showStatusDialog();
                block.refreshList();
            }
        } else
        if(field != null)
        {
            // On this path checked stays true after the removal call.
            block.selectMenuItemByCode(field.id, (short)2);
            block.refreshList();
        }
    }
}
