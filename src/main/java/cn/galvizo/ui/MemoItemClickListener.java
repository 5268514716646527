/*
 * Opens a memo detail view when the tapped row's code is one of 201 through 205; other codes open
 * nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.R;

final class MemoItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList owner;
    private final short[] codes;

    MemoItemClickListener(CBlockList owner, short[] codes) {
        this.owner = owner;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (codes[position] == 1) {
        } else if (codes[position] == 201 || codes[position] == 202 || codes[position] == 203
                || codes[position] == 204 || codes[position] == 205
                ) {
            CBlockMemo p = (CBlockMemo) owner.createView(R.layout.block_memo_detail);
            // The tapped code is passed through with the owner as the first argument, zero and an
            // empty string.
            p.setData(owner, (short) codes[position], 0, "");
            owner.applyTheme(p);
        }
    }
}
