/*
 * Watches the code input and copies every edit into the shared CBlockAddZXG.presetText. When the
 * text reaches four or six characters, the block may be reset and the input submitted
 * automatically; other lengths only update presetText.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.CommonUtil;

final class CodeInputWatcher
    implements TextWatcher
{

    final CBlockAddZXG block;

    CodeInputWatcher(CBlockAddZXG cblockaddzxg)
    {
        block = cblockaddzxg;
    }

    public final void afterTextChanged(Editable editable)
    {
        CBlockAddZXG.presetText = editable.toString();
        if(editable.toString() != null && editable.toString().length() == 4)
        {
            // Four characters submit whenever CommonUtil.isAlpha accepts them, pending search or
            // not. pendingSearch is cleared either way.
            if(CommonUtil.isAlpha(editable.toString()))
            {
                block.reset();
                block.submitInput();
            }
            if(block.pendingSearch)
                block.pendingSearch = false;
        } else
        if(editable.toString() != null && editable.toString().length() == 6)
        {
            // Six characters submit only when they are all digits and a search is pending, for
            // example "600000" typed after a touch set pendingSearch. pendingSearch is cleared
            // either way.
            if(CommonUtil.isDigits(editable.toString()) && block.pendingSearch)
            {
                block.reset();
                block.submitInput();
            }
            if(block.pendingSearch)
                block.pendingSearch = false;
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
