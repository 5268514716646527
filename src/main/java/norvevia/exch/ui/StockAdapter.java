/*
 * Backs the stock list with one row per map in the owning QueryStock's items, showing the title,
 * itemL, itemC and itemR texts. Rows are recycled through a QueryStockViews holder stored in the
 * row's tag. Each row's buy and sell buttons carry the row's id as their tag and share
 * QueryStock.instance as click listener, so one handler serves every row. The first line of the
 * price text is highlighted when detailIndex is set, and backgrounds alternate by position.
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

import unnamed.QueryStockViews;

/**
 * 数据适配器类
 *
 */
public final class StockAdapter extends BaseAdapter
{
	final QueryStock stock;
	
	/**
	 * 数据适配器类的构造器
	 * @param stock		调用该类的界面
	 * @param context	上下文
	 */
	public StockAdapter(QueryStock stock, Context context)
	{
		this.stock = stock;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 返回数据条目数
	 */
	public int getCount()
	{
		return stock.items.size();
	}
	
	/**
	 * 返回指定位置的数据
	 */
	public Object getItem(int position)
	{
		// Returns the row's own map from items, not a copy.
		return stock.items.get(position);
	}
	
	/**
	 * 数据条目
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 显示界面的方法
	 */
	public View getView(int position, View convertView,ViewGroup parent)
	{
		QueryStockViews holder;
		View mView;
		try
		{
			
			
			// A new row is inflated once and its six views are cached in the holder; recycled rows
			// reuse them.
			if (convertView == null)
			{
				
				holder = new QueryStockViews(stock);
				mView = mInflater.inflate(R.layout.querystock_row, null);
				
				holder.nameView     = (TextView)mView.findViewById(R.id.btitle);
				holder.priceView    = (TextView)mView.findViewById(R.id.textViewL);
				holder.quantityView = (TextView)mView.findViewById(R.id.textViewR);
				holder.amountView   = (TextView)mView.findViewById(R.id.textViewC);
				holder.buyButton    = (Button)mView.findViewById(R.id.buystock);
				holder.sellButton   = (Button)mView.findViewById(R.id.salestock);

				
				mView.setTag(holder);
			}
			else
			{
				holder = (QueryStockViews)convertView.getTag();
				mView = convertView;
			}
			
			String L = (String)((HashMap)stock.items.get(position)).get("title");
			holder.nameView.setText(L);
			
			// The title colour is applied only when the screen found a title column.
			if ( stock.titleIndex != -1 )
            {
                    //set the color to the title column
            	holder.nameView.setTextColor( 0xffffc410 );
            }
			L = (String)((HashMap)stock.items.get(position)).get("itemL");
			holder.priceView.setText(L, TextView.BufferType.SPANNABLE);
		
			// End of the first line of itemL; without a newline the whole text is the first
			// line.
			int index = L.indexOf("\n");
			if ( index == -1 )
				index = L.length();
			// The cast holds because itemL was set with the SPANNABLE buffer type.
			Spannable spanView = (Spannable)holder.priceView.getText();
			ForegroundColorSpan span = new ForegroundColorSpan( 0xffffc410 );
			
			String Lb =  (String)((HashMap) stock.items.get(position)).get("itemC");
			holder.amountView.setText(Lb);
			
			Lb =  (String)((HashMap) stock.items.get(position)).get("itemR");
			holder.quantityView.setText(Lb);
			// The span covers only the first line; with itemL "8.20\n100" the index is 4, so
			// "8.20" takes the title colour.
			if ( stock.detailIndex != -1 )
				spanView.setSpan( span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			
			String id = (String)((HashMap) stock.items.get(position)).get("id");
			
			// Tags are set again on every bind because a recycled row's buttons may still hold an
			// earlier row's id.
			holder.buyButton.setTag(id);
			holder.buyButton.setOnClickListener( QueryStock.instance );
			
			holder.sellButton.setTag(id);
			holder.sellButton.setOnClickListener( QueryStock.instance );
			
			//基数行颜色不一样
			if ( position %2 == 0 )
				mView.setBackgroundResource(R.drawable.stocklist1);
			else mView.setBackgroundResource(R.drawable.stocklist2);
			return mView;
		}
		catch ( Exception e )
		{
			System.out.println( "---e-MyAdapter-getView-=" + e);
			try 
			{
				return null;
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
