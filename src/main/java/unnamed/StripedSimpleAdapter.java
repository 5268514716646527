/*
 * A SimpleAdapter that colours list rows alternately while leaving data binding to the base class.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public final class StripedSimpleAdapter extends SimpleAdapter {
    public StripedSimpleAdapter(Context activ, List<Map<String, ?>> maps,
            int res, String[] keys, int[] ids) {
        super(activ, maps, res, keys, ids);
    }

    public final View getView(int position, View convtView, ViewGroup parent) {
        View vew = super.getView(position, convtView, parent);

        // Positions 0, 2, 4 and so on get the gray colour, and odd positions get the striped
        // colour. Because both branches set a background, a recycled row never keeps the previous
        // row's colour.
        if (position % 2 == 0) {
            vew.setBackgroundResource(R.color.row_gray_color);
        } else {
            vew.setBackgroundResource(R.color.row_striped_color);
        }

        return vew;
    }
}
