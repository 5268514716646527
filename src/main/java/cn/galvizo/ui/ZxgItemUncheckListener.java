/*
 * Click handler on a zxg row's robot image that undoes a check made by its ZxgItemToggleListener.
 * When checked, it clears both listeners' flags and the FieldInfo's changed flag, empties the
 * clicked view's drawables and gives the row button its unchecked look again. Clicks while
 * unchecked do nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

final class ZxgItemUncheckListener
    implements android.view.View.OnClickListener
{

    final CBlockAddZXG block;

    public boolean checked;

    ZxgItemToggleListener toggle;

    ImageButton button;

    public ZxgItemUncheckListener(CBlockAddZXG cblockaddzxg, ImageButton imagebutton, ZxgItemToggleListener zxgitemtogglelistener)
    {
        super();
        block = cblockaddzxg;
        checked = false;
        toggle = null;
        button = null;
        button = imagebutton;
        toggle = zxgitemtogglelistener;
    }

    public final void onClick(View view)
    {
        if(checked)
        {
            checked = false;
            view.setBackgroundDrawable(null);
            if(view instanceof ImageView)
                ((ImageView)view).setImageDrawable(null);
            // toggle is used without a null check, so it must be set whenever checked can be true.
            toggle.checked = false;
            if(toggle.field != null)
            {
                toggle.field.changed = false;
            }
            button.setBackgroundDrawable(block.getResources().getDrawable(R.drawable.bg_check_on));
            button.setImageResource(R.drawable.ic_check_off);
        }
    }
}
