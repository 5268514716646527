/*
 * Fills a list view with one row per map in the form's historyItems, reading the itemL, itemC,
 * itemR, title and buyFlag keys. getView recycles rows through a ViewHolder kept in each row's
 * tag. When the form has a buy-flag column, it sets the title and tints the first line of the
 * three columns by the row's flag. Rows alternate between two backgrounds by position.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.ViewHolder;

public final class HistoryAdapter extends BaseAdapter
{
	final QueryHistoryForm form;
	public HistoryAdapter(QueryHistoryForm form,Context context)
	{
		this.form = form;
		   mInflater = LayoutInflater.from(context);
	}
	
	public int getCount() 
	{
		return form.historyItems.size();
	}
	
	public Object getItem(int position) 
	{
		// Rows are never exposed as items; getView reads historyItems by position instead.
		return null;
	}
	
	public long getItemId(int position) 
	{
		return position;
	}
	
	public View getView(int position, View convertView,ViewGroup parent)
	{
		ViewHolder holder;
		View mView;
		try {
			// With nothing to reuse, a row is inflated and its four text views are looked up once
			// and cached in the holder.
			if (convertView == null) {
				
				holder = new ViewHolder(form);
				mView = mInflater.inflate(R.layout.queryhistory_row, null);
				
				holder.titleView  = (TextView)mView.findViewById(R.id.title);
				holder.leftView   = (TextView)mView.findViewById(R.id.textViewL);
				holder.centerView = (TextView)mView.findViewById(R.id.textViewC);
				holder.rightView  = (TextView)mView.findViewById(R.id.textViewR);
				
				mView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
				mView = convertView;
			}
			
			String L = (String)((HashMap)form.historyItems.get(position)).get("itemL");
			// The SPANNABLE buffer type lets getText be cast to Spannable below, so colour spans
			// can be added in place.
			holder.leftView.setText(L, TextView.BufferType.SPANNABLE);
			
			String LC = (String)((HashMap)form.historyItems.get(position)).get("itemC");
			holder.centerView.setText(LC, TextView.BufferType.SPANNABLE);
			
			String LR = (String)((HashMap)form.historyItems.get(position)).get("itemR");
			holder.rightView.setText(LR, TextView.BufferType.SPANNABLE);

			String Lb =  (String)((HashMap) form.historyItems.get(position)).get("buyFlag");
			// Title text and first-line colouring are applied only when the form found a buy-flag
			// column.
			if ( form.buyFlagIndex != -1 ) 
			{
				Spannable spanView0 = (Spannable)holder.leftView.getText();
				Spannable spanView1 = (Spannable)holder.rightView.getText();
				Spannable spanView2 = (Spannable)holder.centerView.getText();
				
				String LT = (String)((HashMap)form.historyItems.get(position)).get("title");
				holder.titleView.setText(LT);
				if ( form.titleIndex != -1 )
					holder.titleView.setTextColor(0xffffc410);
				
				//只给每列的第一行着色
				int index0 = L.indexOf("\n", 1 ) == -1 ? L.length() : L.indexOf("\n", 1 );
				int index1 = LR.indexOf("\n", 1 ) == -1 ? LR.length() : LR.indexOf("\n", 1 );
				int index2 = LC.indexOf("\n", 1 ) == -1 ? LC.length() : LC.indexOf("\n", 1 );
				if ( "1".equals( Lb ) )
				{
					spanView0.setSpan( new ForegroundColorSpan( 0xffac0002), 0, index0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
					spanView1.setSpan( new ForegroundColorSpan( 0xffac0002), 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanView2.setSpan( new ForegroundColorSpan( 0xffac0002), 0, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
				}
				else if ( "2".equals( Lb ) )
				{
	                spanView0.setSpan( new ForegroundColorSpan( 0xff79ce00), 0, index0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
	                spanView1.setSpan( new ForegroundColorSpan( 0xff79ce00), 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                spanView2.setSpan( new ForegroundColorSpan( 0xff79ce00), 0, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
				}
			}
			
			//set the different background color.
			if ( position %2 == 0 )
				mView.setBackgroundResource(R.drawable.stocklist1);
			else mView.setBackgroundResource(R.drawable.stocklist2);

			
			return mView;
			
		} catch ( Exception e ) {
			System.out.println( "---e-MyAdapter-getView-=" + e);
			try {
				return null;
			} catch( Exception ne ) {
				System.out.println( "---e-MyAdapter-getView-=" + ne);
			}

		}
		return null;
	}

	/**
	 * Built from the constructor's context and used only to inflate new rows.
	 */
	private LayoutInflater mInflater;

}
