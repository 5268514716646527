/*
 * Base chart block for intraday-style price pictures. It converts between item indexes, screen x
 * coordinates, prices and times using the bounds held in its fields, and moves a crosshair
 * selection (selectedItem) from key presses and touch moves. drawContent runs layoutItems and then
 * drawForeground. Both are empty here, and getItemCount returns 0, so the selection handlers
 * change nothing until a subclass supplies items and layout. onDataChanged picks chartWidth, the
 * number of slots across the chart, from the data model's code. measureLabelWidth sizes the axis
 * labels from tickValues and timeBounds.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;
import cn.galvizo.data.StockItem;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;

public class CBlockPic extends CBlockGoods {
	protected static  int defaultWidth = 120; // 默认宽度
	
	protected boolean isHistory = false; // 是否历史数据

	/**
	 * indexToPrice uses entries 0 and 4 as the axis ends, paired with lowPrice and highPrice;
	 * measureLabelWidth formats all five.
	 */
	protected int[] tickValues = new int[5]; // 刻度坐标
	
	/**
	 * timeToValue interpolates between entries 0 and 2, and measureLabelWidth formats entries 0
	 * and 1.
	 */
	protected long[] timeBounds = new long[3]; // 分时时间
	protected long[] minValues = new long[3]; // 分时上下时间
	protected long[] minDValues = new long[3]; // 分时上下成交

	protected int pageIndex = 0; // 页索引

	protected boolean autoScroll = true; // 自动卷动
	protected short textRange = 5; // 显示精度
	protected boolean showLabels = true;

	protected float minValue = 0; // 最小值
	protected float maxValue = 0; // 最大值
	protected float originValue = 0;// 原点坐标
	protected float scaleFactor = 0; // 比例尺
	protected float chartTop = 0; // 坐标偏移系数
	protected float offsetY = 0; // 坐标偏移系数
	
	protected float lowPrice = 0;
	protected float highPrice = 0;

	protected float minRange = 0;
	protected float maxRange = 0;
	protected int scrollOffset = 0; // 卷动偏移
	protected int itemStart = 0; // 开始项
	protected int labelBottom = 0;
	/**
	 * onDataChanged resets this to 240, to 270 for fund codes, or to the session minutes for
	 * share-market codes.
	 */
	protected int chartWidth = 240; // 图表宽度(个数)
	protected int startIndex = 0; // 开始点
	
	/**
	 * -1 means no crosshair is shown.
	 */
	protected int selectedItem = -1; // 选择点
	
	protected byte lineStyle = 1; // 绘图线显示模式
	protected byte displayMode = 0; // 显示模式
	protected int labelWidth = 130; // 标签宽度
	
	protected Rect infoRect = new Rect(); // 信息区域
	protected Rect drawRect = new Rect(); // 实际区域

	public CBlockPic(Context context) {
		super(context);
		setLongClickable(true);
		setFocusable(true);
		if (gestureDetector == null) gestureDetector = new GestureDetector(context,new PicGestureListener(this));
	}
	public CBlockPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(true);
		if (gestureDetector == null) gestureDetector = new GestureDetector(context,new PicGestureListener(this));
		setFocusable(true);
	}
	protected int getItemCount(){return 0;}
	protected void layoutItems(){}
	/**
	 * Linear interpolation from minValue at index 0 to maxValue at index chartWidth: with min 10,
	 * max 250 and width 240, index 120 gives (10*120+250*120)/240 = 130.
	 */
	protected float indexToValue(int index){
		return  ((float)(minValue * (chartWidth - index) + maxValue * index) / chartWidth);
	}
	protected final float indexToPrice(int index){
		// Index tickValues[0] maps to lowPrice and tickValues[4] to highPrice: with low 100, high
		// 200, t0 400, t4 0 and index 100, n = 100*100+200*300 = 70000, and 70000/400 gives 175;
		// the prices are truncated to long and the result to int, then it is clamped to the price
		// range.
		long n = (long)lowPrice*(index - tickValues[4]) + (long)highPrice*(tickValues[0] - index);
		float result = (lowPrice + highPrice)/2;
		if (tickValues[0] - tickValues[4] != 0)	result = (int)(n/(tickValues[0] - tickValues[4]));
		if (result < lowPrice)
			result = lowPrice;
		else if (result > (float)highPrice)
			result = (float)highPrice;
		return result;
	}
	/**
	 * Inverse of indexToValue: x 130 with min 10, max 250 and width 240 gives 120; an empty or
	 * inverted range falls back to the integer middle slot.
	 */
	protected final float xToIndex(float x) {
		if (maxValue > minValue)
			return chartWidth * (float)(x - minValue) / (float)(maxValue - minValue);
		else
			return chartWidth/2;
	}
	protected final float timeToValue(long time){
		// timeBounds[0] maps to minRange and timeBounds[2] to maxRange; the result is clamped, and
		// a zero time span yields the midpoint.
		float n = (float)minRange * (time - timeBounds[2]) + (float)maxRange * (timeBounds[0] - time);
		float result;
		if (timeBounds[0] - timeBounds[2] != 0){
			result = n / (timeBounds[0] - timeBounds[2]);
			if (result < minRange)
				result = minRange;
			else if(result > maxRange)
				result = maxRange;
		} else
			result = (minRange + maxRange)/2;
		return result;
	}
	@Override
	protected void drawContent(Canvas canvas) {
		// Layout must come first so that drawForeground reads bounds computed for this frame.
		layoutItems(); // 计算基本绘图信息
		drawForeground(canvas); // 画前景
	}
	protected void drawForeground(Canvas gc) {
		
	}

	protected final void drawMarker(Canvas gc, float x) {
		paint.setTextAlign(Paint.Align.CENTER);
		// 标记图标
		BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.pic_marker);
		// The bitmap is centred on x, and its top is placed at 90% of the point a quarter of the
		// way from lowPrice toward highPrice.
		gc.drawBitmap(bd.getBitmap(), x - bd.getBitmap().getWidth()/2, (int)((lowPrice * 3 + highPrice)/4 * 0.9), paint);
		// Leaves the shared paint centred at size 13 for whatever is drawn next.
		paint.setTextSize(13);
	}
	protected void drawOverlay(Canvas gc) {
		
	}
	protected String getLabel(int index) {
		return "";
	}

	@Override
	protected void setDataModel(StockData dm) {
		super.setDataModel(dm);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == CommonUtil.keyLeft || keyCode == CommonUtil.keyRight
			 || keyCode == CommonUtil.keyUp || keyCode == CommonUtil.keyDown 
			 || keyCode==CommonUtil.keyBack || keyCode == KeyEvent.KEYCODE_G) {
			int iItemCount = getItemCount();
			if (iItemCount > 0) {
				// The crosshair is confined to the last chartWidth items: with 300 items and width
				// 240, minIndex is 60 and the selection moves within 60..299.
				int minIndex = iItemCount - chartWidth;
				if (minIndex < 0) minIndex = 0;
				float lastSelectedItem = selectedItem;
				if (keyCode==CommonUtil.keyBack || keyCode == KeyEvent.KEYCODE_G) { // 关闭十字线
					selectedItem = -1;
				} else if (keyCode == CommonUtil.keyLeft) { // 左移动十字丝
					// Left wraps from minIndex, or from no selection at -1, to the last item.
					if (selectedItem <= minIndex)
						selectedItem = iItemCount - 1;
					else
						selectedItem--;
				} else if (selectedItem >= minIndex){
					if (keyCode == CommonUtil.keyUp) {
						// Up jumps back a quarter of the chart and down jumps forward a quarter,
						// each clamped; right wraps from the last item back to minIndex.
						selectedItem -= chartWidth/4;
						if (selectedItem < minIndex) selectedItem = minIndex;
					} else if (keyCode == CommonUtil.keyDown) {
						selectedItem += chartWidth/4;
						if (selectedItem >= iItemCount) selectedItem = iItemCount - 1;
					} else {
						if (selectedItem == iItemCount - 1)
							selectedItem = minIndex;
						else
							selectedItem++;
					}
				}
				// The key is consumed only when the selection really moved; otherwise the
				// superclass gets it.
				if (lastSelectedItem !=  selectedItem){
					invalidate();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	public void openSubMenu(CBlock parent){
		parentBlock = parent;
		showLabels = true;
		isHistory = false;
		defaultOkText = "菜单";
	}
	@Override
	protected boolean onTouchMove(float x, float y) {
		boolean result = true;
		if (!super.onTouchMove(x, y)) {
			int iItemCount = getItemCount(); 
			if (iItemCount > 0) {
				// Inside the plot area x maps to a slot offset by startIndex; a touch left of the
				// plot selects the last item, through the pre-decremented local count.
				if (x >= minValue && x <= maxValue && y >= lowPrice && y <= getBottom() - 2) {
					int index = (int)xToIndex(x) + startIndex;
					if (index >= 0 && index < iItemCount && selectedItem != index) {
						selectedItem = index;
						invalidate();
						return true;
					}
				}
				else if (x < minValue) {
					selectedItem = --iItemCount;
					invalidate();
					return true;
				}
			}
			// Reached when neither the superclass nor the selection logic consumed the move.
			result = false;
		}
		return result;
	}
	protected final boolean showNewsDialog(StockItem stock) {
		boolean result = false;
		// Returns false without a stock or a BlockManager instance; otherwise it returns true
		// after building the dialog.
		if (!((stock == null) || (BlockManager.instance == null))) {
			final int cNews = dataModel.blocks != null ? dataModel.blocks.length : 0;
			int n = 0;
			// 查找当前个股所在位置
			if (stock != null && cNews > 0) {
				// Linear search for the block whose code matches the stock; when it is not found,
				// the start index falls back to 0.
				while (n<cNews) {
					if (dataModel.blocks[n].code == stock.code) {
						break;
					}
					n++;
				}
			}
			if (n >= cNews) n = 0;
			// 显示新闻内容
			CBlockInfoText t = (CBlockInfoText)CStock.instance.getLayoutInflater().inflate(R.layout.cstock_infotext_dialog, null);
			t.bind(this, dataModel.blocks, n, "个股新闻"); 
			t.currentItem = stock;
			t.dataModel = dataModel;
			t.itemName = stock.name;
			t.onDataChanged();
			t.refreshOnFlag(false);
			t.loadData();
			if (t != null) {
				// Android allows a view only one parent, so any existing parent must release it
				// before setView.
				if (t.getParent() != null) {
					((ViewGroup)t.getParent()).removeView(t);
				}
				t.setBackgroundColor(CommonUtil.colorHeaderBg);
				final AlertDialog newsDialog = new AlertDialog.Builder(getContext()).create();
				newsDialog.setView(t, 0, 0, 0, 0);
				ImageView okButton = (ImageView)t.findView(R.id.infotext_ok_button);
				if (okButton != null)
						okButton.setOnClickListener(new PicDialogDismissListener(this,newsDialog));
				newsDialog.show();
				
				t.dialog = newsDialog;
			}
			result = true;
		}
		return result;
	}
	public boolean onTapAt(float x, float y) {
		// Forwards a DPAD_CENTER key with a null event to onKeyDown, which hands keys outside its
		// handled set to the superclass; the method always returns false.
		if (selectedItem <= 0)
				onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean rv = false;
		// Drag moves only when a crosshair is already past item 0; all other events go to the
		// superclass.
		if (ev.getAction() == MotionEvent.ACTION_MOVE 
			&& selectedItem > 0){
			rv = onTouchMove(ev.getX(), ev.getY());
		}
		if (!rv) {
			rv = super.onTouchEvent(ev);
		}
		return rv;
	}
	@Override
	protected void onDataChanged() {
		cancelled = false;
		lineStyle = 1;
		displayMode = 0;
		boolean isShare = StockData.isShareMarket(dataModel.code);
		boolean isFund = StockData.isFundCode(dataModel.code);
		// chartWidth becomes the number of index slots for one trading session of this market
		// type.
		if (isShare)
			chartWidth = StockData.getSessionMinutes();
		else if (isFund)
			chartWidth = 270;
		else
			chartWidth = 240;
	}
	@Override
	public void setDataType(int dataType) {
		super.setDataType(dataType);
		
	}
	@Override
	public boolean copyFrom(CBlock src) {
		boolean result = false;
		if (super.copyFrom(src) && src instanceof CBlockPic) {
			final CBlockPic spr = (CBlockPic)src;
			// The arrays are shared by reference, so later writes to their elements show in both
			// blocks; they are copied only when the superclass copy succeeds and the source is a
			// CBlockPic.
			tickValues = spr.tickValues;
			timeBounds = spr.timeBounds;
			minValues = spr.minValues;
			minDValues = spr.minDValues;
			result = true;
		}	
		return result;
	}
 
	protected final float measureLabelWidth() {
		// The base width is "8888" at size 13, and charWidth is a quarter of that; each formatted
		// label is estimated as length*charWidth and the widest wins, so if "8888" measures 28, a
		// 6-char price gives 42 and the result is 47 after the 5-pixel pad.
		Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
		tp.setTextSize(13);
		float result = tp.measureText("8888");
        final float xs = 4;
		final float charWidth = result / xs; // 单个字符宽度
        QuoteCell qi = new QuoteCell(tp);
        qi.market = dataModel.code;
        qi.column = 2;
	    for (int i = 0; i < 5; i++) {
		        qi.value = tickValues[i];
		        String value = qi.formatText();
		        float n = value.length()*charWidth;
		        result = result >= n ? result : n;
	    }
		// Time bounds are formatted with textRange as the column; history at precision 5 formats
		// them with market 1.
		if (isHistory && textRange == 5)
			qi.market = 1;
		qi.column = textRange;
		for (int i = 0; i < 2; i++) {
	        qi.value = timeBounds[i];
	        String value = qi.formatText();
	        float n = value.length()*charWidth;
	        result = result >= n ? result : n;
	    }
	    return result + 5;
	}
	@Override
	public void init(){
		super.init();
		// Unlike the constructors, which create a detector only when none exists, init always
		// replaces it with a fresh listener, which is also kept in gestureListener.
		gestureDetector = new GestureDetector(getContext(), gestureListener = new PicGestureListener(this));
	}
}
