/*
 * Spinner listener that passes the selected position to the owning ToBankActivity through the
 * static setSelectedIndex, and does nothing when the selection is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.ToBankActivity;

public final class ToBankSelectListener
        implements AdapterView.OnItemSelectedListener
{
    final ToBankActivity owner;

    public ToBankSelectListener(ToBankActivity activity)
    {
        owner = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                                     int position, long id)
    {
        ToBankActivity.setSelectedIndex(owner, position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
