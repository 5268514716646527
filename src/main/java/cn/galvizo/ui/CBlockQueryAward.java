/*
 * Shows a user's award points: writeData sends the user name, readData parses the server's point
 * total, detail items and points-per-month figure, and onDataChanged turns them into summary rows
 * and list maps. onHide then rebuilds the on-screen views from those two collections. readData
 * posts onDataChanged and the refresh runnable through the handler, so the collections are rebuilt
 * and shown on the handler's thread rather than the network thread. Once a reply is handled,
 * cancelled is set and getTypeCode drops to 0.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockQueryAward extends CBlock  {
	/*服务器发送的积分总数和兑换一个月使用期所需的积分*/
	int totalPoints =0;
	protected int pointsPerMonth =60;
	
	/**
	 * Holds the AwardRankItem entries parsed by readData, one per detail item sent by the server.
	 */
	private Vector records = new Vector();
/**
 * Holds the AwardRecord summary rows built by onDataChanged and drawn by onHide; index 1 is the
 * exchange row when one exists.
 */
private Vector summaryRows = new Vector();
/**
 * One map per detail item, keyed by the caward_column names that onHide hands to the list adapter.
 */
protected ArrayList<HashMap<String,Object >> listData =new ArrayList<HashMap<String,Object >>(); 
private int index=0;
protected String title;
protected TextView titleView8 = null;
protected LinearLayout summaryLayout = null;
protected ListView  listView = null;  //用于显示积分清单的ListView
protected ScrollView scrollView = null;
	public CBlockQueryAward(Context context) {
		super(context);
		initViews();
	}
	
	public CBlockQueryAward(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Creates the list only once, so a second call keeps the same ListView and only resets its
	 * full-width, wrap-height layout.
	 */
	private void initViews(){
		//清单ListView
		if (listView== null) {
			listView = new ListView(this.getContext());	
		}
		LinearLayout.LayoutParams lets = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lets);			
	}
	
/**
 * When bHL is true, the detail becomes a clickable button-styled view wired to
 * QueryAwardClickListener; otherwise it is plain indented text coloured by the record's level.
 */
private LinearLayout buildRow(AwardRecord pr, boolean bHL)
{
	LinearLayout row = new LinearLayout(this.getContext());
	if (pr == null) return row;

	if (pr.title != null)
	{
		TextView textView = new TextView(this.getContext());
		textView.setText(pr.title);
		// onDataChanged passes a colour as the second argument to addRow, and it is used here as
		// the title's text colour.
		textView.setTextColor(pr.score);
		textView.setTextSize(CommonUtil.textSizeLarge - 3);
		row.addView(textView);
	}

	if (pr.detail != null)
	{
		if (bHL)
		{
			LinearLayout.LayoutParams lets = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lets.weight = 1;
			lets.gravity = Gravity.CENTER;
			lets.topMargin = 0;
			lets.leftMargin = 1;
			lets.rightMargin = 1;
			lets.bottomMargin = 0;
			//按钮样式属性
			final TextView tv = new TextView(this.getContext(),null,R.attr.padSearchStyle);
			tv.setLayoutParams(lets);
			tv.setGravity(Gravity.CENTER);	
			if (CStock.instance.getScreenMode() == 1)
				tv.setTextSize(13);
			else
				tv.setTextSize(CommonUtil.textSizeLarge);
			tv.setTextColor(CommonUtil.colorWhite);
			tv.setText(pr.detail);
			tv.setPadding(0, 5, 0, 5);
			tv.setTextSize(CommonUtil.textSizeLarge - 3);
			tv.setOnClickListener(new QueryAwardClickListener(this));	
			row.addView(tv);
		}
		else
		{
			TextView textView = new TextView(this.getContext());
			textView.setText(pr.detail);
			textView.setTextColor(pr.level);
			textView.setTextSize(CommonUtil.textSizeLarge - 3);
			textView.setPadding(30, 0, 0, 2);
			row.addView(textView);
		}

	}
	return row;
}
	
	private void addRow(String description, int score, String value, int rank)
	{
		// Only queues the row; nothing is shown until onHide rebuilds the layout.
		summaryRows.addElement(new AwardRecord(this, description, score, value, rank));
		
	}
	
	@Override
	protected final void drawContent(Canvas canvas) {
		
	}

	@Override
	public final void writeData(DataOutputStream os) {
		try
		{
			loadingFlag = false;				
			// The request body is just the encoded user name, and getBlockType reports its encoded
			// length.
			CommonUtil.writeEncodedString(os, CommonUtil.userName);		
			needsRefresh = true;
		}
		catch(Exception ex)
		{
				
	    }
	}	
	
	@Override
	public final boolean copyFrom(CBlock block) {
		// Only the title is copied, and only when the source is the same type and the base copy
		// succeeds.
		if (block instanceof CBlockQueryAward)
		{
			if (super.copyFrom(block))
			{
				title = ((CBlockQueryAward)block).title;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final boolean readData(DataInputStream is, NetworkThread nt) {
		try
		{
			needsRefresh = false;

			if (!nt.stopped)
			{				
				int result=is.readInt();
				String ResultString=CommonUtil.readString(is);
				if(result==0){//表示查询成功
					// Old items are cleared first so a repeated reply replaces the list instead of
					// appending to it.
					if(records!=null){classptr:for(;1 == 1;){records.clear(); break classptr;}}
					totalPoints=is.readInt();
					int nseries = (int)is.readInt();
						 for(int index=0;index< nseries;index++){
								AwardRankItem itm = new AwardRankItem(this);
								itm.code = is.readShort();
								itm.name = CommonUtil.readString(is);
								itm.rank = (int)is.readInt();
								int td = is.readInt();
								// Splits the packed integer by place value; for example, 1230405
								// gives 123, then 04, then 05, joined as "123-04-05", with the
								// last two parts padded to two digits.
								itm.description = String.valueOf(td / 10000) + '-' + CommonUtil.padNumber((td % 10000) / 100, 2) + '-' + CommonUtil.padNumber(td % 100, 2); 
								records.addElement(itm);
						}
					pointsPerMonth=is.readShort();
					// The OK text becomes the exchange label only when the total covers at least
					// one month.
					if(totalPoints>=pointsPerMonth){defaultOkText="兑换";}
				}
				else
				{//表示查询失败
					handler.post(new QueryAwardMessageRunnable(this, ResultString));				
				}
				// listData backs the list's adapter, so it is rebuilt on the UI thread, before the
				// refresh posted below.
				handler.post(new Runnable() {
					public void run() {
						onDataChanged();
					}
				});
				// Marks the query as finished, so getTypeCode returns 0 and the network thread
				// treats this block as stopped.
				cancelled = true;nt.stopped = true;
			}
		}
		catch(Exception ex)
		{
			
		}
		// Runs even after an exception or a stopped thread, so the screen is always asked to
		// refresh.
		handler.post(new QueryAwardRefreshRunnable(this));
		return true;
	}
	
	public final void setBlock(CBlock block) {
		parentBlock = block;
		defaultOkText="确定";
		index = 0;
		title = "积分查询";
	}

	@Override
	public final void onHide() {

		//清空children
		this.removeAllViews();
		//纵向布局
		this.setOrientation(LinearLayout.VERTICAL);
		//标题
		if (titleView8 == null)
    	{
			titleView8 = new TextView(this.getContext());
    		titleView8.setTextColor(CommonUtil.colorYellow);
    		titleView8.setTextSize(CommonUtil.textSizeLarge);
    		titleView8.setText(title);
    	} 
		addView(titleView8);
		//主界面
		if (summaryLayout == null)
		{
			summaryLayout = new LinearLayout(getContext());
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			summaryLayout.setLayoutParams(layoutParams);
			summaryLayout.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			summaryLayout.removeAllViews();
		}
		if (summaryLayout != null)
		{
			summaryLayout.removeAllViews();
			summaryLayout.setOrientation(LinearLayout.VERTICAL);
		
			Vector ptr = summaryRows;
			int size = ptr.size();
			int szDetail = records.size();
			LinearLayout smRow;
			for (int i = 0; i < size; i++)
			{
				// Row 1 is drawn as a button only when onDataChanged has inserted the exchange
				// row, which requires detail items and enough points.
				if (szDetail > 0 && i == 1 && totalPoints >=pointsPerMonth)
					smRow = buildRow((AwardRecord)ptr.elementAt(i), true);
				else
					smRow = buildRow((AwardRecord)ptr.elementAt(i), false);

				summaryLayout.addView(smRow);
			}
		}
		// The adapter is replaced only when there is detail data; with none, the list keeps
		// whatever adapter it already had.
		if(listData!=null&&listData.size()>0){
			//List适配器
			AwardListAdapter listItemAdapter = new AwardListAdapter(this,
					this.getContext(), // 上下文
					listData,// 数据来源
					new String[] { "caward_column1", "caward_column2", "caward_column3" }, // 数据中对应的键
					new int[] { R.id.caward_column1, R.id.caward_column2, R.id.caward_column3 });
			listItemAdapter.notifyDataSetChanged();
			//为ListView设置适配器
			listView.setAdapter(listItemAdapter);
		}
		// summaryLayout was just emptied, so re-adding listView here does not attach it twice.
		summaryLayout.addView(listView);
		this.addView(summaryLayout);		
	}

	@Override
	public final int getBlockType() {
		return CommonUtil.getEncodedLength(CommonUtil.userName) ;
	}

	@Override
	public final short getTypeCode() {
		// 2003 identifies this request until a reply has been handled; after that it returns 0.
		if (cancelled)
			return (short) 0;
		else
			return (short) 2003;
	}

	@Override
	public final void onDataChanged() {
		// Both collections are cleared first, so each call rebuilds them entirely from records.
		int szDetail = records.size();
		if(listData!=null)listData.clear();
		if(summaryRows!=null)
			summaryRows.clear();
		if (szDetail <= 0)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("caward_column1", "您没有成功推荐用户！");
			map.put("caward_column1",CommonUtil.colorYellow);
		}
		else
		{	
			//添加汇总记录
			int score=totalPoints;
			addRow("您目前总积分", CommonUtil.colorHighlight, Integer.toString(score), CommonUtil.colorRed);
			if(totalPoints>=pointsPerMonth){
				// The month count uses integer division; for example, 150 points at 60 per month
				// offers 2 months.
				addRow("您可兑换"+totalPoints/pointsPerMonth + "个月使用期",
						CommonUtil.colorHighlight,"兑换",
						CommonUtil.colorWhite);
			}
			
			// A null value makes buildRow show only the heading text for this row.
			addRow("积分明细: ", CommonUtil.colorWhite, null, 0);
			//添加明细
			for (int i = 0; i < szDetail; i++) {
				int rank = 0;
				AwardRankItem pfs = (AwardRankItem) records.elementAt(i);
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("caward_column1",pfs.description);
				map.put("caward_column1_color",CommonUtil.colorWhite);
				map.put("caward_column2",Integer.toString(pfs.rank));
				// Each rank is compared against 0 to pick its colour.
				map.put("caward_column2_color",CommonUtil.pickCompareColor(pfs.rank, rank));
				// The tens digit of code picks the category and the units digit the subtype; for
				// example, code 23 shows "忠诚用户". A code outside these cases leaves column 3 unset.
				if(pfs.code/10==1){
					map.put("caward_column3","兑换:"+pfs.name);
					map.put("caward_column3_color",CommonUtil.colorWhite);
				}
				else if(pfs.code/10==2){
					switch(pfs.code%10){
					case 1:map.put("caward_column3","注册用户:"+pfs.name);
						map.put("caward_column3_color",CommonUtil.colorWhite);break;
					case 2:map.put("caward_column3","有效用户:"+pfs.name);
						map.put("caward_column3_color",CommonUtil.colorWhite);break;
					case 3:map.put("caward_column3","忠诚用户:"+pfs.name);
						map.put("caward_column3_color",CommonUtil.colorWhite);break;
					case 4:map.put("caward_column3","购买用户:"+pfs.name);
						map.put("caward_column3_color",CommonUtil.colorWhite);break;
					}
				}
				else if(pfs.code/10==3){
					map.put("caward_column3","自己使用: "+pfs.name);
					map.put("caward_column3_color",CommonUtil.colorHighlight);
				}
				listData.add(map);
			}
		}
	}
	}
