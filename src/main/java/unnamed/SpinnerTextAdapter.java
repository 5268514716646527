/*
 * A spinner adapter that inflates its own layouts: spinner_selected_view for the closed spinner
 * and spinner_item_view for dropdown rows. Each reuses convertView when one is given and sets the
 * item's text in a TextView found by id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SpinnerTextAdapter extends ArrayAdapter<String> {
    Context context;

    /**
     * This holds the same list object that is passed to super, so changes to it show in both.
     */
    List<String> items = new ArrayList<String>();

    public SpinnerTextAdapter(Context context, List<String> items) {
        // Both getView and getDropDownView are overridden, so these methods never use the layout
        // passed to super.
        super(context, android.R.layout.simple_spinner_item, items);
        this.items = items;
        this.context = context;
    }

    public final View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(this.context);

        // A recycled view is assumed to come from the same layout, because the itemView TextView
        // is looked up in it without a check.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item_view,
                    parent, false);
        }

        final TextView textView = (TextView) convertView
                .findViewById(R.id.itemView);
        // A position outside the list makes get throw IndexOutOfBoundsException.
        textView.setText(this.items.get(position));

        return convertView;
    }

    public final View getView(int position, View convertView,
            ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(this.context);

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.spinner_selected_view, parent, false);
        }

        final TextView textView = (TextView) convertView
                .findViewById(R.id.itemSelectedView);
        textView.setText(this.items.get(position));

        return convertView;
    }
}
