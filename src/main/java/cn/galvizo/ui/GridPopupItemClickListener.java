/*
 * Applies a market picked in the header popup. It reopens the owner's grid on that market's code
 * and short name, keeps the earlier sort key and sets the font size to 13. It then reloads data
 * and dismisses the popup if it is showing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class GridPopupItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final String[] itemNames;
    private final short[] codes;
    final GridPopupClickListener owner;

    GridPopupItemClickListener(GridPopupClickListener owner, String[] itemNames, short[] codes) {
        this.owner = owner;
        this.itemNames = itemNames;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long l) {
        String name = itemNames[index];
        // The display name loses its bracketed suffix, so "创业板(30)" becomes "创业板", while a name
        // with no bracket, like "香港H股", is kept whole.
        int paramIndex = name.indexOf("(");
        String abbreviatedName = name;
        if (paramIndex > 0) {
            abbreviatedName = name.substring(0, paramIndex);
        }
        // showFrom resets sortKey, so it is saved here and put back afterwards.
        short sortKey = owner.grid.sortKey;
        owner.grid.showFrom(owner.grid.parentBlock, codes[index], abbreviatedName, (short) 0);
        owner.grid.sortKey = sortKey;
        owner.grid.fontSize = 13.0F;
        owner.grid.loadData();
        if (owner.grid.popupWindow != null && owner.grid.popupWindow.isShowing()) {
            try {
                // A failure to dismiss is ignored.
                owner.grid.popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
