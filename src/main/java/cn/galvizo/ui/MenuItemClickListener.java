/*
 * Dispatches taps on a menu list by the row's code: 1 opens the recommendation view, 206 a memo
 * detail view, and 3 an award query view. Any other code does nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;
import cn.galvizo.R;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList owner;
    private final short[] codes;

    MenuItemClickListener(CBlockList owner, short[] codes) {
        this.owner = owner;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (codes[position] == 1) {
            // The recommendation view is shown only while CommonUtil.isDemo is set; otherwise an
            // alert with a single confirm button appears.
            if (CommonUtil.isDemo) {
                CBlockRecommend subContent = (CBlockRecommend) owner.createView(R.layout.layout_recommend);
                subContent.attach(owner);
                subContent.onHide();
                owner.applyTheme(subContent);
            } else {
                owner.showAlertWithTitle("温馨提示", "您还没有登录，请登录后再试", "确定");
            }
        } else if (codes[position] == 206) {
            CBlockMemo p = (CBlockMemo) owner.createView(R.layout.block_memo_detail);
            // Code 206 opens the memo detail through the same setData form the memo list uses,
            // with zero and an empty string.
            p.setData(owner, (short) codes[position], 0, "");
            owner.applyTheme(p);
        } else if (codes[position] == 3) {
            CBlockQueryAward p = (CBlockQueryAward) owner.createView(R.layout.block_query_award);
            p.setBlock(owner);
            owner.applyTheme(p);
        }
    }
}
