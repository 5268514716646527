/*
 * Turns the entries list of a TodayEntrust screen into list rows. Each entry is a HashMap read by
 * the keys title, itemL, itemC, itemR, buyFlag and id. getView inflates a row or reuses a recycled
 * one, caches its child views in a holder kept as the view tag, then fills the texts, colours them
 * from stock.columnIndexes and buyFlag, and tags the action button with the entry id. Rows
 * alternate between two background colours by even or odd position.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.EntrustViewHolder;

public final class TodayEntrustAdapter extends BaseAdapter {

	final TodayEntrust stock;
	private LayoutInflater inflater;

	public TodayEntrustAdapter(final TodayEntrust stock, final Context context) {
		this.stock = stock;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {

		return stock.entries.size();
	}

	/**
	 * Always returns null, so row data can only be reached through stock.entries.
	 */
	public Object getItem(int position) {

		return null;
	}

	/**
	 * The id is just the position, so it shifts when entries are inserted or removed.
	 */
	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			EntrustViewHolder holder;
			// A null convertView means there is no recycled row. The layout is inflated once and
			// its five child views are cached in a holder stored as the tag, so later reuses skip
			// findViewById.
			if (convertView == null) {
				holder = new EntrustViewHolder(stock);
				convertView = inflater.inflate(R.layout.today_entrust_row, null);
				holder.codeView = (TextView) convertView.findViewById(R.id.rsTxt1);
				holder.nameView = (TextView) convertView.findViewById(R.id.tableMmsTxt1);
				holder.volumeView = (TextView) convertView.findViewById(R.id.tableMmsTxt2);
				holder.priceView = (TextView) convertView.findViewById(R.id.tableMmsTxt3);

				holder.actionButton = (Button) convertView.findViewById(R.id.tableMmsBtn);

				convertView.setTag(holder);
			} else {
				holder = (EntrustViewHolder) convertView.getTag();
			}

			String tmp = (String) ((HashMap) stock.entries.get(position)).get("title");
			holder.codeView.setText(tmp);
			// The title colour depends on stock.columnIndexes[2] being -1 or not, the same for every row.
			if (stock.columnIndexes[2] != -1) {
				holder.codeView.setTextColor(-15344);
			} else {
				holder.codeView.setTextColor(-1);
			}

			String name1 = (String) ((HashMap) stock.entries.get(position)).get("itemL");
			// Each cell uses the SPANNABLE buffer type so that getText can be cast to Spannable
			// further down to add colour spans.
			holder.nameView.setText(name1, TextView.BufferType.SPANNABLE);
			String name2 = (String) ((HashMap) stock.entries.get(position)).get("itemC");
			holder.volumeView.setText(name2, TextView.BufferType.SPANNABLE);
			String name3 = (String) ((HashMap) stock.entries.get(position)).get("itemR");
			holder.priceView.setText(name3, TextView.BufferType.SPANNABLE);
			String buyFlag = (String) ((HashMap) stock.entries.get(position)).get("buyFlag");
			// Colouring applies only when stock.columnIndexes[3] is not -1. Each span runs from the start
			// of a cell up to its first newline.
			if (stock.columnIndexes[3] != -1) {
				// i, j and k are the first-newline offsets of the left, centre and right cells, or
				// the full length when there is no newline; for example "12.5\n300" gives 4, so
				// only "12.5" is coloured.
				int i = name1.indexOf("\n") == -1 ? name1.length() : name1.indexOf("\n");
				int k = name3.indexOf("\n") == -1 ? name3.length() : name3.indexOf("\n");
				int j = name2.indexOf("\n") == -1 ? name2.length() : name2.indexOf("\n");
				Spannable wordtoSpan1 = (Spannable) holder.nameView.getText();
				Spannable wordtoSpan3 = (Spannable) holder.priceView.getText();
				Spannable wordtoSpan2 = (Spannable) holder.volumeView.getText();
				// colour the first line of each cell: red for flag "1", green for flag "2"
				if ("1".equals(buyFlag)) {
					wordtoSpan1.setSpan(new ForegroundColorSpan(-5505022), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					wordtoSpan3.setSpan(new ForegroundColorSpan(-5505022), 0, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					wordtoSpan2.setSpan(new ForegroundColorSpan(-5505022), 0, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("2".equals(buyFlag)) {
					wordtoSpan1.setSpan(new ForegroundColorSpan(-8794624), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					wordtoSpan3.setSpan(new ForegroundColorSpan(-8794624), 0, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					wordtoSpan2.setSpan(new ForegroundColorSpan(-8794624), 0, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// The entry id goes on the button's tag, so the single static listener shared by all
			// rows can read the row's id from the clicked view.
			String otherOrderId = (String) ((HashMap) stock.entries.get(position)).get("id");
			holder.actionButton.setTag(otherOrderId);

			holder.actionButton.setOnClickListener(TodayEntrust.rowClickListener);
			// The background is set on every bind because a recycled row keeps whatever background
			// it had before.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.color.list_iew_bc1);
			} else {
				convertView.setBackgroundResource(R.color.list_iew_bc2);
			}
			return convertView;
		} catch (Exception e) {
			System.out.println("---e-MyAdapter-getView-=" + e);
		}
		return null;
	}

}
