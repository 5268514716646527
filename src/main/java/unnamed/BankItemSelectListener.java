/*
 * Spinner selection listener that takes the string at the selected position in its list and hands
 * it to the owning ToBankActivity as the selected currency; clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import norvevia.exch.ui.ToBankActivity;

public final class BankItemSelectListener
        implements AdapterView.OnItemSelectedListener
{
    final ToBankActivity owner;
    final ArrayList items;

    public BankItemSelectListener(ToBankActivity act, ArrayList al)
    {
        owner = act;
        items = al;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                                     int position, long id)
    {
        // The list is indexed by adapter position, so it must hold the same entries in the same
        // order as the spinner's adapter; a non-String entry fails the cast.
        String str = (String) items.get(position);
        ToBankActivity.setSelectedCurrency(owner, str);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
