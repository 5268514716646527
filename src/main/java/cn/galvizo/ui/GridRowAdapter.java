/*
 * Renders one row of the block grid from a list of HashMaps. Each row is inflated from layoutRes,
 * and the fixed cells grid_row_text1..4 are filled from "column0_one" and
 * "cgrid_column1".."cgrid_column3", each with an optional colour key. A fifth fixed cell and cells
 * added in code carry column 4 and later ones, depending on the grid's visibleColumns. Every cell
 * uses the grid's fontSize, and white is used whenever a colour key is missing.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 用于填充网格中的每行数据的适配器类
 */
public final class GridRowAdapter extends SimpleAdapter
{
	/**
	 * 网格控件
	 */
	final CBlockGrid grid;
	/**
	 * 对齐方式
	 */
	protected int gravity = Gravity.CENTER;
	/**
	 * 字体颜色
	 */
	protected int textColor = CommonUtil.colorWhite;
	/**
	 * 每行列数
	 */
	protected int shownCount = 4;
	/**
	 * 布局编号
	 */
	protected int layoutRes = R.layout.cblockgrid_row_4;
	/**
	 * 行列表数据
	 */
	protected List rows = null;
	
	/**
	 * 构造函数
	 * @param inBlockGrid 网格控件
	 * @param inContext	上下文
	 * @param inData 数据列表
	 * @param inLayoutResourceId 布局
	 * @param inFrom 数据绑定
	 * @param inTo 绑定的控件编号
	 */
	public GridRowAdapter( CBlockGrid inBlockGrid, Context inContext,
			List inData, int inLayoutResourceId, String[] inFrom, int[] inTo )
	{
		super( inContext, inData, inLayoutResourceId, inFrom, inTo );
		
		grid = inBlockGrid;
		layoutRes = inLayoutResourceId;
		rows = inData;
	}
	
	@Override
	public final View getView( int inPosition, View inConvertView,
			ViewGroup inParent )
	{
		// shownCount is reset on each call because the extra-column loop below increments it, and
		// a leftover value such as 7 would end that loop at once.
		shownCount = 4;
		View returnView = inConvertView;
		Context context = grid.getContext();
		if ( context instanceof Activity )
		{
			// The row is inflated again whenever the grid's context is an Activity, so cells added
			// or removed by an earlier call are not carried into a recycled view.
			returnView = ((Activity)context).getLayoutInflater().inflate( layoutRes, inParent, false );
		}
		if ( returnView instanceof LinearLayout )
		{
			LinearLayout layout = (LinearLayout)returnView;
			
			HashMap map = null;
			// A null rows list, or a position past its end, leaves map null; the fixed cells then
			// keep their styling but get no new text.
			if ( rows != null && rows.size() > inPosition )
				map = (HashMap)rows.get( inPosition );
			
			//column 0
			TextView textView = (TextView)layout.findViewById( R.id.grid_row_text1 );
			textView.setGravity( gravity );
			textView.setTextColor( CommonUtil.colorWhite );
			if ( map != null )
			{
				Integer one = (Integer)map.get( "column0_onecolor" );
				if ( one != null )
					textView.setTextColor( one );
				else
					textView.setTextColor( CommonUtil.colorWhite );
				//处理含有公告信息的股票名称
				String strOne = (String)map.get( "column0_one" );
				Long iOne = (Long)map.get( "column0_infoid" );
				// A positive "column0_infoid" adds a yellow asterisk after the trimmed name
				// through Html.fromHtml; for example, " ABC " with id 5 shows "ABC" followed by a
				// yellow "*".
				if ( iOne != null && iOne.longValue() > 0 && strOne != null )
				{
					String strHtml = strOne.trim() + "<font color=#ffff00>*</font>";
					textView.setText( Html.fromHtml( strHtml ) );
				}
				else
				{
					textView.setText( strOne );
				}
			}
			
			boolean isLandscape = CBlockGrid.isLandscape;
			textView.setTextSize( grid.fontSize );
			
			//column 1
			textView = (TextView)layout.findViewById( R.id.grid_row_text2 );
			textView.setGravity( gravity );
			if ( map != null )
			{
				Integer color = (Integer)map.get( "cgrid_column1color" );
				if ( color != null )
					textView.setTextColor( color );
				else
					textView.setTextColor( CommonUtil.colorWhite );
				textView.setText( (String)map.get( "cgrid_column1" ) );
			}
			textView.setTextSize( grid.fontSize );
			
			//column 2
			textView = (TextView)layout.findViewById( R.id.grid_row_text3 );
			textView.setGravity( gravity );
			if ( map != null )
			{
				Integer color = (Integer)map.get( "cgrid_column2color" );
				if ( color != null )
					textView.setTextColor( color );
				else
					textView.setTextColor( CommonUtil.colorWhite );
				textView.setText( (String)map.get( "cgrid_column2" ) );
			}
			textView.setTextSize( grid.fontSize );
			
			//column 3
			textView = (TextView)layout.findViewById( R.id.grid_row_text4 );
			textView.setGravity( gravity );
			if ( map != null )
			{
				Integer color = (Integer)map.get( "cgrid_column3color" );
				if ( color != null )
					textView.setTextColor( color );
				else
					textView.setTextColor( CommonUtil.colorWhite );
				textView.setText( (String)map.get( "cgrid_column3" ) );
			}
			textView.setTextSize( grid.fontSize );
			
			//column 4
			textView = (TextView)layout.findViewById( R.id.grid_row_text5 );
			
			// The fifth fixed cell is removed from this row when fewer than four columns are
			// visible; otherwise it is filled from "cgrid_column4".
			if ( grid.visibleColumns < 4 )
			{
				layout.removeView( textView );
			}
			else
			{
				textView.setGravity( gravity );
				if ( map != null )
				{
					Integer color = (Integer)map.get( "cgrid_column4color" );
					if ( color != null )
						textView.setTextColor( color );
					else
						textView.setTextColor( CommonUtil.colorWhite );
					textView.setText( (String)map.get( "cgrid_column4" ) );
				}
				textView.setTextSize( grid.fontSize );
			}			
			
			//column 5..n
			for ( int i = 4; i < grid.visibleColumns; i++ )
			{
				if ( shownCount >= grid.visibleColumns )
					break;
				textView = new TextView( grid.getContext() );
				// -1 and -2 are the platform values for MATCH_PARENT width and WRAP_CONTENT
				// height, and the weight of 1 lets each added cell share the row's spare width.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( -1, -2 );
				param.weight = 1;
				textView.setLayoutParams( param );
				textView.setGravity( gravity );
				// Keys are one-based, so i = 4 reads "cgrid_column5" and "cgrid_column5color";
				// with visibleColumns 7 the loop adds cells for cgrid_column5, 6 and 7.
				textView.setText( (String)map.get( "cgrid_column" + ( i + 1 ) ) );
				Integer color = (Integer)map.get( "cgrid_column" + ( i + 1 ) + "color" );
				if ( color != null )
					textView.setTextColor( color );
				else
					textView.setTextColor( CommonUtil.colorWhite );
				
				textView.setTextSize( grid.fontSize );
				layout.addView( textView );
				
				shownCount++;
			}
		}
		
		return returnView;
	}
}
