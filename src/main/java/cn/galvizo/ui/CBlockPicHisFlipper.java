/*
 * Hosts a ViewFlipper of CBlockPicHis history-chart pages, one per entry of historyData. It keeps
 * the page on screen (currentBlock) in step with the chosen period (displayType), the bar spacing
 * (selectedPeriod) and the shared history records (historyItems). buildPages fills the flipper and
 * picks the starting page. A horizontal fling or onSelectionChanged switches pages: it stops the
 * old page's request, refreshes the new page, and rebuilds that page's dataList from the seq
 * values in historyItems before loading or requesting. Data model, data type, state clearing,
 * request stopping and release go to every page, while touches and loadData go to the current
 * page.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Vector;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

public class CBlockPicHisFlipper extends CBlockGoods implements GestureDetector.OnGestureListener, SelectionListener {
	
	protected ViewFlipper flipper; // 滚动视图
	
	/**
	 * Each byte becomes one page's type in buildPages, and the array length sets the page count.
	 */
	protected byte[] historyData = null; // 历史数据
	protected String[] labels = null; // 历史标签
	/**
	 * Copied into a page's loadedStart and loadedEnd whenever that page's record list is rebuilt.
	 */
	protected int rangeStart = 0; // 开始
	protected int rangeEnd = 0; // 结束
	protected int windowSize = 0; // 窗口尺寸
	protected int windowStart = 0; // 窗口位置

	/**
	 * Pushed into each page's periodType; when a page's period differs from it, that page's
	 * records are cleared.
	 */
	public byte displayType = 0; // 周期
	protected Vector historyItems = new Vector(); // 滚动基础数据
	protected CBlock currentBlock = null; // 当前视图
	protected TextView titleView7 = null;
	/**
	 * Copied into each page's barSpacing.
	 */
	protected int selectedPeriod = 6;
	/**
	 * buildPages reopens this page, and copyFrom takes it from the source flipper.
	 */
	protected int currentPage = 0; // 周期页

	public CBlockPicHisFlipper(Context context) {
		super(context);
	}

	public CBlockPicHisFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final void setDataModel(StockData dm) {
		// Nothing happens until a model already exists and dm is non-null; every page is treated
		// as a CBlockPicHis, its records are cleared, and its data type is set to dm.code.
		if (dataModel != null && dm != null){
			super.setDataModel(dm);
			// 重新设置所有页
			if (flipper != null) {
				int count = flipper.getChildCount();
				for (int i = 0; i < count; i++) {
					CBlock v = (CBlock)flipper.getChildAt(i);
					if (v != null) {
						// Each page's records are cleared.
						if (((CBlockPicHis)v).dataList != null)
							((CBlockPicHis)v).dataList.removeAllElements();
						v.setDataType(dm.code);
					}
				}
			}
		}
	}
	public final void setHistoryItems(final Vector data) {
		// The vector is kept by reference; a null vector is stored but leaves the pages untouched.
		historyItems = data;
		if (flipper != null && data != null) {
			// 重新设置所有页
			int ms = data.size();
			int count = flipper.getChildCount();
			for (int i = 0; i < count; i++) {
				CBlockPicHis v = (CBlockPicHis)flipper.getChildAt(i);
				if (v != null) {
					Vector bs = v.dataList;
					// A page without a list gets a new one, assigned to it after filling.
					if(bs == null)bs = new Vector();
					else bs.removeAllElements();
					v.loadedStart = rangeStart;
					v.loadedEnd = rangeEnd;
					v.firstDate = 0;
					v.lastDate = 0;
					// Each page gets one fresh PicHisRecord per history item, carrying only seq,
					// so every element of data must be a PicHisRecord; the zeroed dates mark the
					// page's loaded range as empty.
					for (int n = 0; n < ms; n++) {
						PicHisRecord item = new PicHisRecord(v);
						if (n<data.size())
							item.seq = ((PicHisRecord)data.elementAt(n)).seq;
						else
							break; // 越界
						bs.addElement(item);
					}
					v.dataList = bs;
				}
			}
		}
	}
	@Override
	public final void refreshOnFlag(boolean isInit) {
		// True runs the full init, meaning superclass init and then buildPages; false only
		// rebuilds pages.
		if (isInit)
			init();
		else
			buildPages();
	}
	@Override
	public boolean onDown(MotionEvent e1) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	    // A leftward swipe of more than 80 px at more than 6 px/s in x shows the next page; the
	    // mirrored rightward swipe shows the previous one.
	    if (e1 != null && e2 != null && e1.getX() - e2.getX() > 80 && Math.abs(velocityX) > 6) {
	    	if (flipper != null) {
	    		flipper.showNext();
	    		// The outgoing page's request is stopped before the new page becomes current.
	    		if (currentBlock != null) currentBlock.stopRequest();
	    		currentBlock = (CBlock)flipper.getCurrentView();
	    		if (currentBlock != null) currentBlock.refreshOnFlag(false);
	    		// 向左切换动画
	    		if (currentBlock != null) currentBlock.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
	    		if (currentBlock instanceof CBlockPicHis) {
	    			CBlockPicHis hisPic = (CBlockPicHis)currentBlock;
	    			hisPic.barSpacing = selectedPeriod;
	    			// A page last shown with another period loses its records so that stale bars
	    			// are not reused.
	    			if (displayType != hisPic.periodType) {
	    				hisPic.cancelled = false;
	    				hisPic.periodType = displayType;
	    				if (hisPic.dataList != null)
    						hisPic.dataList.removeAllElements();
	    			}
    				if (historyItems != null) {
		    			int ds = historyItems.size();
	    				Vector bs = hisPic.dataList;
		    			// The list is rebuilt only when its size differs from historyItems: with
		    			// 50 items and an unchanged period, the page keeps its 50 records, while
		    			// after a period change it is cleared to 0 and refilled with 50.
		    			if (bs != null && bs.size() != ds) {
		    				bs.removeAllElements();
		    				hisPic.loadedStart = rangeStart;
		    				hisPic.loadedEnd = rangeEnd;
		    				hisPic.firstDate = 0;
		    				hisPic.lastDate = 0;
		    				for (int i = 0; i < ds; i++) {
		    					PicHisRecord item = new PicHisRecord(hisPic);
		    					if (i<historyItems.size())
		    						item.seq = ((PicHisRecord)historyItems.elementAt(i)).seq;
		    					else
		    						break; // 越界
		    					bs.addElement(item);
		    				}
		    				hisPic.cancelled = false;
		    			}
    				}
	    		}
	    		// Loading runs last, after period, spacing and records are set.
	    		if (currentBlock != null) currentBlock.loadData();
	    	}
	    } else if (e1 != null && e2 != null && e2.getX() - e1.getX() > 80  && Math.abs(velocityX) > 6) {
	    	if (flipper != null) {
	    		flipper.showPrevious();
		    	if (currentBlock != null) currentBlock.stopRequest();
		    	currentBlock = (CBlock)flipper.getCurrentView();
	    		if (currentBlock != null) currentBlock.refreshOnFlag(false);
	    		// 向右切换动画
		    	if (currentBlock != null) currentBlock.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in));
	    		if (currentBlock instanceof CBlockPicHis) {
	    			CBlockPicHis hisPic = (CBlockPicHis)currentBlock;
	    			hisPic.barSpacing = selectedPeriod;
	    			if (displayType != hisPic.periodType) {
	    				hisPic.cancelled = false;
	    				hisPic.periodType = displayType;
	    				if (hisPic.dataList != null)
    						hisPic.dataList.removeAllElements();
	    			}
    				if (historyItems != null) {
		    			int ds = historyItems.size();
	    				Vector bs = hisPic.dataList;
		    			if (bs != null && bs.size() != ds) {
		    				bs.removeAllElements();
		    				hisPic.loadedStart = rangeStart;
		    				hisPic.loadedEnd = rangeEnd;
		    				hisPic.firstDate = 0;
		    				hisPic.lastDate = 0;
		    				for (int i = 0; i < ds; i++) {
		    					PicHisRecord item = new PicHisRecord(hisPic);
		    					if (i<historyItems.size())
		    						item.seq = ((PicHisRecord)historyItems.elementAt(i)).seq;
		    					else
		    						break; // 越界
		    					bs.addElement(item);
		    				}
		    				hisPic.cancelled = false;
		    			}
    				}
	    		}
	    		if (currentBlock != null) currentBlock.loadData();
	    	}
	    }
	    if (e1 != null && e2 != null && e1.getY() - e2.getY() > 40 && Math.abs(velocityY) > 30) {
	    } else if (e1 != null && e2 != null && e2.getY() - e1.getY() > 40 && Math.abs(velocityY) > 30) {
	    }
		// Every fling reports as consumed, whether or not a page changed.
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public final void onSelectionChanged(int page){
		// 停止加载
		if (currentBlock != null) currentBlock.stopRequest();
		// 显示当前页
		currentPage = page;
		flipper.setDisplayedChild(page);
		currentBlock = (CBlock)flipper.getCurrentView();
		if (currentBlock != null) {
			currentBlock.refreshOnFlag(false);
		       CBlockPicHis hisPic = (CBlockPicHis)currentBlock;
			       if (hisPic != null) { 
			    	   hisPic.periodType = displayType;
			    	   hisPic.barSpacing = selectedPeriod;
			    	   if (hisPic.dataList != null)
		    				hisPic.dataList.removeAllElements();
		    			if (historyItems != null) {
			    			int l = historyItems.size();
			    			// setDataModel here clears and retypes every page, not just the
			    			// current one, before the current page is refilled from historyItems.
			    			setDataModel(dataModel);
		    				Vector v = hisPic.dataList;
			    			if (v != null && v.size() != l) {
			    				v.removeAllElements();
			    				setHistoryItems(historyItems);
			    			}
		    			}
			    	   // The request is stopped before it is restarted, so only one request runs
			    	   // for the page.
			    	   currentBlock.stopRequest();
			    	   currentBlock.requestData();
			       }
		}
	}
	@Override
	public final void requestData() {
		// 启动加载数据
		if (currentBlock != null && currentBlock instanceof CBlockPicHis) {
			CBlockPicHis hisPic = (CBlockPicHis)currentBlock;
		    if (displayType != hisPic.periodType) {
	    		hisPic.stopRequest();
		       	hisPic.periodType = displayType;
		    	hisPic.barSpacing = selectedPeriod;
    			if (hisPic.dataList != null)
    				hisPic.dataList.removeAllElements();
    			if (historyItems != null) {
			    	int l = historyItems.size();
    				Vector v = hisPic.dataList;
			    	if (v != null && v.size() != l) {
			    		v.removeAllElements();
			    		setHistoryItems(historyItems);
			    	}
    			}
    			currentBlock.stopRequest();
    			currentBlock.requestData();
		    } else if (hisPic.barSpacing != selectedPeriod) {
		    	if (hisPic.dataList!=null){
		    		//对象中数据不足时，要发送数据请求。
		    		if(hisPic.dataList.size() < historyItems.size()){
		    		//停止加载
		    		hisPic.stopRequest();
		        	hisPic.periodType = displayType;
			    	hisPic.barSpacing = selectedPeriod;
	    			if (hisPic.dataList != null)
	    				hisPic.dataList.removeAllElements();
	    			if (historyItems != null) {
				    	int l = historyItems.size();
	    				Vector v = hisPic.dataList;
				    	if (v != null && v.size() != l) {
				    		v.removeAllElements();
				    		setHistoryItems(historyItems);
				    	}
	    			}
	    			currentBlock.stopRequest();
	    			currentBlock.requestData();
		    		}else
		    			hisPic.invalidate();  // 更新周期，重绘
		    	}
		    } else if (hisPic != null && !hisPic.cancelled) {
		    	// 停止加载
		    	hisPic.stopRequest();
		       	hisPic.periodType = displayType;
		    	hisPic.barSpacing = selectedPeriod;
    			if (hisPic.dataList != null)
		    		hisPic.dataList.removeAllElements();
		    	if (historyItems != null) {
		    		int l = historyItems.size();
		    		setDataModel(dataModel);
		    		Vector v = hisPic.dataList;
			    	if (v != null && v.size() != l) {
			    		v.removeAllElements();
			    		setHistoryItems(historyItems);
			    	}
		    	}
		    	currentBlock.stopRequest();
		    	currentBlock.requestData();
		    }
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches go to the current page, whose detector is this flipper's own, and go here only
		// when no page is current.
		boolean result = false;
		if (currentBlock != null)
			result = currentBlock.onTouchEvent(e);
		else 
			result = gestureDetector.onTouchEvent(e);
		return result;
	}
	@Override
	public final void loadData() {
		if (currentBlock != null)
			currentBlock.loadData();
	}
	protected final void buildPages() {
	    // The detector uses this flipper as its listener and is shared by every page, so a fling
	    // on any page arrives at onFling here.
	    if (gestureDetector == null) {
	        gestureDetector = new GestureDetector(this);
	    }
		LinearLayout.LayoutParams lp;

		// 页面容器
		if (flipper == null) flipper = (ViewFlipper)findView(R.id.pichis_flipper);
		// 生成所有页
		if (historyData != null) {
			// Old pages are removed, after stopping their requests, only when there are new pages
			// to replace them.
			int count = historyData.length;
			if (flipper != null) {
				if (count > 0){
					stopRequest();
					flipper.removeAllViews();
				}
			}
			// Each page fills the flipper, shares the labels and historyData arrays, and takes its
			// own type from historyData[i]; without a flipper the pages are built but not
			// attached.
			for (int i = 0; i < count; i++) {
				CBlockPicHis cblock = new CBlockPicHis(getContext());
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				cblock.setBackgroundColor(CommonUtil.colorHeaderBg);
				cblock.setLayoutParams(lp);
				if (flipper != null) {
					flipper.addView(cblock);
				}
				cblock.compact = true;
				cblock.names = labels;
				cblock.types = historyData;
				cblock.setBlockWithType((CBlock)null, historyData[i]);
				cblock.gestureDetector = gestureDetector;
				cblock.clickListener = this;
			}
		}
		// 默认当前页
		if (flipper != null) {
			// A saved page above 0 is reselected, which requests its data, and then fully
			// re-initialised; otherwise the displayed child is only refreshed.
			if (currentPage > 0) {
				onSelectionChanged(currentPage);
				currentBlock = (CBlock)flipper.getChildAt(currentPage);
				if (currentBlock != null) {
					currentBlock.refreshOnFlag(true);
				}
			} else {
				currentBlock = (CBlock)flipper.getCurrentView();
				if (currentBlock != null) {
					currentBlock.refreshOnFlag(false);
				}
			}
		}
		
	}
	@Override
	public final void init(){
		super.init();
		buildPages();
	}
	protected final void releaseCache(){
		if (subTitleBar == null) {
		}
	}
	@Override
	public final void setDataType(int dataType) {
		// Ignored until a data model is set; the type then goes to the superclass and to every
		// page.
		if (dataModel != null){
			super.setDataType(dataType);
			if (flipper != null) {
				int count = flipper.getChildCount();
				for (int i = 0; i < count; i++) {
					CBlock v = (CBlock)flipper.getChildAt(i);
					if (v != null) {
						v.setDataType(dataType);
					}
				}
			}
		}
	}
	@Override
	public final boolean copyFrom(CBlock src) {
		// Only the current page index is copied from the source flipper; the rest is left to the
		// superclass.
		if ((CBlockPicHisFlipper)src != null) {
			currentPage = ((CBlockPicHisFlipper)src).currentPage;
		}
		return super.copyFrom(src);
	}
	@Override
	public final void clearState(){
		super.clearState();
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int i = 0; i < count; i++) {
				CBlock block = (CBlock)flipper.getChildAt(i);
				if (block != null) {
					block.clearState();
				}
			}
		}
	}
	@Override
	public final void stopRequest(){
		// Stops the request of every page in the flipper.
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int i = 0; i < count; i++) {
				CBlock block = (CBlock)flipper.getChildAt(i);
				if (block != null) {
					block.stopRequest();
				}
			}
		}
	}
	@Override
	public final void release(){
		// Releases this block through the superclass and then every page.
		super.release();
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int i = 0; i < count; i++) {
				CBlock block = (CBlock)flipper.getChildAt(i);
				if (block != null) {
					block.release();
				}
			}
		}
	}


}
