/*
 * Shows a paged, sortable quote list whose rows are instruments and whose data columns are a
 * sliding window over a per-market list of field keys. showFrom, showFromMode and showDefault all
 * go through setupBlock, which picks the column keys, names and sort options by block type and
 * view mode, restores saved columns and sort keys, and calls resetRequest to clear the reply
 * state. writeData builds the request from the sort key, page and ids. readData decodes the
 * bit-packed reply into the shared items buffer and posts a refresh, which rebuilds the header,
 * rows and pager through refreshList. firstColumn, lastColumn, visibleColumns, sortKey and
 * pageOffset are shared by the header, the rows, key handling and the request, so code that
 * changes them should follow with refreshList or resetRequest.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.codec.BitReader;
import cn.galvizo.codec.PackedDecimal;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DbStore;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.data.StockData;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockGrid extends CBlock
{
	public static int MODE_STOCK_LIST_LEGACY = 0;
	/**
	 * Compared with headerState in refreshHeader; when they are equal, the title cell gets the
	 * first-column header background.
	 */
	public static int SORT_ACTIVE = 1;
	/**
	 * viewMode values. MODE_MAIN decodes the main quote fields. MODE_LEVEL2 decodes the buy-in and
	 * open-interest fields, uses the level-2 column list, and stores its settings under the L2
	 * keys.
	 */
	public static int MODE_MAIN = 0;
	public static int MODE_LEVEL2 = 1;
	public static boolean sFlagUnused = false;

	/**
	 * Sort keys offered by showSortDialog, one array per column family chosen in setupBlock. A
	 * negated key sorts in the opposite direction, which is how selectColumn flips a repeated
	 * pick.
	 */
	public static short[] sortOptionsBk = new short[] { 93, -93, 92, 42, -42, 91 };
	public static short[] sortOptionsStock = new short[] { 42, -42, 5, 6, 40, 91, 46, 48, 93, -93, 92 };
	public static short[] sortOptionsFund = new short[] { 2, -2, 42, -42 };
	public static short[] sortOptionsFutures = new short[] { 42, -42, 18, 19, 12, 13, 14, 17, 16, 5, 6 };
	public static short[] sortOptionsLevel2 = new short[] { 42, 20, 21, 22, 24, 25, 93, 92 };

	/**
	 * Chooses the landscape or portrait row layout when refreshList creates the adapter.
	 */
	protected static boolean isLandscape = false;

	/**
	 * List kind. 12 and 13 are filled from local code lists in resetRequest; 14–16 and 18 use the
	 * Bk columns, 17 the fund columns, 19 the futures columns, and any other value the stock
	 * columns. A negative value also sends its title in writeData.
	 */
	protected short blockType = 0;
	/**
	 * Index into sortKeysLevel2 of the remembered sort key for the current family: 0 stock, 1 Bk,
	 * 2 fund, 3 futures. The value 2 also selects the fund rules in selectColumn.
	 */
	protected byte sortIndex = 0;
	protected int viewMode = MODE_MAIN;
	protected String titleText2 = "";
	/**
	 * Codes sent with the request. Only resetRequest fills this, for blocks 12 and 13; otherwise
	 * it stays null and writeData sends a zero count.
	 */
	protected int[] dataIds = null;
	protected int headerState = 0;

	/**
	 * Capacity of items. setupBlock allocates this many rows, readData clamps the reply count to
	 * it, and resetRequest uses it as the list limit for block 12.
	 */
	private int maxItems = 100;
	/**
	 * Number of valid leading rows in items. Rows past it keep old data and are ignored by
	 * refreshList, writeData and the item navigation.
	 */
	private int itemCount = 0;
	/**
	 * Current row for nextItem and previousItem. readData puts it back to 0 when it falls outside
	 * the new row count.
	 */
	int selectedIndex2 = 0;
	StockData[] items = null;
	/**
	 * Field key the server sorts by. Its sign gives the direction and 0 means no sort.
	 * refreshHeader marks the column whose key equals it, or equals its negation, with an arrow.
	 */
	protected short sortKey = 0;
	protected short[] sortOptions = null;
	/**
	 * Taken from an 18-bit field of each reply, stamped into each row's time, and sent back first
	 * in writeData. Setting it to 0 makes writeData send 0 in place of every row code.
	 */
	private int dataFlag = 0;
	/**
	 * firstColumn and lastColumn form an inclusive window into columnKeys, shown after the fixed
	 * name column. lastColumn is always recomputed as firstColumn + visibleColumns - 1 and then
	 * clamped.
	 */
	int firstColumn = 0;
	int lastColumn = 0;
	/**
	 * Total count from the reply, or the local list size for blocks 12 and 13. buildFooter shows
	 * the pager only when it exceeds pageSize.
	 */
	int totalPages = 0;
	/**
	 * Row offset of the requested page. writeData sends it as a short, and sort changes reset it
	 * to 0.
	 */
	public int pageOffset = 0;
	short[] columnKeys = null;
	private String[] columnNames = null;
	protected boolean showIndexDialog = false;
	/**
	 * Multiplied by pageSize to give the row count sent in writeData.
	 */
	int pageSize2 = 1;

	/**
	 * Remembered sort keys per family, indexed by sortIndex. setupBlock replaces it with four
	 * defaults in main mode or three in level-2 mode before loadSortConfig overwrites it, and
	 * saveSortConfig persists it.
	 */
	private short[] sortKeysLevel2 = new short[] { 42, 93, 2, -2 };
	/**
	 * Default stock columns. Keys and names are parallel arrays, and lookupName depends on the
	 * positions matching; the same holds for each key/name pair below.
	 */
	private short[] columnKeysStock = new short[] { -2, 2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92 };
	private String[] columnNamesStock = new String[] { "代码", "最新", "涨幅", "涨跌", "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换" };
	private short[] columnKeysBk = new short[] { 42, 91, 93, 92 };
	private String[] columnNamesBk = new String[] { "涨幅", "换手", "5日涨", "5日换" };
	private short[] columnKeysFund = new short[] { 2, 42, 41, -2 };
	private String[] columnNamesFund = new String[] { "净值", "涨幅", "涨跌", "代码" };
	private short[] columnKeysFutures = new short[] { 2, 42, 41, 12, 13, 14, 18, 19, 17, 16, -2, 5, 6 };
	private String[] columnNamesFutures = new String[] { "最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量", "基差", "基差%", "前结算", "结算价", "代码", "总手", "总额" };
	/**
	 * Number of data columns shown beside the name column. setupBlock sets it from the screen
	 * width and caps it at the column count; refreshHeader creates visibleColumns + 1 header
	 * cells.
	 */
	protected int visibleColumns = 4;
	private short[] columnKeysLevel2 = new short[] { 42, 20, 21, 24, 25, 22, 93, 92 };
	private String[] columnNamesLevel2 = new String[] { "涨幅", "当日买入", "5日买入", "10日增仓", "20日增仓", "连续买入", "5日涨", "5日换" };
	protected ListView listView = null;
	protected LinearLayout headerLayout = null;
	protected LinearLayout footerLayout = null;
	protected GridRowAdapter listAdapter = null;
	/**
	 * Row maps behind listAdapter. refreshList clears and refills this same list, so the adapter
	 * never has to be rebound to new data.
	 */
	protected ArrayList listRows = null;
	protected TextView pageFirstView = null;
	protected TextView prevPageView = null;
	protected TextView pageLabelView = null;
	protected TextView nextPageView = null;
	protected TextView lastPageView = null;
	protected ViewGroup menuContainer = null;
	protected RelativeLayout headerBar = null;
	protected GridView gridView = null;
	/**
	 * Menu entries (name, icon, listener) shown in the pop-up GridView. resetRequest rebuilds
	 * them.
	 */
	protected ArrayList gridItems = new ArrayList();
	/**
	 * Whether the menu grid is on screen. The key handlers flip it after each toggleGridView call,
	 * because toggleGridView does not track it.
	 */
	protected boolean gridVisible = false;
	/**
	 * Gets the first look at every touch in onTouchEvent, so swipes are handled before the base
	 * class sees them.
	 */
	protected GestureDetector gestureDetector = new GestureDetector(new GridSwipeGestureListener(this));
	protected CBlock parentBlock2 = null;
	/**
	 * Starts at the large text size; setupBlock sets it to that size again on every call.
	 */
	protected float fontSize = CommonUtil.textSizeLarge;
	protected int backgroundResId = R.drawable.popup_bg_column;

	/**
	 * Creates the pop-up with outside-touch dismissal, but only when popupWindow is still null; an
	 * existing one is reused.
	 */
	public CBlockGrid(Context context)
	{
		super(context);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_pic));
		}
	}

	public CBlockGrid(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_pic));
		}
	}

	/**
	 * Finds the display name for a key by its position in the parallel keys/names arrays. Returns
	 * an empty string when the key is absent, for example a saved column key that is not among the
	 * defaults.
	 */
	private static String lookupName(short key, short[] keys, String[] names)
	{
		for (int i = 0; i < keys.length; i++) {
			if (key == keys[i]) {
				return new String(names[i]);
			}
		}
		return "";
	}

	/**
	 * Configures the grid for a block type and sort key. The row buffer and paging state are reset
	 * only when the type changes or no buffer exists yet, so showing the same type again keeps the
	 * cached rows. It then sizes the column window from the width, picks the column set for the
	 * mode and type, restores the remembered sort key, and clears the request state.
	 */
	private void setupBlock(short type, String title, short key, int screenWidth)
	{
		fontSize = CommonUtil.textSizeLarge;
		if ((blockType != type) || (items == null)) {
			itemCount = 0;
			selectedIndex2 = 0;
			dataIds = null;
			dataFlag = 0;
			totalPages = 0;
			pageSize2 = 1;
			pageOffset = 0;
			// Every slot gets its own StockData up front; readData and resetRequest write into
			// slots by index and never create them.
			items = new StockData[maxItems];
			for (int i = 0; i < maxItems; i++) {
				items[i] = new StockData();
			}
		}
		// Width buckets: below 480 gives 3 columns, 481–639 gives 5, 641–800 gives 8, 801–1024
		// gives 9, and above 1024 gives 10. A width of exactly 480 or 640 matches no branch, so
		// visibleColumns keeps its previous value.
		if (screenWidth < 480) {
			visibleColumns = 3;
		} else if ((screenWidth > 480) && (screenWidth < 640)) {
			visibleColumns = 5;
		} else if ((screenWidth > 640) && (screenWidth <= 800)) {
			visibleColumns = 8;
		} else if ((screenWidth > 800) && (screenWidth <= 1024)) {
			visibleColumns = 9;
		} else if (screenWidth > 1024) {
			visibleColumns = 10;
		}
		fontSize = CommonUtil.textSizeLarge;
		blockType = type;
		titleText2 = title;
		// An empty title falls back to the marketNames entry for the type, so a non-negative
		// blockType must be a valid index into that table.
		if ((titleText2.length() == 0) && (blockType >= 0)) {
			titleText2 = CommonUtil.marketNames[blockType];
		}
		resultFlag = false;
		defaultOkText = "选项";
		defaultCancelText = "返回";
		sortKey = key;
		if (viewMode == MODE_MAIN)
		{
			// The defaults are restored before loadSortConfig runs, so a missing record leaves
			// them unchanged.
			sortKeysLevel2 = new short[] { 42, 93, 2, -2 };
			if ((type == 14) || (type == 15) || (type == 16) || (type == 18))
			{
				// loadColumns fills a new array of the default length. On success each loaded key
				// gets its name through lookupName, which gives an empty header for unknown keys;
				// otherwise the default arrays themselves are used.
				columnKeys = new short[columnKeysBk.length];
				columnNames = new String[columnNamesBk.length];
				if (CBlockSetGridColumn.loadColumns("BKCol", columnKeys)) {
					for (int j = 0; j < columnKeys.length; j++) {
						columnNames[j] = lookupName(columnKeys[j], columnKeysBk, columnNamesBk);
					}
				}
				else {
					columnKeys = columnKeysBk;
					columnNames = columnNamesBk;
				}
				sortIndex = 1;
				sortOptions = sortOptionsBk;
			}
			else if (type == 17)
			{
				columnKeys = new short[columnKeysFund.length];
				columnNames = new String[columnNamesFund.length];
				if (CBlockSetGridColumn.loadColumns("FUNDCol", columnKeys)) {
					for (int j = 0; j < columnKeys.length; j++) {
						columnNames[j] = lookupName(columnKeys[j], columnKeysFund, columnNamesFund);
					}
				}
				else {
					columnKeys = columnKeysFund;
					columnNames = columnNamesFund;
				}
				sortIndex = 2;
				sortOptions = sortOptionsFund;
			}
			else if (type == 19)
			{
				columnKeys = new short[columnKeysFutures.length];
				columnNames = new String[columnNamesFutures.length];
				if (CBlockSetGridColumn.loadColumns("GZQHCol", columnKeys)) {
					for (int j = 0; j < columnKeys.length; j++) {
						columnNames[j] = lookupName(columnKeys[j], columnKeysFutures, columnNamesFutures);
					}
				}
				else {
					columnKeys = columnKeysFutures;
					columnNames = columnNamesFutures;
				}
				sortIndex = 3;
				sortOptions = sortOptionsFutures;
			}
			else
			{
				columnKeys = new short[columnKeysStock.length];
				columnNames = new String[columnNamesStock.length];
				if (CBlockSetGridColumn.loadColumns("STOCKCol", columnKeys)) {
					for (int j = 0; j < columnKeys.length; j++) {
						columnNames[j] = lookupName(columnKeys[j], columnKeysStock, columnNamesStock);
					}
				}
				else {
					columnKeys = columnKeysStock;
					columnNames = columnNamesStock;
				}
				sortIndex = 0;
				sortOptions = sortOptionsStock;
			}
		}
		else if (viewMode == MODE_LEVEL2)
		{
			// Level-2 mode keeps three remembered keys and one column list. Only the storage key
			// and sortIndex depend on the type, and futures type 19 falls under the stock key.
			sortKeysLevel2 = new short[] { 20, 21, 0 };
			columnKeys = new short[columnKeysLevel2.length];
			columnNames = new String[columnNamesLevel2.length];
			sortOptions = sortOptionsLevel2;
			String str;
			if ((type == 14) || (type == 15) || (type == 16) || (type == 18))
			{
				str = "BKColL2";
				sortIndex = 1;
			}
			else if (type == 17)
			{
				str = "FUNDColL2";
				sortIndex = 2;
			}
			else
			{
				str = "STOCKColL2";
				sortIndex = 0;
			}
			if (CBlockSetGridColumn.loadColumns(str, columnKeys)) {
				for (int j = 0; j < columnKeys.length; j++) {
					columnNames[j] = lookupName(columnKeys[j], columnKeysLevel2, columnNamesLevel2);
				}
			}
			else {
				columnKeys = columnKeysLevel2;
				columnNames = columnNamesLevel2;
			}
		}
		// Caps the window at the number of keys. For example, the four Bk columns on a screen
		// wider than 640 bring visibleColumns down from 8 to 4.
		if (columnKeys.length < visibleColumns) {
			visibleColumns = columnKeys.length;
		}
		// Blocks 11, 12, 13 and 19 keep the key passed in. Because of the short-circuit,
		// loadSortConfig is not even called for them. Other types switch to the remembered key for
		// their family only when a saved record loads.
		if ((blockType != 12) && (blockType != 11) && (blockType != 13) && (blockType != 19) && 
			(loadSortConfig())) {
			sortKey = sortKeysLevel2[sortIndex];
		}
		lastColumn = (firstColumn + visibleColumns - 1);
		clampColumnWindow();
		resetRequest();
	}

	/**
	 * Pulls the window back when it runs past the last name, keeping its width. Example: 12 stock
	 * columns, visibleColumns 5 and firstColumn 9 give lastColumn 13, which clamps to 11, and
	 * firstColumn becomes 7.
	 */
	private void clampColumnWindow()
	{
		if ((columnNames != null) && (lastColumn >= columnNames.length))
		{
			lastColumn = (columnNames.length - 1);
			firstColumn = (lastColumn - visibleColumns + 1);
		}
	}

	/**
	 * Fills the header row. Child 0 is the title, and children 1..visibleColumns show
	 * columnNames[firstColumn..lastColumn] with sort arrows, highlight backgrounds, and scroll
	 * arrows at the window edges.
	 */
	private void refreshHeader()
	{
		if ((headerLayout == null) || (columnNames == null)) {
			return;
		}
		
		int visibleCount = visibleColumns;

		// Cells are created only on the first call; later calls only relabel them. If the window
		// later needs a child past the existing ones, getChildAt returns null and that column is
		// skipped below.
		if (headerLayout.getChildCount() == 0) {
			for (int i = 0; i <= visibleCount; i++) {
				TextView headerCell = new TextView(getContext());
				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				cellParams.weight = 1.0F;
				if ((i == 0) || (i == 1)) {
					cellParams.weight = 0.98F;
				}
				if (viewMode == MODE_MAIN)
				{
					if ((CStock.instance.getScreenMode() == 2) && (i == 0)) {
						cellParams.weight = 0.98F;
					}
				}
				else if (viewMode == MODE_LEVEL2) {
					if ((CStock.instance.getScreenMode() == 2) && (i == 0)) {
						cellParams.weight = 0.98F;
					}
				}
				cellParams.topMargin = 2;
				cellParams.leftMargin = 2;
				cellParams.rightMargin = 2;
				cellParams.bottomMargin = 2;
				headerCell.setLayoutParams(cellParams);
				headerCell.setPadding(1, 5, 1, 5);
				headerCell.setClickable(true);
				headerCell.setTextSize(13.0F);
				headerCell.setGravity(Gravity.CENTER);
				// The pop-up listener gets the cell position minus one, so the title cell gets -1
				// and data cells get 0 upward.
				headerCell.setOnClickListener(new GridPopupClickListener(this, i - 1, headerCell));
				headerLayout.addView(headerCell);
			}
		}
		String title = titleText2;
		if ((viewMode == MODE_LEVEL2) && (titleText2 != null) && (titleText2.length() > 2)) {
			title = titleText2;
		}
		((TextView)headerLayout.getChildAt(0)).setText(title);
		((TextView)headerLayout.getChildAt(0)).setTextColor(CommonUtil.colorYellow);
		LinearLayout.LayoutParams titleParams;
		if (viewMode == MODE_MAIN)
		{
			if (CStock.instance.getScreenMode() == 2) {
				titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				titleParams.weight = 1.0F;
				if (isLandscape);
				titleParams.weight = 0.98F;
			}
			else {
				titleParams = null;
			}
		}
		else if (viewMode == MODE_LEVEL2) {
			if (CStock.instance.getScreenMode() == 2) {
				titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				titleParams.weight = 1.0F;
				if (isLandscape);
				titleParams.weight = 0.98F;
			}
			else {
				titleParams = null;
			}
		}
		else
		{
			titleParams = null;
		}

		if (titleParams != null) {
			titleParams.topMargin = 2;
			titleParams.leftMargin = 2;
			titleParams.rightMargin = 2;
			titleParams.bottomMargin = 2;
			((TextView)headerLayout.getChildAt(0)).setLayoutParams(titleParams);
			((TextView)headerLayout.getChildAt(0)).setPadding(1, 5, 1, 5);
		}
		if (headerState == SORT_ACTIVE) {
			((TextView)headerLayout.getChildAt(0)).setBackgroundDrawable(getResources().getDrawable(R.drawable.grid_header_first_bg));
		}

		// Recomputed here because the key handlers and setSortKey change only firstColumn.
		lastColumn = (firstColumn + visibleColumns - 1);
		clampColumnWindow();

		int col = firstColumn;
		while (col <= lastColumn) {
			// The child index is the column's place in the window plus one for the title. For
			// example, with firstColumn 2, column 3 uses child 2.
			TextView cell = (TextView)headerLayout.getChildAt(col + 1 - firstColumn);
			if ((columnNames == null) || (cell == null) || (columnNames.length <= col)) {
				col++;
				continue;
			}
			if (col > columnNames.length)
				return;
			String text = columnNames[col];
			cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.grid_cell_header_bg));
			// Positive match: key 42 gets an up arrow, and every other key except 2 gets a down
			// arrow. The highlight background is used except in block 11.
			if ((sortKey > 0) && (col < columnKeys.length) && (sortKey == columnKeys[col])) {
				if (sortKey == 42) {
					text = text + "↑";
				} else if (columnKeys[col] != 2) {
					text = text + "↓";
				}
				if (blockType != 11)
					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_selected_bg));
				else
					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.grid_cell_bg));
			}
			else if ((sortKey < 0) && (col < columnKeys.length) && (sortKey == -columnKeys[col])) {
				// Negative match: -42 replaces the label with 跌幅 and a down arrow; other keys
				// except 2 get an up arrow.
				if (sortKey == -42) {
					text = "跌幅↓";
				} else if (columnKeys[col] != 2) {
					text = text + "↑";
				}
				if (blockType != 11)
					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_selected_bg));
				else {
					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.grid_cell_bg));
				}
			}

			// Edge cells act as scroll controls when more columns lie beyond that edge. The first
			// visible cell gets a drawable on its left and the refresh listener, the last gets one
			// on its right and the panel listener, and middle cells get an index listener carrying
			// their column.
			if ((col == firstColumn) && (firstColumn > 0)) {
				cell.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.arrow_next), null, null, null);
				cell.setOnClickListener(new GridRefreshClickListener(this));
			} else if ((col == lastColumn) && (lastColumn < columnNames.length - 1)) {
				cell.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_prev), null);
				cell.setOnClickListener(new GridPanelClickListener(this));
			} else {
				cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				cell.setOnClickListener(new GridIndexClickListener(this, col));
			}
			cell.setText(text);
			// Columns 2 and -2 get the plain cell background outside fund lists, where only -2
			// does. In block 11 every column gets it, replacing the sort highlight set above.
			if (((columnKeys[col] == 2) || (columnKeys[col] == -2)) && (blockType != 17))
				cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.grid_cell_bg));
			else if ((blockType == 11) || ((blockType == 17) && (columnKeys[col] == -2))) {
				cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.grid_cell_bg));
			}
			cell.setTextColor(CommonUtil.colorWhite);
			col++;
		}
	}

	/**
	 * Rebuilds the pager row. Its views are created once and only relabelled after that. Both
	 * links appear only when pageSize is less than totalPages, and block 12 always gets an empty
	 * footer.
	 */
	private LinearLayout buildFooter()
	{
		if (footerLayout == null)
		{
			footerLayout = new LinearLayout(getContext());
			footerLayout.setBackgroundColor(CommonUtil.colorHeaderBg);
		}
		footerLayout.removeAllViews();
		LinearLayout footer = footerLayout;
		if (blockType == 12)
			return footerLayout;
		if (pageSize < totalPages){
			if (prevPageView == null)
			{
				// On the first page this link reads 尾页 in place of the previous-page label. The
				// next link likewise reads 首页 on the last page: with pageSize 20, totalPages 45
				// and pageOffset 40, 40 + 20 >= 45 holds.
				prevPageView = createTextItem(pageOffset == 0 ? "尾页" : "<上一页");
				prevPageView.setTextSize(CommonUtil.textSizeLarge + 5);
				prevPageView.setTextColor(CommonUtil.colorLightRed);
				prevPageView.setOnClickListener(new GridPagePrevClickListener(this));
			}
			else
			{
				prevPageView.setText(pageOffset == 0 ? "尾页" : "<上一页");
			}
			if (footer != null)
			{
				// Inserted at index 0 so it sits before the next-page link added below.
				footer.addView(prevPageView, 0);
			}
		}
		if (pageSize < totalPages)
		{
			if (nextPageView == null)
			{
				nextPageView = createTextItem((pageOffset + pageSize >= totalPages) ? "首页" : "下一页>");
				nextPageView.setTextSize(CommonUtil.textSizeLarge + 5);
				nextPageView.setTextColor(CommonUtil.colorLightRed);
				nextPageView.setOnClickListener(new GridPageNextClickListener(this));
			}
			else
			{
				nextPageView.setText((pageOffset + pageSize >= totalPages) ? "首页" : "下一页>");
			}
			if (footer != null)
				footer.addView(nextPageView);
		}
		return footer;
	}

	/**
	 * Stores the remembered sort keys under sortid or sortidL2, writing the current sortKey in
	 * place of the entry at sortIndex. The record holds the key string, an int computed from the
	 * bytes written so far plus 4, the marker x, then one short per key, the same order
	 * loadSortConfig reads. Returns true only when the save completed.
	 */
	private boolean saveSortConfig()
	{
		boolean bRet = false;

		DbStore db = DbStore.open(CStock.instance, "emstock.db", "estock");

		String str = null;
		ByteWriter w = null;
		if (viewMode == MODE_MAIN)
			str = "sortid";
		else
			str = "sortidL2";
		int i = sortKeysLevel2.length;
		if (i <= 0)
			bRet = false;
		else
			try {
				// Removes the old record before the new one is written.
				db.delete(str);
				w = new ByteWriter();
				w.write(str);
				w.write(4 + w.getBytes().length);
				w.write("x");
				for (int j = 0; j < i; j++) {
					short key = sortKeysLevel2[j];
					if (j == sortIndex)
						key = sortKey;
					w.write(key);
				}
				w.stream.close();
				db.save(str, w.stream.toByteArray());
				w.close();
				bRet = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}

		return bRet;
	}

	/**
	 * Reads the saveSortConfig record into sortKeysLevel2 and returns true when one was read to
	 * the end. It returns false when the database or record is missing, and also when reading
	 * throws; keys read before the exception stay in the array.
	 */
	private boolean loadSortConfig()
	{
		int i = 0;
		boolean bRet = false;

		if (DbStore.exists(CStock.instance, "emstock.db"))
		{
			DbStore db = null;
			try {
				db = DbStore.open(CStock.instance, "emstock.db", "estock");
				String str1 = null;

				if (viewMode == MODE_MAIN)
					str1 = "sortid";
				else {
					str1 = "sortidL2";
				}
				   
				bRet = false;
				byte[] arr = db.get(str1);
				if (arr != null) {
					ByteReader r = new ByteReader(str1, arr);

					// Skips the stored key name and the length int that precede the marker.
					r.readString();
					r.readInt();
					String str2 = r.readString();
					// "x" marks the current format; otherwise the last key was stored as text
					if (str2.equals("x")) {
						for (i = 0; i < sortKeysLevel2.length; i++) {
							sortKeysLevel2[i] = r.readShort();
						}
					}
					else {
						// Without the marker, the string holds the last key as text and the shorts
						// fill the remaining slots backward. With four keys, text 93 sets slot 3,
						// then shorts fill slots 2, 1 and 0.
						i = sortKeysLevel2.length - 1;
						sortKeysLevel2[i] = Short.parseShort(str2);
						for (int k = i - 1; k >= 0; k--) {
							sortKeysLevel2[k] = r.readShort();
						}
					}
					r.close();
					bRet = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}

		}

		return bRet;
	}

	/**
	 * Saves only when the current key differs from the remembered key for this family, and never
	 * for blocks 11, 12 and 13.
	 */
	@Override
	public final void clearState()
	{
		super.clearState();
		if ((blockType != 12) && (blockType != 11) && (blockType != 13) && 
			(sortKey != sortKeysLevel2[sortIndex]))
			saveSortConfig();
	}

	/**
	 * Detaches the header bar, drops the adapter, and dismisses and clears the pop-up.
	 */
	@Override
	public final void release()
	{
		super.release();
		if (headerBar != null) {
			removeView(headerBar);
			headerBar = null;
		}
		listAdapter = null;
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Labels each entry of sortOptions and shows them in a dialog. The listener gets the same
	 * array, so a chosen position maps back to its key. Fund lists use four fixed labels in place
	 * of describeField.
	 */
	public final void showSortDialog()
	{

		CharSequence[] sequenceOptions = null;
		if (sortOptions != null)
		{
			int i = sortOptions.length;
			if (sortOptions != sortOptionsFund)
			{
				sequenceOptions = new CharSequence[i];
				int k = 0;
				if (blockType == 12)
				{
					sequenceOptions[0] = "默认排序";
					// Overwrites the first entry of this grid's own copy with 0, so the shared
					// static array keeps its first key for every later grid.
					sortOptions = (short[]) sortOptions.clone();
					sortOptions[0] = 0;
					k = 1;
				}
				for (int j = k; j < i; j++)
					sequenceOptions[j] = StockData.describeField(sortOptions[j]);
			}
			else
			{
				sequenceOptions = new String[] { "净值-降序", "净值-升序", "涨幅", "跌幅" };
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

			builder.setTitle("排列顺序");
			builder.setItems(sequenceOptions, new GridOptionDialogListener(this, sortOptions));
			builder.create().show();
		}
	}

	/**
	 * Moves the window one column right while a key lies past lastColumn; refreshList then
	 * recomputes lastColumn. It always returns true, so onKeyDown treats the key as handled.
	 */
	protected final boolean scrollColumnRight() {
		int i = firstColumn;
		if (lastColumn < columnKeys.length - 1)
			firstColumn++;
		if (firstColumn != i)
			refreshList(false);
		return true;
	}

	public final void showFrom(CBlock block, short type, String title, short key)
	{
		showFromMode(block, type, title, key, 0);
	}

	/**
	 * Stores the parent and mode before calling setupBlock, because setupBlock branches on
	 * viewMode. The width comes from the running activity.
	 */
	public final void showFromMode(CBlock block, short type, String title, short key, int mode)
	{
		parentBlock = block;
		viewMode = mode;
		setupBlock(type, title, key, CStock.instance.getScreenWidth());
	}

	/**
	 * Writes the request body in this order: dataFlag, type (plus the title for negative types),
	 * sortIndex and sortKey as bytes, the row count, pageOffset, the id list, then one int per
	 * cached row. getBlockType must match this layout.
	 */
	@Override
	public final void writeData(DataOutputStream out) {
		try {
			loadingFlag = false;
			out.writeInt(dataFlag);
			out.writeByte((byte)blockType);
			if (blockType < 0) {
				CommonUtil.writeCharArray(out, titleText2);
			}
			out.writeByte(sortIndex);
			out.writeByte((byte)sortKey);
			// In screen mode 1 without a menu block in the control slot, 10 more rows are
			// requested, for example 30 where pageSize is 20. pageSize is then set to 20, so the
			// bonus applies to this request only.
			if ((!(findView(R.id.block_control) instanceof CBlockMenu)) && (CStock.instance.getScreenMode() == 1))
				pageSize += 10;
			out.writeByte((byte)(pageSize2 * pageSize));
			pageSize = 20;
			out.writeShort(pageOffset);
			short s1 = 0;
			if (dataIds != null) {
				s1 = (short)dataIds.length;
			}
			out.writeShort(s1);
			for (short s2 = 0; s2 < s1; s2 =(short) (s2 + 1))
				out.writeInt(dataIds[s2]);
			// A cached row's code is sent only when the row has a positive prevClose and dataFlag
			// is positive; otherwise 0 is sent, so the count always matches itemCount.
			out.writeByte((byte)itemCount);
			for (int i = 0; i < itemCount; i++)
			{
				if ((items[i] != null) && (items[i].prevClose > 0) && (dataFlag > 0))
					out.writeInt(items[i].code);
				else
					out.writeInt(0);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Sets the sort key, going back to the first page and clearing the request only on a change.
	 * It then moves the window so the sorted column shows with one column before it. Example with
	 * the 12 stock columns and 5 visible: key 46 at index 8 gives firstColumn 7, and since 7 + 5 >
	 * 11, firstColumn is set to 12 - 5 = 7.
	 */
	public final void setSortKey(short key) { short s = sortKey;
		sortKey = key;
		if (s != sortKey) {
			pageOffset = 0;
			resetRequest();
		}
		int i = 0;
		if (columnKeys != null)
			i = columnKeys.length;
		int j = 0;
		while ((j < i) && 
			(sortKey != columnKeys[j]) && 
			(sortKey != -columnKeys[j])) {
			j++;
		}
		if (j < i) {
			firstColumn = (j - 1);
			if (firstColumn < 0)
				firstColumn = 0;
			if (firstColumn + visibleColumns > columnKeys.length - 1)
				firstColumn = (columnKeys.length - visibleColumns);
		}
		// Key 0 means no sort, so the view returns to the first page and the first column.
		if (key == 0) {
			pageOffset = 0;
			firstColumn = 0;
		}
	}

	/**
	 * Shows a type with no parent, in main mode, with no sort key, sizing columns as for a
	 * 320-pixel screen, which gives 3 columns.
	 */
	public final void showDefault(short type, String title)
	{
		parentBlock = null;
		viewMode = 0;
		setupBlock(type, title, (short)0, 320);
	}

	@Override
	public final void refreshOnFlag(boolean reinit)
	{
		if (reinit)
			init();
		else
			refreshList(false);
	}

	/**
	 * Takes on another grid's setup through showFromMode, then uses that grid's items array
	 * itself, along with its column and page position, and redraws.
	 */
	@Override
	public final boolean copyFrom(CBlock block)
	{
		boolean bool = false;
		if (!(block instanceof CBlockGrid))
		{
			bool = false;
		}
		else if (super.copyFrom(block))
		{
			showFromMode(block.parentBlock, ((CBlockGrid)block).blockType, ((CBlockGrid)block).titleText2, ((CBlockGrid)block).sortKey, ((CBlockGrid)block).viewMode);
			items = ((CBlockGrid)block).items;
			firstColumn = ((CBlockGrid)block).firstColumn;
			pageOffset = ((CBlockGrid)block).pageOffset;
			canGoBack();
			refreshList(false);
			bool = true;
		}
		return bool;
	}

	/**
	 * Decodes one reply. Flag 0x2 stops the network thread, and flag 0x1 says a body follows. The
	 * body holds a 2-bit data type, the 18-bit dataFlag, the total and row counts, then per row a
	 * code, update id, optional market, a precision bit and a full-data bit, followed by fields
	 * chosen by viewMode and data type. A refresh is posted afterwards, even after an exception,
	 * except on the early page return below.
	 */
	@Override
	public final boolean readData(DataInputStream in, NetworkThread thread)
	{
		try {
			byte flags = in.readByte();
			if ((flags & 0x2) != 0) {
				thread.stopped = true;
			}
			if ((flags & 0x1) != 0) {
				BitReader reader = new BitReader(in);
				byte dataType = (byte)reader.readBits(2, true);
				dataFlag = reader.readBits(18, true);
				int previousTotalPages = totalPages;
				totalPages = reader.readValue(BitReader.FIELD_COUNT, null, false);
				// The requested page lies past the end, so the offset moves to the start of the
				// last page, dataFlag is cleared and the request is marked pending. It returns
				// false without a refresh. Example: totalPages 45, pageSize 20 and pageOffset 60
				// give (44 / 20) * 20 = 40.
				if ((totalPages > 0) && (pageOffset >= totalPages)) {
					pageOffset = ((totalPages - 1) / pageSize * pageSize);
					dataFlag = 0;
					request.pending = true;
					return false;
				}
				// With no current count, the whole buffer is copied, so rows left from an earlier
				// reply can still match by code.
				int oldCount = itemCount;
				if ((oldCount == 0) && (items != null)) {
					oldCount = items.length;
				}
				// keep the previous rows so entries sent without full data can reuse them
				StockData[] oldItems = new StockData[oldCount];
				for (int n = 0; (n < oldCount) && (items[n] != null); n++) {
					oldItems[n] = new StockData();
					oldItems[n].code = items[n].code;
					oldItems[n].prevClose = items[n].prevClose;
					oldItems[n].baseValue = items[n].baseValue;
					oldItems[n].name = items[n].name; }
				itemCount = reader.readValue(BitReader.FIELD_COUNT, null, false);

				if (itemCount > maxItems)
					itemCount = maxItems;
				int index = 0;
				while (index < itemCount) {
					items[index].code = reader.readBits(32, true);

					PackedDecimal infoId = reader.readDecimal(BitReader.FIELD_INFO_ID, null);
					items[index].lastUpdate = infoId.toLong();
					items[index].time = dataFlag;
					if (blockType == 18) {
						items[index].market = (short)reader.readBits(16, true);
					}

					// Precision bit: 0 means 1 and 1 means 10. Stored prices are decoded values
					// times precision, and the base divides prevClose by it. Example: prevClose
					// 1230 with precision 10 gives base 123, and a decoded price of 125 is stored
					// as 1250.
					if ((byte)reader.readBits(1, true) == 0)
						items[index].precision = 1;
					else {
						items[index].precision = 10;
					}

					// When the full-data bit is set, prevClose, a base value (for data types 0 and
					// 1) and the name follow. Otherwise they are copied from the old row with the
					// same code, or left as the buffer holds them when no code matches.
					if ((byte)reader.readBits(1, true) != 0)
					{
						items[index].prevClose = reader.readValue(BitReader.FIELD_PREV_CLOSE, null, false);
						if (StockData.isFundCode((long)items[index].code)) {
							items[index].openInterestPrev = items[index].prevClose;
						}
						int base = items[index].prevClose / items[index].precision;

						if ((dataType == 1) || (dataType == 0)) {
							int price = reader.readValue(BitReader.FIELD_PRICE, Integer.valueOf(base), false);
							items[index].baseValue = (price * items[index].precision);
						}
						// The name is read as 16-bit chars. A negative length aborts decoding
						// through the catch below, and the builder's starting capacity is capped
						// at 64 whatever the length.
						int nameLength = reader.readValue(BitReader.FIELD_NAME_LENGTH, null, false);
						if (nameLength < 0) {
							throw new IOException("invalid name length: " + nameLength);
						}
						StringBuilder nameChars = new StringBuilder(Math.min(nameLength, 64));
						for (int c = 0; c < nameLength; c++) {
							nameChars.append((char)reader.readBits(16, true));
						}
						items[index].name = nameChars.toString();
						// Fills empty labels in the local lists with the name the server sent.
						if (blockType == 12) {
							int found = CommonUtil.findIndexByCode(CommonUtil.historyByName, items[index].code);
							if (found >= 0) {
								FieldInfo entry = (FieldInfo)CommonUtil.historyByName.elementAt(found);
								if (entry.label.length() <= 0)
									entry.label = items[index].name;
							}
						}
						if (blockType == 13) {
							int found = CommonUtil.findIndexByCode(CommonUtil.historyList, items[index].code);
							if (found >= 0) {
								FieldInfo entry = (FieldInfo)CommonUtil.historyList.elementAt(found);
								if (entry.label.length() <= 0)
									entry.label = items[index].name;
							}
						}
					} else {
						for (int old = 0; old < oldCount; old++) {
							if (items[index].code != oldItems[old].code)
								continue;
							items[index].prevClose = oldItems[old].prevClose;
							items[index].name = oldItems[old].name;
							items[index].baseValue = oldItems[old].baseValue;
							break;
						}
					}
					// Recomputed because prevClose may have just come from the old row.
					int base = items[index].prevClose / items[index].precision;
					if (viewMode == MODE_MAIN)
					{
						// Data type 1 reads the last price against the base plus two rates. Type 3
						// reads an average, a last price relative to it, volume, amount and the
						// open-interest group. Any other type reads the same price pair with
						// volume, amount, volume ratio, rate and amplitude, plus a 5-day rate when
						// the type is 0.
						if (dataType == 1)
						{
							int price = reader.readValue(BitReader.FIELD_PRICE, Integer.valueOf(base), false);
							items[index].last = (price * items[index].precision);
							items[index].turnoverRate = reader.readValue(BitReader.FIELD_RATE, null, false);
							items[index].turnoverRate5 = reader.readValue(BitReader.FIELD_RATE, null, false);
						}
						else if (dataType == 3)
						{
							int average = reader.readValue(BitReader.FIELD_PRICE, Integer.valueOf(base), false);
							int price = reader.readValue(BitReader.FIELD_PRICE_DELTA, Integer.valueOf(average), false);
							items[index].last = (price * items[index].precision);
							items[index].avgPrice = (average * items[index].precision);
							items[index].volume = reader.readDecimal(BitReader.FIELD_VOLUME, null);
							items[index].turnover = reader.readDecimal(BitReader.FIELD_AMOUNT, null);
							items[index].currentOpenInterest = reader.readValue(BitReader.FIELD_OPEN_INTEREST, null, false);
							items[index].dailyOpenInterest = reader.readValue(BitReader.FIELD_OPEN_INTEREST, null, false);
							items[index].openInterest = reader.readValue(BitReader.FIELD_OPEN_INTEREST, null, false);
							items[index].basisRate = reader.readValue(BitReader.FIELD_OPEN_INTEREST, null, false);
							items[index].basis = reader.readValue(BitReader.FIELD_OPEN_INTEREST, null, false);
							items[index].openInterestPrev = reader.readValue(BitReader.FIELD_VOLUME, null, false);
							items[index].askCount = reader.readValue(BitReader.FIELD_VOLUME, null, false);
						}
						else
						{
							int average = reader.readValue(BitReader.FIELD_PRICE, Integer.valueOf(base), false);
							int price = reader.readValue(BitReader.FIELD_PRICE_DELTA, Integer.valueOf(average), false);
							items[index].last = (price * items[index].precision);
							items[index].avgPrice = (average * items[index].precision);
							items[index].volume = reader.readDecimal(BitReader.FIELD_VOLUME, null);
							items[index].turnover = reader.readDecimal(BitReader.FIELD_AMOUNT, null);
							items[index].volumeOverride = reader.readValue(BitReader.FIELD_VOLUME_RATIO, null, false);
							items[index].turnoverRate = reader.readValue(BitReader.FIELD_RATE, null, false);
							items[index].amplitude = reader.readValue(BitReader.FIELD_AMPLITUDE, null, false);
							if (dataType == 0) {
								items[index].turnoverRate5 = reader.readValue(BitReader.FIELD_RATE, null, false);
							}
						}
					}
					else if (viewMode == MODE_LEVEL2)
					{
						// Level-2 rows read the price pair and a 5-day rate. The two amounts are
						// divided by precision, and the three day-count fields are narrowed to
						// int.
						int average = reader.readValue(BitReader.FIELD_PRICE, Integer.valueOf(base), false);
						int price = reader.readValue(BitReader.FIELD_PRICE_DELTA, Integer.valueOf(average), false);
						items[index].last = (price * items[index].precision);
						items[index].avgPrice = (average * items[index].precision);
						items[index].turnoverRate5 = reader.readValue(BitReader.FIELD_RATE, null, false);

						PackedDecimal decimal = reader.readDecimal(BitReader.FIELD_AMOUNT, null);
						items[index].dayBuyIn = (decimal.toLong() / items[index].precision);
						decimal = reader.readDecimal(BitReader.FIELD_AMOUNT, null);
						items[index].fiveDayNetBuy = (decimal.toLong() / items[index].precision);
						decimal = reader.readDecimal(BitReader.FIELD_DAY_COUNT, null);
						items[index].continuousBuy = ((int)decimal.toLong());
						decimal = reader.readDecimal(BitReader.FIELD_DAY_COUNT, null);
						items[index].tenDayOpenInterest = ((int)decimal.toLong());
						decimal = reader.readDecimal(BitReader.FIELD_DAY_COUNT, null);
						items[index].twentyDayOpenInterest = ((int)decimal.toLong());
					}
					// Resets a selection that no longer fits the new row count.
					if ((selectedIndex2 < 0) || (selectedIndex2 >= itemCount))
						selectedIndex2 = 0;

					index++;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.post(new GridRefreshRunnable(this));

		return true;
	}

	/**
	 * Moves the window one column left when it is not already at column 0. It always returns true.
	 */
	protected final boolean scrollColumnLeft()
	{
		int i = firstColumn;
		if (firstColumn > 0)
			firstColumn -= 1;
		if (firstColumn != i)
			refreshList(false);
		return true;
	}

	/**
	 * Steps forward and wraps to row 0 after the last row. With itemCount 0 it returns items[0].
	 */
	public final StockData nextItem() {
		selectedIndex2 += 1;
		if (selectedIndex2 >= itemCount)
			selectedIndex2 = 0;
		return items[selectedIndex2];
	}

	/**
	 * Steps back, wrapping from row 0 to row itemCount - 1.
	 */
	public final StockData previousItem() {
		selectedIndex2 -= 1;
		if (selectedIndex2 < 0)
			selectedIndex2 = (itemCount - 1);
		return items[selectedIndex2];
	}

	@Override
	public final void init() {
		super.init();
		refreshList(false);
		canGoBack();
	}

	/**
	 * Shows or hides the menu grid above the footer; rule 2 is RelativeLayout.ABOVE. Showing
	 * creates the grid once with gridItems as its data and adds it again. Hiding removes it and
	 * drops the reference, so the next show builds a new one.
	 */
	public final void toggleGridView(boolean show)
	{
		contentView.getWidth();
		contentView.getBottom();
		if (show)
		{
			if (gridView != null)
				contentView.removeView(gridView);
			if (gridView == null)
			{
				gridView = new GridView(getContext());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				params.addRule(2, R.id.footer);
				gridView.setLayoutParams(params);
				gridView.setBackgroundResource(R.drawable.menu_grid_bg);
				gridView.setNumColumns(5);
				gridView.setVerticalSpacing(5);

				gridView.setAdapter(new DrawableItemAdapter(this, getContext(), gridItems));
			}
			contentView.addView(gridView);
		}
		else if (gridView != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(2, R.id.footer);
			gridView.setLayoutParams(params);
			contentView.removeView(gridView);
			gridView = null;
		}
	}

	/**
	 * Creates the header layout and list view on first use, then refills listRows from the first
	 * itemCount rows. column0_one holds the name, or the formatted code when the name is empty.
	 * cgrid_columnN holds the formatted value of columnKeys[firstColumn + N - 1], with a matching
	 * color entry. The footer is attached once, and modalFlag forces a new adapter.
	 */
	public final void refreshList(boolean modalFlag)
	{
		if (headerLayout == null)
		{
			LinearLayout layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Gravity value 17 is Gravity.CENTER.
			params.gravity = 17;
			layout.setLayoutParams(params);
			headerLayout = layout;
			headerLayout.setBackgroundDrawable(getResources().getDrawable(this.backgroundResId));

			addView(headerLayout);
		}
		// Called before the buffer check, so the header is drawn even when no rows exist.
		refreshHeader();
		if ((items == null) || (items.length == 0))
			return;
		// An existing list only gets its footer relabelled; a new list gets the touch listener
		// that handles swipes.
		if (listView != null) {
			buildFooter();
		} else {
			listView = createListView();
			listView.setLongClickable(true);
			listView.setOnTouchListener(new GridTouchListener(this));
			addView(listView);
		}
		if (listRows == null) {
			listRows = new ArrayList();
		}
		listRows.clear();
		// One QuoteCell serves every cell. market and limit are set per row, so comparisons use
		// that row's prevClose.
		QuoteCell quoteCell = new QuoteCell(paint);
		for (int i = 0; i < itemCount; i++) {
			if (items[i] == null)
				continue;
			HashMap row = new HashMap();
			quoteCell.market = items[i].code;
			quoteCell.limit = items[i].prevClose;
			if ((items[i].name != null) && (items[i].name.length() != 0))
				row.put("column0_one", items[i].name);
			else {
				quoteCell.column = -2;
				quoteCell.value = items[i].code;
				row.put("column0_one", quoteCell.formatText());
			}
			row.put("column0_onecolor", Integer.valueOf(CommonUtil.colorWhite));
			row.put("column0_infoid", Long.valueOf(items[i].lastUpdate));
			// k starts at -1, and each key family maps to a color. Price-like keys compare the
			// value with prevClose, change-like keys compare it with 0, and keys not listed keep
			// -1.
			int k = -1;
			for (int m = firstColumn; m <= lastColumn; m++) {
				quoteCell.column = columnKeys[m];
				quoteCell.value = items[i].getField(quoteCell.column);

				// Example: with firstColumn 2, column 3 is written as cgrid_column2.
				row.put("cgrid_column" + (m + 1 - firstColumn), quoteCell.formatText());
				String str = "cgrid_column" + (m + 1 - firstColumn) + "color";
				k = -1;
				if (quoteCell.column == -2)
					k = CommonUtil.codeColor;
				else if ((quoteCell.column == 0) || (quoteCell.column == 1) || (quoteCell.column == 3) || (quoteCell.column == 4) || (quoteCell.column == 2) || ((quoteCell.column >= 51) && (quoteCell.column <= 70)) || (quoteCell.column == 39) || (quoteCell.column == 94))
					k = CommonUtil.pickCompareColor((int)quoteCell.value, quoteCell.limit);
				else if ((quoteCell.column == 5) || (quoteCell.column == 29) || (quoteCell.column == -5) || (quoteCell.column == -6) || ((quoteCell.column >= 71) && (quoteCell.column <= 90)))
				{
					if (quoteCell.column == -6)
						k = CommonUtil.pickCompareColor((int)quoteCell.value, 0);
					else if (quoteCell.column == 29)
						k = CommonUtil.colorGreen;
					else
						k = (quoteCell.column == -5) ? CommonUtil.colorRed : CommonUtil.colorGold;
				}
				else
				{
					if (quoteCell.column == 6) {
						k = CommonUtil.colorAccent;
					} else if ((quoteCell.column == 20) || (quoteCell.column == 21))
						k = (quoteCell.value == 0L) ? CommonUtil.colorWhite : quoteCell.value > 0L ? CommonUtil.colorRed : CommonUtil.colorGreen;
					else if ((quoteCell.column == 22) || (quoteCell.column == 24) || (quoteCell.column == 25))
						k = CommonUtil.colorWhite;
					else if (quoteCell.column == -105) {
						k = CommonUtil.colorAccent;
					} else if (quoteCell.column == -104) {
						k = CommonUtil.colorGold;
					} else if ((quoteCell.column == -9) || (quoteCell.column == -10) || (quoteCell.column == -11))
						k = (quoteCell.column == -11) ? CommonUtil.pickCompareColor(quoteCell.direction, 0) : CommonUtil.colorWhite;
					else if ((quoteCell.column == 20) || (quoteCell.column == 21))
						k = (quoteCell.value == 0L) ? CommonUtil.colorWhite : quoteCell.value > 0L ? CommonUtil.colorRed : CommonUtil.colorGreen;
					else if ((quoteCell.column == 22) || (quoteCell.column == 24) || (quoteCell.column == 25))
						k = CommonUtil.colorWhite;
					else if (quoteCell.column == -105) {
						k = CommonUtil.colorAccent;
					} else if (quoteCell.column == -104) {
						k = CommonUtil.colorGold;
					} else if ((quoteCell.column == 27) || (quoteCell.column == -8)) {
						k = CommonUtil.colorGold;
					} else if (quoteCell.column == 41)
						k = CommonUtil.pickCompareColor((int)quoteCell.value, 0);
					else if ((quoteCell.column == 42) || (quoteCell.column == 93) || (quoteCell.column == 46) || (quoteCell.column == 48) || (quoteCell.column == -7) || (quoteCell.column == 1003))
					{
						k = CommonUtil.pickCompareColor((int)quoteCell.value, 0);
					} else if (quoteCell.column == 91)
						k = CommonUtil.colorGold;
					else if (quoteCell.column == 92)
						k = CommonUtil.colorGold;
					else if (quoteCell.column == 40)
						k = CommonUtil.colorGold;
					else if (quoteCell.column == 1000) {
						k = CommonUtil.colorWhite;
					} else if ((quoteCell.column == 1006) || (quoteCell.column == 1007) || (quoteCell.column == 1008) || (quoteCell.column == 1012))
					{
						k = CommonUtil.colorGold;
					} else if ((quoteCell.column == 1010) || (quoteCell.column == 1009)) {
						k = CommonUtil.colorAccent;
					} else if ((quoteCell.column == 1001) || (quoteCell.column == 1002))
					{
						k = CommonUtil.pickCompareColor((int)quoteCell.value, 0);
					} else if ((quoteCell.column == 1004) || (quoteCell.column == 1005))
					{
						k = CommonUtil.pickCompareColor((int)quoteCell.value, 0);
					} else if (quoteCell.column == 97) {
						k = CommonUtil.colorRed;
					} else if (quoteCell.column == 98) {
						k = CommonUtil.colorNeutral;
					} else if (quoteCell.column == 99) {
						k = CommonUtil.colorGreen;
					} else if ((quoteCell.column == -100) || (quoteCell.column == 1011) || (quoteCell.column == 7)) {
						k = CommonUtil.volumeColor;
					} else if ((quoteCell.column == 12) || (quoteCell.column == 13) || (quoteCell.column == 14) || (quoteCell.column == 16) || (quoteCell.column == 17) || (quoteCell.column == 18) || (quoteCell.column == 19)) {
						k = CommonUtil.volumeColor;
						if ((quoteCell.column == 18) || (quoteCell.column == 19)) {
							k = (quoteCell.value > 0L) ? CommonUtil.colorRed : CommonUtil.colorGreen;
						}
						else if (quoteCell.column == 16) {
							if (quoteCell.value > quoteCell.limit)
								k = CommonUtil.colorRed;
							else
								k = CommonUtil.colorGreen;
						}
					}
				}

				row.put(str, Integer.valueOf(k));
			}
			listRows.add(row);
		}
		// Built and attached only once; later calls reuse the same footer through buildFooter.
		if (footerLayout == null)
		{
			footerLayout = buildFooter();
			listView.addFooterView(footerLayout, null, false);
		}
		if (modalFlag)
			listAdapter = null;
		if (listAdapter == null) {
			// Only the name and the first four cgrid columns are mapped to view ids here.
			String[] arrayOfString = { "column0_one", "cgrid_column1", "cgrid_column2", "cgrid_column3", "cgrid_column4" };
			int[] arrayOfInt = { R.id.grid_row_text1, R.id.grid_row_text2, R.id.grid_row_text3, R.id.grid_row_text4, R.id.grid_row_text5 };
			listAdapter = new GridRowAdapter(this, getContext(), listRows, isLandscape ? R.layout.cblockgrid_row_land : R.layout.cblockgrid_row_port, arrayOfString, arrayOfInt);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new GridItemPicClickListener(this));
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Sorts by the column at the given index, or clears the sort for an index out of range.
	 * Picking the current key again flips its sign, for example 42 becomes -42. In non-fund lists,
	 * picking key 2 or -2 restores the previous key, makes no request and returns false.
	 */
	public final boolean selectColumn(int column)
	{
		boolean bRet = true;
		short s = sortKey;

		if ((column >= 0) && (column < columnKeys.length))
			sortKey = columnKeys[column];
		else {
			sortKey =  0 ;
		}
		if (sortIndex == 2) {
			if (s != sortKey) {
				pageOffset = 0;
				resetRequest();
			} else {
				sortKey = (short)(-s);
				pageOffset = 0;
				resetRequest();
			}

		}
		else if ((sortKey == -2) || (sortKey == 2)) {
			sortKey = s;
			bRet = false;
		} else if (s != sortKey) {
			pageOffset = 0;
			resetRequest();
		} else {
			sortKey = (short)(-s);
			pageOffset = 0;
			resetRequest();
		}
		return bRet;
	}

	/**
	 * Starts the request and, unless it was cancelled, shows the progress dialog, creating it
	 * first if needed.
	 */
	@Override
	public final void loadData() {
		requestData();
		if (!cancelled)
		{
			if (progressDialog == null)
				showLoading();
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
	}

	/**
	 * Fills the subtitle bar with tabs for the list family and selects the tab matching blockType.
	 * Blocks 12 and 13 get the two personal lists, and blocks 11, 17 and 19 get six market tabs.
	 * It returns true whenever the bar exists, even when no tabs were added.
	 */
	@Override
	protected final boolean canGoBack()
	{
		boolean bRet = false;
		if (subTitleBar == null) {
			bRet = false;
		} else {
			subTitleBar.clear();
			subTitleBar.setPageSize(4);
			TextView selected = null;
			if ((blockType == 12) || (blockType == 13)) {
				TextView item = createTextItem("我的自选");
				item.setOnClickListener(new GridReadZxgClickListener(this));
				if (blockType == 12)
					selected = item;
				subTitleBar.addItem(item);
				item = createTextItem("最近浏览");
				item.setOnClickListener(new GridSecondaryClickListener(this));
				if (blockType == 13)
					selected = item;
				subTitleBar.addItem(item);

				subTitleBar.setPadding(0, 1, 0, 1);
				subTitleBar.relayout();
				subTitleBar.selectItem((View)selected);
				menuItemZxg.setSelected(true);
			} else if ((blockType == 11) || (blockType == 17) || (blockType == 19)) {
				subTitleBar.setPageSize(6);
				TextView item = createTextItem("大盘");
				item.setOnClickListener(new GridOpenGridClickListener(this));
				if (blockType == 11)
					selected = item;
				subTitleBar.addItem(item);
				item = createTextItem("资金");
				item.setOnClickListener(new GridOpenListClickListener(this));
				// When the first tab did not match, the second becomes the selection; the fund and
				// futures checks below then replace it for 17 and 19.
				if (selected == null)
					selected = item;
				subTitleBar.addItem(item);
				item = createTextItem("涨跌");
				item.setOnClickListener(new GridOpenSecondListClickListener(this));
				subTitleBar.addItem(item);
				item = createTextItem("板块");
				item.setOnClickListener(new GridOpenListAbClickListener(this));
				if ((blockType == 16) || (blockType == 14) || (blockType == 15)) {
					selected = item;
				}
				subTitleBar.addItem(item);
				item = createTextItem("基金");
				item.setOnClickListener(new GridOpenSortGridClickListener(this));
				if (blockType == 17) {
					selected = item;
				}
				subTitleBar.addItem(item);
				item = createTextItem("期货");
				item.setOnClickListener(new GridOpenTypeGridClickListener(this));
				if (blockType == 19) {
					selected = item;
				}
				subTitleBar.addItem(item);
				subTitleBar.setPadding(0, 1, 0, 1);
				subTitleBar.relayout();
				subTitleBar.selectItem((View)selected);
				menuItemMarket.setSelected(true);
			}
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Redraws from cached data and marks the menu item for this list family as selected.
	 */
	@Override
	public final void onHide()
	{
		super.onHide();
		refreshData();
		if ((blockType == 12) || (blockType == 13)) {
			if (menuItemZxg != null)
				menuItemZxg.setSelected(true);
		} else if (menuItemMarket != null)
			menuItemMarket.setSelected(true);
		return;
	}

	@Override
	public final void refreshData()
	{
		refreshList(false);
	}

	/**
	 * Back closes the menu grid first. Otherwise, for block 12 in level-2 mode it reloads the main
	 * view; otherwise it goes back, unless the current block is a menu, in which case the key is
	 * reported unhandled. Menu toggles the grid, and left and right scroll the columns. A null
	 * event is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bHandled = true;
		if (event == null) {
			bHandled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gridVisible)
			{
				toggleGridView(!gridVisible);
				gridVisible = (!gridVisible);
			}
			else if ((viewMode == MODE_LEVEL2) && (blockType == 12))
			{
				viewMode = MODE_MAIN;
				showFromMode(null, (short)12, "", (short)0, viewMode);
				refreshList(false);
				loadData();
			}
			else
			{
				if (!(BlockManager.instance.currentBlock instanceof CBlockMenu))
					BlockManager.instance.backAndRefresh();
				else
					bHandled = false;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			toggleGridView(!gridVisible);
			gridVisible = (!gridVisible);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			bHandled = scrollColumnLeft();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			bHandled = scrollColumnRight();
		} else
		{
			bHandled = super.onKeyDown(keyCode, event);
		}
		return (bHandled);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bHandled = true;
		// Gestures come first; the base class sees only touches the detector does not consume.
		if (this.gestureDetector.onTouchEvent(event))
			bHandled = true;
		else
			bHandled = super.onTouchEvent(event);
		return (bHandled);
	}

	/**
	 * Returns the byte length of the writeData body: 12 fixed bytes (an int, four bytes and two
	 * shorts), the title bytes for negative types, 4 per id, and 1 plus 4 per row. Example: block
	 * 12 with 3 ids and 3 rows gives 12 + 12 + 13 = 37.
	 */
	@Override
	public final int getBlockType() {
		int n = 12;
		if (blockType < 0) {
			n += CommonUtil.getStringBytes(titleText2);
		}
		if (dataIds != null) {
			n += dataIds.length * 4;
		}
		n += 1 + itemCount * 4;
		return n;
	}

	@Override
	public final short getTypeCode()
	{
		// The request code depends only on the view mode.
		if (viewMode == MODE_LEVEL2)
			return 22005;
		return 21405;
	}

	public final void prepareRequest() { }

	/**
	 * Clears the reply state so the next reply is taken as fresh. For blocks 12 and 13 it loads
	 * codes and names from the local lists straight into items and dataIds, and it rebuilds the
	 * menu grid entries.
	 */
	protected final void resetRequest()
	{
		int i = 0;
		loadingFlag = false;
		dataFlag = 0;
		itemCount = 0;

		if ((blockType == 12) || (blockType == 13)) {
			Vector source;
			int limit;
			if (blockType == 12) {
				// An empty list for block 12 is given two entries, and showIndexDialog is also set
				// when timeZoneOffset is non-zero.
				if (CommonUtil.historyByName.size() == 0) {
					FieldInfo entry = new FieldInfo(1, "上证指数");
					CommonUtil.historyByName.addElement(entry);
					entry = new FieldInfo(1399001, "深证成指");
					CommonUtil.historyByName.addElement(entry);
					if (CommonUtil.timeZoneOffset != 0)
						showIndexDialog = true;
				}
				source = CommonUtil.historyByName;
				limit = maxItems;
			} else {
				source = CommonUtil.historyList;
				limit = pageSize;
			}
			int k = source.size();
			// only the newest entries up to the limit are requested
			if ((limit != 0) && (k > limit)) {
				i = k - limit;
			}
			// Example: 30 entries with a limit of 20 give i = 10, so entries 10..29 fill rows
			// 0..19, and totalPages and itemCount become 20.
			totalPages = (itemCount = k - i);
			dataIds = new int[k - i];
			for (int j = i; j < k; j++) {
				FieldInfo entry = (FieldInfo)source.elementAt(j);
				int i2 = j - i;
				// Writes into existing row slots by index, so items must hold at least k - i rows;
				// the block 12 limit of maxItems matches the buffer size.
				dataIds[i2] = (items[i2].code = entry.id);
				items[i2].name = entry.label;
			}
		}
		gridItems.clear();
		HashMap menuItem;
		// Block 12 gets a view-switch entry whose label names the other mode. Every type except 11
		// gets the sort-order entry.
		if (blockType == 12) {
			menuItem = new HashMap();
			menuItem.put("item_name", viewMode == MODE_MAIN ? "主力统计" : "自选行情");
			menuItem.put("item_id", Integer.valueOf(R.drawable.ic_grid_main_stat));
			menuItem.put("item_listener", new GridSortToggleClickListener(this));
			gridItems.add(menuItem);
		}
		if (blockType != 11) {
			menuItem = new HashMap();
			menuItem.put("item_name", "排列顺序");
			menuItem.put("item_id", Integer.valueOf(R.drawable.ic_grid_sort_order));
			menuItem.put("item_listener", new GridToggleClickListener(this));
			gridItems.add(menuItem);
		}
	}
}
