/*
 * Click handler bound to one position in parallel name and code arrays. On click it asks the list
 * block to build an info title from the label plus the single name and code at that position.
 */
package cn.galvizo.ui;

import android.view.View;

final class ItemSelectClick implements View.OnClickListener
{
    final CBlockListInfo listInfo;
    private final String label;
    private final String[] titles;
    private final int index;
    private final short[] codes;

    ItemSelectClick(CBlockListInfo listBlock, String typeText, String[] itemNames, int position, short[] itemIds)
    {
        this.listInfo = listBlock;
        this.label = typeText;
        this.titles = itemNames;
        this.index = position;
        this.codes = itemIds;
    }

    @Override
    public final void onClick(View view)
    {
        // titles and codes must both have an element at index; each is passed on as a one-element
        // array.
        this.listInfo.createInfoTitle(this.label, new String[] { this.titles[this.index] }, new short[] { this.codes[this.index] });
    }
}
