/*
 * Fills the trade screen's list with one row per map in the activity's itemList, showing itemL,
 * itemC and itemR in three text views cached in a TradeRowViews holder. When the right-hand text
 * has "备注" before its last two characters, the text from that marker to the end is coloured red.
 * Rows alternate between two backgrounds by position.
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

import unnamed.TradeRowViews;

/**
 * 数据界面显示适配器类
 *
 */
public final class TradeAdapter extends BaseAdapter
{
	final ToTradeActivity activity;
	
	/**
	 * 数据适配类的构造器
	 * @param activity	调用该类的界面
	 * @param context	上下文
	 */
	public TradeAdapter(ToTradeActivity activity, Context context)
	{
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 返回数据的条目数
	 */
	public int getCount()
	{
		return activity.itemList.size();
	}

	/**
	 * 不使用，返回null
	 */
	public Object getItem(int position) {
		return null;
	}
	
	/**
	 * 数据条目
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 布局手机界面的方法
	 */
	public View getView(int position, View convertView,ViewGroup parent)
	{
		TradeRowViews holder;
		View mView;
		try 
		{
			if (convertView == null) 
            {
				
				holder = new TradeRowViews(activity);
				mView = mInflater.inflate(R.layout.synquery_row, null);
				
				// The left column goes to nameView, the centre to countView and the right to
				// priceView.
				holder.nameView  = (TextView)mView.findViewById(R.id.textViewL);
				holder.countView = (TextView)mView.findViewById(R.id.textViewC);
				holder.priceView = (TextView)mView.findViewById(R.id.textViewR);
					
				
				mView.setTag(holder);
			}
            else
            {
				holder = (TradeRowViews)convertView.getTag();
				mView = convertView;
			}
			
			String L = (String)((HashMap)activity.itemList.get(position)).get("itemL");
			holder.nameView.setText(L, TextView.BufferType.SPANNABLE);
			
			L = (String)((HashMap)activity.itemList.get(position)).get("itemC");
			holder.countView.setText(L, TextView.BufferType.SPANNABLE);
			
			L = (String)((HashMap)activity.itemList.get(position)).get("itemR");
			holder.priceView.setText(L, TextView.BufferType.SPANNABLE);

			
			((HashMap) activity.itemList.get(position)).get("buyFlag");
			
			//将备注部分标红
			String hintComment = "备注";
			// Only itemR is searched, and its last two characters are dropped first; "10.5 备注:x"
			// gives index 5, and null or one-character texts give -1.
			int hintCommentIndex = ( L == null || L.length() < 2 ) ? -1 : L.substring( 0, L.length() - 2 ).indexOf( hintComment );
			if ( hintCommentIndex != -1) 
			{
				Spannable spanView0 = (Spannable)holder.priceView.getText();
				// The span runs to the full text length, not the shortened substring, so it
				// reaches the real end.
				spanView0.setSpan( new ForegroundColorSpan( 0xffac0002), hintCommentIndex, spanView0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
			}
			
			//set the different background color.
			if ( position %2 == 0 )
				mView.setBackgroundResource(R.drawable.stocklist1);
			else mView.setBackgroundResource(R.drawable.stocklist2);
			
			return mView;
			
		} 
        catch ( Exception e )
        {
			// Any failure is printed and an empty row is returned.
			e.printStackTrace();
			System.out.println( "---e-MyAdapter-getView-=" + e);
			
			try 
			{
				// If this inflation also fails, the message is printed and null is returned below.
				return mInflater.inflate(R.layout.synquery_row, null);
			} 
            catch( Exception ne )
            {
				System.out.println( "---e-MyAdapter-getView-=" + ne);
			}

		}
		return null;
	}

	private LayoutInflater mInflater;

}
