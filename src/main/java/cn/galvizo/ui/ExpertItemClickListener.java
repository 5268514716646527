/*
 * Opens an info title under a fixed heading for the tapped row, passing that row's name and code
 * as one-element arrays. The names and codes arrays must be indexed in parallel.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 *         专家级分类单击侦听
 */
final class ExpertItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList owner;
    private final String[] names;
    private final short[] codes;

    ExpertItemClickListener(CBlockList owner, final String[] names, final short[] codes) {
        this.owner = owner;
        this.names = names;
        this.codes = codes;
    }

    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        owner.createInfoTitle("牛博士", new String[]{names[pos]}, new short[]{codes[pos]});
    }
}
