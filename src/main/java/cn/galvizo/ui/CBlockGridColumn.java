/*
 * Shows a column block with a row of group tabs, a bar of item cells for the selected group, and
 * below them a content block chosen by the selected item's view mode. Groups come either from
 * lists the caller passes in or from built-in sets for type 1 and type 0, and each item is a
 * GridItem holding a name, block id, market and view mode. Choosing a group rebuilds the item bar;
 * a group with a single item goes straight to showContent, which inflates a CBlockGrid or a
 * CBlockAddZXG into the container. The selectedName, selectedId, selectedMarket and viewMode
 * fields hold the current item and are handed to the grid each time it is shown or reloaded.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.CGridTitleBar;
import cn.galvizo.data.GridItem;
import cn.galvizo.pad.CStock;

import java.util.ArrayList;
import java.util.List;

public class CBlockGridColumn extends CBlock {
	/**
	 * Tab labels; entry i labels the item list at index i of itemGroups.
	 */
	protected List titles = null;
	/**
	 * Each entry is a List of GridItem; selectedGroup and selectedItem index into it.
	 */
	protected List itemGroups = null;
	protected ExpandableListView expandableList = null;
	protected CGridTitleBar topTitleBar = null;
	protected CGridTitleBar tabTitleBar = null;
	protected LinearLayout container = null;
	protected CBlock content = null;
	private int blockType = 0;

	/**
	 * Current selection, copied field by field from a GridItem when groups are set or a
	 * single-item group is chosen.
	 */
	protected String selectedName="";
	protected short selectedId=12;
	protected short selectedMarket=0;
	protected int viewMode=CBlockGrid.MODE_MAIN;
	protected int selectedGroup=0;
	protected int selectedItem=0;	
	
	/**
	 * Filled by copyFrom from the source grid's firstColumn and pageOffset, then put back on each
	 * newly inflated grid in showContent.
	 */
	private int savedGridMode;
	private short savedGridScale;
	
	
	public CBlockGridColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockGridColumn(Context context) {
		super(context);
	}
	
	/**
	 * Reads the four arrays in parallel by index, so every array must be at least as long as
	 * items; titles and itemGroups must already exist.
	 */
	private void addGroup(String name, String[] items, short[] blockIDs, short[] blockMarkets, short[] viewModes) {
		this.titles.add(name);
		{
			List listGroup=new ArrayList();
			GridItem gi;
			for (int i=0;i<items.length;i++) {
				gi=new GridItem(items[i],blockIDs[i],blockMarkets[i],viewModes[i]);
				listGroup.add(gi);
			}
			this.itemGroups.add(listGroup);
		}
	}
	
	private void setColumnData(List columns, List gridItems, int type, int defaultGroupIndex) {
		applyColumnData(columns, gridItems, type, defaultGroupIndex, 0);	 
	}
	
	// Takes the given groups, or builds the default groups for the type when none are given.
	private void applyColumnData(List columns, List gridItems, int type, int defaultGroupIndex, int defaultItemIndex) { 
		// Clearing titleText makes showContent build its title from the group and item names.
		this.titleText=null;
		// Both lists must be given; if either is null, the built-in groups for the type are used
		// instead.
		if (columns!=null && gridItems!=null) {
			this.titles = columns;
			this.itemGroups = gridItems;
			this.selectedGroup=defaultGroupIndex;
			this.selectedItem=defaultItemIndex;
			// The item at defaultGroupIndex and defaultItemIndex must exist; an index out of range
			// throws.
			this.selectedName = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).name;
			this.selectedId = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).blockId;
			this.selectedMarket = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).market;
			this.viewMode= ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).viewMode;
		} else { 
			// The existing list objects are reused and cleared, so lists that came in earlier
			// through bindColumn are emptied for every holder of them.
			if (this.titles==null) {
				this.titles = new ArrayList(); 
			} else {
				this.titles.clear();
			}
			if (this.itemGroups==null){
				this.itemGroups = new ArrayList();
			} else {
				this.itemGroups.clear();
			}
			// Type 1 builds six groups and type 0 builds four; any other type leaves both lists
			// empty and the selection unchanged.
			if (type==1) {
				this.addGroup("大盘分析",
						new String[]{"市场全景"}, 
						new short[]{11}, 
						new short[]{0},
						new short[]{0});
				String[] arrItems={"板块资金","沪深Ａ股","沪Ａ","深Ａ","创业板","中小板","权证","沪Ｂ","深Ｂ","上证基金","深证基金","上证债券","深证债券"};
				short[] arrIDs={18,0,1,3,-14,9,10,2,4,5,6,7,8};
				short[] arrMarkets=new short[]{21, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
				short[] arrModes=new short[]{1,1,1,1,1,1,1,1,1,1,1,1,1};
				this.addGroup("主力资金",
						arrItems, 
						arrIDs, 
						arrMarkets,
						arrModes);
				String[] arrItems_PM={"沪深Ａ股(60)","中小板(69)","创业板(30)","沪Ａ(61)","深Ａ(63)","股指期货(619)","香港AH股","香港主板","沪Ｂ(62)","深Ｂ(64)","上证基金(65)","深证基金(66)","上证债券(67)","深证债券(68)","权证(610)"};			
				short[] arrIDs_PM={0,9,-14,1,3,19,20,21,2,4,5,6,7,8,10};
				short[] arrMarkets_PM=new short[]{42,42,42,42,42,42,42,42,42,42,42,42,42,42,42};
				// A new short array is all zeros, so every ranking item gets view mode 0.
				short[] arrModes_PM=new short[15];
				this.addGroup("涨跌排名",
						arrItems_PM, 
						arrIDs_PM, 
						arrMarkets_PM,
						arrModes_PM);
				this.addGroup("板块监测",
						new String[]{"板块全景","行业板块","地区板块","概念板块"}, 
						new short[]{18,15,16,14}, 
						new short[]{93,93,93,93},
						new short[]{0,0,0,0});
				this.addGroup("开放基金",
						new String[]{"开放基金"}, 
						new short[]{17}, 
						new short[]{2},
						new short[]{0});
				this.addGroup("股指期货",
						new String[]{"股指期货"}, 
						new short[]{19}, 
						new short[]{-2},
						new short[]{0});
				// Example: type 1 with group 1 and item 0 selects "板块资金" with id 18, market 21 and
				// view mode 1.
				this.selectedGroup=defaultGroupIndex;
				this.selectedItem=defaultItemIndex;
				this.selectedName = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).name;
				this.selectedId = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).blockId;
				this.selectedMarket = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).market;
				this.viewMode= ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).viewMode;
			} else if (type==0) {
				// View mode -1 on the third group makes showContent build the watchlist management
				// block instead of a grid.
				this.addGroup("自选-行情", new String[]{"自选行情"}, new short[]{12}, new short[]{0}, new short[]{0});
				this.addGroup("自选-主力追踪", new String[]{"自选主力追踪"}, new short[]{12}, new short[]{0}, new short[]{1});
				this.addGroup("自选管理", new String[]{"自选管理"}, new short[]{0}, new short[]{0}, new short[]{-1});
				this.addGroup("最近浏览", new String[]{"最近浏览"}, new short[]{13}, new short[]{42}, new short[]{0});
				this.selectedGroup=defaultGroupIndex;
				this.selectedItem=defaultItemIndex;
				this.selectedName = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).name;
				this.selectedId = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).blockId;
				this.selectedMarket = ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).market;
				this.viewMode= ((GridItem)((List)this.itemGroups.get(defaultGroupIndex)).get(selectedItem)).viewMode;
			}
		}
	}
	 
	@Override
	public final void hideLoading() {
		super.hideLoading();
		if(this.content!=null){
			this.content.hideLoading();
		}
	}
	
	@Override
	public final void release() {
		super.release();
		if (this.expandableList != null) {
			this.expandableList=null;
		}
		if (this.container != null) {
			this.container.removeAllViews();
		}
	}

	/**
	 * Detaches from any parent and builds the built-in groups, with item 0 of the given group
	 * selected.
	 */
	public final void setColumnType(int type, int defaultGroupIndex) {
		this.parentBlock=null;
		this.blockType=type;
		setColumnData(null, null, type, defaultGroupIndex);
	}
	/**
	 * Stores references to the given lists, not copies.
	 */
	public final void bindColumn(CBlock parent, List columns, List gridItems, int type, int defaultGroupIndex) {
		this.parentBlock=parent;
		this.blockType=type;
		setColumnData(columns, gridItems, type, defaultGroupIndex);
	}
	@Override
	public final boolean copyFrom(CBlock v) {
		if ((v instanceof CBlockGridColumn) == false)
			return false;
		if (!super.copyFrom(v))
			return false;
		this.bindColumn(v.parentBlock, ((CBlockGridColumn)v).titles, ((CBlockGridColumn)v).itemGroups, ((CBlockGridColumn)v).blockType, ((CBlockGridColumn)v).selectedGroup);
		this.selectedName= ((CBlockGridColumn)v).selectedName ;
		this.selectedId= ((CBlockGridColumn)v).selectedId;
		this.selectedMarket= ((CBlockGridColumn)v).selectedMarket;
		this.viewMode= ((CBlockGridColumn)v).viewMode ;
		this.selectedItem= ((CBlockGridColumn)v).selectedItem;
		
		if (((CBlockGridColumn)v).content!=null && ((CBlockGridColumn)v).content instanceof CBlockGrid) {
			this.savedGridMode = ((CBlockGrid)((CBlockGridColumn)v).content).firstColumn;
			this.savedGridScale = (short)((CBlockGrid)((CBlockGridColumn)v).content).pageOffset;
		}
		
		return true;
	}

	@Override
	public final void init() {
		super.init();
		if(this.topTitleBar==null){
			this.topTitleBar = (CGridTitleBar)findView(R.id.BlockLayoutColumn_titleBar);
		}
		if(this.tabTitleBar==null){
			this.tabTitleBar = (CGridTitleBar)findView(R.id.BlockLayoutColumn_tabTitleBar);
		}
		if (this.expandableList == null){
			this.expandableList = (ExpandableListView) findView(R.id.BlockLayoutColumn_list);
		}
		if (this.expandableList != null) {
			this.expandableList.setAdapter(new ColumnExpandableAdapter(this,CStock.instance));
			this.expandableList.setOnGroupClickListener(new GroupClickListener2(this));
			this.expandableList.setOnChildClickListener(new ChildClickListener2(this));
		}
		if(this.container == null)
			this.container = (LinearLayout) findView(R.id.BlockLayoutColumn_content);
		if(this.container != null){
			this.container.removeAllViews();
			if(this.content != null){
				this.container.addView(this.content);
			}else{
				this.showContent(this.viewMode);
			}
		}
		if(this.titles!=null && this.tabTitleBar!=null){
			this.tabTitleBar.clear();
			this.tabTitleBar.setRowCount(1);
			this.tabTitleBar.setColumnCount(this.titles.size());
			List list=this.titles;
			TextView selectedView=null;
			int i=0;
			TextView tv;
			for (i=0;i<list.size();i++) { 
				// Tab labels pass through Html.fromHtml, so markup in a title is rendered.
				tv=this.createStyledTextItem(Html.fromHtml(""+(String)list.get(i))); 
				tv.setTextColor(CommonUtil.colorWhite); 
				tv.setOnClickListener(new ColumnTabClickListener(this, i));
				this.tabTitleBar.addCell(tv);
				if (i==this.selectedGroup) { 
					selectedView=tv;
				}
			}
			this.tabTitleBar.relayout();
			if (selectedView!=null) 
				this.tabTitleBar.selectItem(selectedView);
		}
		if (itemGroups!=null && this.topTitleBar!=null) {
			this.topTitleBar.clear();
			List list=(List)itemGroups.get(selectedGroup);
			int size=list.size();
			if (size>1) {
				int n;
				// Display mode 1 puts at most five items in a row; otherwise the items are split over two rows.
				if (CStock.instance.getScreenMode()==1) {
					if (size>5) { n=5; } else { n=size; } if (size%n==0) { this.topTitleBar.setRowCount(size/n); } else { this.topTitleBar.setRowCount(size/n+1); }
					this.topTitleBar.setColumnCount(n); 
				} else { 
				// Example: 13 items in mode 1 give 5 columns and 3 rows; otherwise 13 items give 7
				// columns and 2 rows, 12 give 6 and 2, and 4 give 4 and 1.
				if (size>5 && size%2!=0) { n=size/2+1; } else { if (size>5) { n=size/2; } else { n=size; } }
				this.topTitleBar.setColumnCount(n);
				if (size%n==0) { this.topTitleBar.setRowCount(size/n); } else { this.topTitleBar.setRowCount(size/n+1); } 
				}
				TextView selectedView=null;
				GridItem gi;
				TextView tv; 
				for (int i=0;i<size;i++) {
					gi=(GridItem)list.get(i);
					tv=this.createTextItem(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"+gi.name+"</u>"));
					tv.setTextColor(CommonUtil.colorYellow); 
					tv.setOnClickListener(new ColumnItemClickListener(this, i));
					this.topTitleBar.addCell(tv); 
					if (i==selectedItem) {
						selectedView=tv;
						// The cell is clicked as it is built, so its listener runs for the
						// selected item before relayout.
						tv.performClick(); 
					}
				}
				this.topTitleBar.relayout();
				if (selectedView!=null){ 
					this.topTitleBar.selectItem(selectedView);
					this.topTitleBar.setTextColor(CommonUtil.colorYellow);
					selectedView.setTextColor(CommonUtil.colorRed); 
				}
			} else if (size==1){
				// A single-item group has no item bar and goes through selectItem, which shows its
				// content directly.
				this.selectItem(selectedGroup);
			}
		}
	}

	public final void bindDefault(CBlock parent, List columns, List gridItems, int defaultGroupIndex, int defaultItemIndex) {
		this.parentBlock = parent;
		this.blockType = 0;
		applyColumnData(columns, gridItems, 0, defaultGroupIndex, defaultItemIndex);
	}
	
	/**
	 * Always resets to the first item of the new group, and uses ColumnSelectClickListener where
	 * init uses ColumnItemClickListener.
	 */
	public final void selectItem(int newGroupIndex) {
		this.selectedGroup = newGroupIndex;
		this.selectedItem = 0;
		if (itemGroups != null && this.topTitleBar != null) {
			this.topTitleBar.clear();
			List list = (List)itemGroups.get(newGroupIndex);
			int size = list.size();
			if (size > 1) {
				int n;
				if (CStock.instance.getScreenMode() == 1) {
					if (size > 5) { n = 5; } else { n = size; } if (size%n == 0) { this.topTitleBar.setRowCount(size/n); } else { this.topTitleBar.setRowCount(size/n+1); }
					this.topTitleBar.setColumnCount(n);
				} else {
					if (size > 5 && size%2 != 0) { n = size/2+1; } else { if (size > 5) { n = size/2; } else { n = size; } }
					this.topTitleBar.setColumnCount(n);
					if (size%n == 0) { this.topTitleBar.setRowCount(size/n); } else { this.topTitleBar.setRowCount(size/n+1); }
				}
				TextView selectedView = null;
				GridItem gi;
				TextView tv;
				for (int i=0; i<size; i++) {
					gi = (GridItem)list.get(i);
					tv = createTextItem(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" +gi.name +"</u>"));
					tv.setTextColor(CommonUtil.colorYellow);
					tv.setOnClickListener(new ColumnSelectClickListener(this, i));
					this.topTitleBar.addCell(tv);
					if (i == this.selectedItem) { 
						selectedView = tv;
						tv.performClick(); 
					}
				}
				this.topTitleBar.relayout();
				if (selectedView!=null) {
					this.topTitleBar.selectItem(selectedView);
					this.topTitleBar.setTextColor(CommonUtil.colorYellow);
					selectedView.setTextColor(CommonUtil.colorRed); 
				}
			} else if (size == 1) {
				// Cuts the name at its first "(" when that is not the first character, e.g.
				// "沪深Ａ股(60)" becomes "沪深Ａ股"; names without one are kept.
				GridItem gi = (GridItem)((List)itemGroups.get(selectedGroup)).get(this.selectedItem);
				String s = gi.name; int k ;
				k = s.indexOf("(");
				if (k>0) s=s.substring(0,k);
				this.selectedName = s;
				this.selectedId = gi.blockId;
				this.selectedMarket = gi.market;
				this.viewMode = gi.viewMode;
				this.selectedItem = this.selectedItem;
				this.showContent(this.viewMode);
			}
		}
	}

	// Modes from 0 up show a grid; mode -1 shows the watchlist management block.
	protected final void showContent(int mode) {
		this.viewMode=mode;
		LayoutInflater inflater=CStock.instance.getLayoutInflater(); 
		// The previous content's loading indicator is hidden and the menu bar reset before the
		// content is replaced.
		if (this.content!=null) {
			this.content.hideLoading(); 
			if(this.menuBar!=null)
				this.menuBar.reset();
		}
		if (viewMode>=0) { 
			if (this.container!=null) {
				if(this.container!=null)
					this.container.removeAllViews();
				// Inflating with attach set to true returns the container, so the grid is searched
				// for inside it.
				this.content = (CBlock)((ViewGroup)inflater.inflate(R.layout.common_grid, this.container, true)).findViewById(R.id.BlockGrid1Column_grid);
			}
			if (this.content != null) {
				CBlockGrid gv=(CBlockGrid)this.content;
				if (gv!=null) {
					// The saved column is set before showFromMode and init; the saved offset is
					// applied after init and only when it is positive.
					gv.firstColumn = this.savedGridMode;
					gv.showFromMode(this, this.selectedId, this.selectedName, this.selectedMarket, this.viewMode);
					gv.init();
					if (this.savedGridScale>0){gv.pageOffset=this.savedGridScale;}
					gv.loadData();
				}
			}
		} else if (viewMode==-1) {
			if (this.container != null) {
				if(this.container != null)
					this.container.removeAllViews();
				this.content = (CBlock) ((ViewGroup) inflater.inflate(R.layout.common_2list_mine, this.container, true)).findViewById(R.id.Block2List_list1);
				// The new block is marked cancelled before its init runs.
				this.content.cancelled=true;
			} 
			if (this.content != null) {
				CBlockAddZXG azv = (CBlockAddZXG)this.content;
				if (azv != null) {
					azv.init();
				}
			}
			this.selectMenuItem(1);
		}
		// Without titleText the title is built from the group and item, e.g. "主力资金->板块资金".
		if (titleText!=null) {
			this.setTitleText(titleText);
		} else {
			this.setTitleText((String)(String)titles.get(selectedGroup) + "->" + ((GridItem)((List)itemGroups.get(selectedGroup)).get(this.selectedItem)).name);
		} 
	}

	@Override
	public final void loadData() {
		if (content!=null && content instanceof CBlockGrid) {
			CBlockGrid blockGrid=(CBlockGrid)content;
			String s = this.selectedName;
			int k = s.indexOf("(");
			if (k>0) s = s.substring(0,k);
			if(blockGrid!=null){
				blockGrid.showFromMode(this,this.selectedId, s, this.selectedMarket, this.viewMode);
				blockGrid.init();
				blockGrid.loadData();
			}
		}
		 
	}

	@Override
	public final boolean initMenuBar() {
		return true;
	}
}
