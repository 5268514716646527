/*
 * Shows an info section as a grid of category labels above a scrolling list of article titles
 * filled from a server reply. setBlock picks the info type and view mode, loadData sends a request
 * only when that type is positive, and writeData encodes the type and mode. readData parses the
 * reply into itemMap keyed by subtype id and posts ListRefreshRunnable. onHide then flattens
 * itemMap into items and rebuilds the title rows. copyFrom and setupTabs build a four-tab bar and
 * click the tab that matches menuIcon.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockItem;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockListInfo extends CBlockGoods
{
    
    /**
     * Parallel to blockIds: the name at index k belongs to the id at index k, and getNameById
     * relies on that pairing.
     */
    protected static String[] blockNames = { "今日要闻", "交易提示", "发行上市", "名家点金", "跑马场", "板块监控", "个股点评", "行业研究", "数据统计", "外围股指",
        "黄金石油", "基金发行", "基金评级", "理财产品", "资金通报", "新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑", "" };
    
    /**
     * Ascending from 301 to 320 with a trailing 0. The binary search in getNameById never reaches
     * index 20, because m = (a + b) / 2 stays below b = 20 while a < 20, so only 301 to 320 can be
     * found.
     */
    protected static short[] blockIds = { 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316,
        317, 318, 319, 320, 0 };
    
    /**
     * Left padding in pixels given to scrollView, so list rows start 15 px from its edge.
     */
    protected static int listPadding = 15;
    
    protected String subKey;
    /**
     * Set by setBlock: 1 selects viewMode 2 and 2 selects viewMode 3. loadData only sends a
     * request when it is above 0.
     */
    protected short infoType;
    protected byte sortType = -1;
    
    /**
     * Drawable id of the tab to open. setupTabs compares it against four menu icons, and copyFrom
     * carries it over from another block.
     */
    protected int menuIcon;
    
    /**
     * Flattened copy of every array in itemMap, rebuilt by onHide. It is null when the map holds
     * no items.
     */
    private StockItem[] items = null;
    
    /**
     * Maps a subtype id (as Integer) to the StockItem[] parsed by readData. A repeated subtype id
     * replaces the earlier array, and setBlock clears the map.
     */
    protected HashMap itemMap = new HashMap();
    
    public CBlockListInfo(Context context) {
        super(context);
        initViews();
    }
    
    public CBlockListInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    @Override
    public final short getTypeCode() {
        // Reports 0 once readData has parsed a whole reply and set cancelled, and 1603 before
        // that.
        return cancelled ? (short) 0 : (short) 1603;
    }
    
    @Override
    public final int getBlockType() {
        return 4;
    }
    
    // binary search over blockIds, giving up after half the array length
    protected static String getNameById(short id) {
        // Stays empty for an id outside the table, such as 0 or 321, so callers get "" back.
        String name = "";
        
        int a = 0;
        int b = blockIds.length - 1;
        int m = (a + b) / 2;
        int i = 0;
        // Bounds move to m rather than m ± 1, so the range can stall on one index; the counter
        // stops after blockIds.length / 2 = 10 rounds. Trace for 320: m=10 (311) → a=10, m=15
        // (316) → a=15, m=17 (318) → a=17, m=18 (319) → a=18, m=19 (320), found.
        while (id != blockIds[m]) {
            if (id < blockIds[m]) {
                b = m;
            }
            else if (id > blockIds[m]) {
                a = m;
            }
            else if (id == blockIds[m]) {
                break;
            }
            
            m = (a + b) / 2;
            i++;
            if (i > blockIds.length / 2) break;
        }
        
        // Rechecked after the loop because the loop can also end on the iteration cap with m on a
        // neighbouring id.
        if (id == blockIds[m]) {
            name = blockNames[m];
        }
        
        return name;
    }
    
    protected GridView gridView = null;
    /**
     * Holds one HashMap per grid cell, with keys item_name and item_listener. setupGrid refills it
     * before attaching InfoTextAdapter.
     */
    protected ArrayList gridData = new ArrayList();
    
    protected ScrollView scrollView = null;
    protected LinearLayout contentLayout = null;
    
    /**
     * Sent to the server by writeData. setBlock switches it to 2 or 3 according to infoType and
     * leaves it unchanged for any other type.
     */
    protected int viewMode = 2;
    
    /**
     * Rebuilds gridData for one group of categories and attaches a fresh InfoTextAdapter. Each
     * cell's ItemSelectClick receives the whole name and id arrays plus its own index, and
     * itemNames alone sets the loop length.
     */
    private void setupGrid(GridView grid, String uiType, String[] itemNames, short[] itemIds) {
        if (grid == null) return;
        if (gridData == null) return;
        
        // Screen mode 1 gets 4 columns and any other mode gets 5, the same split setupTabs uses
        // for its page size.
        if (CStock.instance.getScreenMode() == 1) {
            grid.setNumColumns(4);// 设置每行列数
        }
        else {
            grid.setNumColumns(5);// 设置每行列数
        }
        
        // Cleared first so that switching groups replaces the cells instead of appending to them.
        gridData.clear();
        
        HashMap map = null;
        for (int i = 0; i < itemNames.length; i++) {
            map = new HashMap();
            map.put("item_name", itemNames[i]);
            map.put("item_listener", new ItemSelectClick(this, uiType, itemNames, i, itemIds));
            gridData.add(map);
        }
        
        grid.setVerticalSpacing(6);
        grid.setAdapter(new InfoTextAdapter(this, getContext()));
    }
    
    /**
     * Called from each constructor. The grid sits above scrollView, which wraps contentLayout,
     * where onHide adds the title rows.
     */
    private void initViews() {
        if (gridView == null) {
            gridView = new GridView(getContext());
        }
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        gridView.setLayoutParams(layoutParams);
        
        if (scrollView == null) {
            scrollView = new ScrollView(getContext());
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(layoutParams);
            scrollView.setPadding(listPadding, 0, 0, 0);
        }
        
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(layoutParams);
            // Adds an 80 px left inset to the list, on top of the 15 px listPadding on scrollView.
            contentLayout.setPadding(80, 1, 1, 1);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            
            if (scrollView != null)
                scrollView.addView(contentLayout);
        }
        
        addView(gridView);
        addView(scrollView);
    }
    
    /**
     * Binds fifteen categories. Each name sits at the same index as its id, so 资金通报 at index 0
     * pairs with 315.
     */
    protected final void bindFirstGroup() {
        String[] itemNames = new String[] { "资金通报", "今日要闻", "交易提示", "发行上市", "名家点金", "跑马场", "板块监控", "个股点评", "行业研究", "数据统计",
            "外围股指", "基金发行", "基金评级", "理财产品", "黄金石油" };
        
        short[] itemIds = new short[] { 315, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 312, 313, 314, 311 };
        
        setupGrid(gridView, "", itemNames, itemIds);
    }
    
    /**
     * Binds the five training categories, ids 316 to 320, replacing whatever the grid showed
     * before.
     */
    protected final void bindSecondGroup() {
        String[] itemNames = new String[] { "新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑" };
        short[] itemIds = new short[] { 316, 317, 318, 319, 320 };
        setupGrid(gridView, "", itemNames, itemIds);
    }
    
    /**
     * Prepares the block for a new request: it resets resultFlag, maps infoType to viewMode, and
     * clears itemMap so rows from a previous reply are not shown again.
     */
    public final void setBlock(CBlock parent, String subKey, short infoType) {
        this.parentBlock = parent;
        this.resultFlag = false;
        this.subKey = subKey;
        this.infoType = infoType;
        
        if (this.infoType == 1) {
            this.viewMode = 2;
        }
        else if (this.infoType == 2) {
            this.viewMode = 3;
        }
        
        if (itemMap != null) itemMap.clear();
        
        defaultOkText = "更多...";
        
        defaultCancelText = "返回";
    }
    
    @Override
    public final void writeData(DataOutputStream outputStream) {
        try {
            // The request body is two big-endian shorts, infoType then viewMode. A write failure
            // is only logged.
            outputStream.writeShort(this.infoType);
            outputStream.writeShort(this.viewMode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final boolean copyFrom(CBlock newBlock) {
        // Only another CBlockListInfo can be copied, and only if the base copy succeeds.
        if ((newBlock instanceof CBlockListInfo) == false) return false;
        
        if (super.copyFrom(newBlock) == false) return false;
        
        this.titleText = "操盘手L2主力版";
        
        menuIcon = ((CBlockListInfo) newBlock).menuIcon;
        
        // Rebuilds the tab bar and clicks the tab for the copied menuIcon.
        this.setupTabs(menuIcon);
        
        return true;
    }
    
    @Override
    public final boolean readData(DataInputStream inputStream, NetworkThread thread) {
        try {
            // Reply layout: a short count of subtypes, then for each subtype a short id, a short
            // item count, and that many records of int time, long id, title string and keyword
            // string.
            short typeCount = inputStream.readShort();
            for (int k = 0; k < typeCount; k++) {
                short subTypeId = inputStream.readShort();
                
                short dataCount = inputStream.readShort();
                // A negative count throws here. The exception is caught below, and the subtypes
                // already stored in itemMap are kept.
                StockItem[] dataArray = new StockItem[dataCount];
                for (int i = 0; i < dataCount; i++) {
                    int time = inputStream.readInt();
                    long dataId = inputStream.readLong();
                    String title = CommonUtil.readString(inputStream).trim();
                    String keyword = CommonUtil.readString(inputStream).trim();
                    dataArray[i] = new StockItem(subTypeId, time, dataId, 0, title, "");
                    dataArray[i].keyword = keyword;
                }
                
                // Example: subtype 301 with count 2 stores a two-item array under key 301; a later
                // group with the same id overwrites it.
                itemMap.put(new Integer(subTypeId), dataArray);
            }
            
            // Only reached when the whole reply parsed. After this, getTypeCode reports 0 and the
            // network thread is marked stopped.
            this.cancelled = true;
            thread.stopped = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Posted even after a parse error, so the list refresh runs with whatever itemMap holds;
        // the method returns true in every case.
        handler.post(new ListRefreshRunnable(this));
        
        return true;
    }
    
    @Override
    public final void onLoad() {
        this.titleText = "操盘手L2主力版";
    }
    
    @Override
    public final void init() {
        this.titleText = "操盘手L2主力版";
        
        super.init();
        
        scrollText = (CScrollTextView) findView(R.id.main_content_bottom_lbl);
        if (scrollText != null) {
            scrollText.setText(defaultNotice);
            scrollText.setTextSize(CommonUtil.textSizeLarge);
            // The context must be an Activity for this cast. The window manager is handed to the
            // ticker before it starts scrolling.
            scrollText.prepare(((Activity) getContext()).getWindowManager());
            scrollText.startScrolling();
            scrollText.setFocusable(false);
        }
    }
    
    /**
     * Builds four tabs and clicks the one whose drawable equals menuIcon. menuIcon must be one of
     * the four icons checked here, because the matching tab is clicked at the end.
     */
    protected final boolean setupTabs(int menuIcon) {
        
        this.menuIcon = menuIcon;
        
        TextView selected = null;
        TextView tb = null;
        // Looked up once and cached in subTitleBar, so later calls reuse the same bar.
        CSubTitleBar subTitle = (this.subTitleBar != null) ? this.subTitleBar : (CSubTitleBar) findView(R.id.main_content_subtitle_bar);
        this.subTitleBar = subTitle;
        
        if (CStock.instance.getScreenMode() == 1) {
            subTitle.setPageSize(4);// 设置每行列数
        }
        else {
            subTitle.setPageSize(5);// 设置每行列数
        }
        // Cleared before adding so that repeated calls do not stack duplicate tabs.
        subTitle.clear();
        
        tb = createLabelItem("精品资讯");
        tb.setOnClickListener(new FeaturedNewsClick(this));
        if (menuIcon == R.drawable.ic_menu_info_manager) {
            selected = tb;
        }
        subTitle.addItem(tb);
        
        tb = createLabelItem("股市直播");
        tb.setOnClickListener(new LiveBroadcastClick(this));
        if (menuIcon == R.drawable.ic_menu_flash) {
            selected = tb;
        }
        subTitle.addItem(tb);
        
        tb = createLabelItem("操盘精灵");
        tb.setOnClickListener(new MarketEliteClick(this));
        if (menuIcon == R.drawable.ic_menu_compose) {
            selected = tb;
        }
        subTitle.addItem(tb);
        
        tb = createLabelItem("牛博士");
        tb.setOnClickListener(new NiuBoshiClick(this));
        if (menuIcon == R.drawable.ic_menu_message) {
            selected = tb;
        }
        subTitle.addItem(tb);
        
        subTitle.setPadding(0, 1, 0, 1);
        subTitle.relayout();
        
        // menuItemNews, when present, is marked selected regardless of which tab opens.
        if (menuItemNews != null) menuItemNews.setSelected(true);
        
        // open the tab matching the requested menu icon
        selected.performClick();
        
        return true;
    }
    
    @Override
    public final void loadData() {
        // A block whose infoType is still 0, its default, sends no request.
        if (this.infoType > 0) super.loadData();
    }
    
    @Override
    public final void onHide() {
        
        // Rebuilds the title list. With an empty or missing itemMap, or no contentLayout, it
        // returns before touching the layout.
        if (itemMap == null || itemMap.size() == 0 || contentLayout == null) return;
        
        contentLayout.removeAllViews();
        
        Iterator iterator = this.itemMap.keySet().iterator();
        
        Vector tempVector = new Vector();
        int count = 0, i = 0;
        // Concatenates every subtype's array in HashMap key order, which is not sorted by id. For
        // example, {301:[a,b], 302:[c]} gives three rows, possibly with c first.
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            StockItem[] items = (StockItem[]) this.itemMap.get(key);
            if (items != null) {
                for (i = 0; i < items.length; i++) {
                    tempVector.addElement(items[i]);
                }
            }
        }
        
        count = tempVector.size();
        // When the map holds only empty arrays, items is cleared, so no rows are drawn.
        if (count > 0) {
            items = new StockItem[count];
            for (i = 0; i < count; i++)
                items[i] = (StockItem) tempVector.elementAt(i);
        }
        else {
            items = null;
        }
        
        if (this.items == null) return;
        
        for (i = 0; i < this.items.length; i++) {
            TextView itemView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 5;
            itemView.setLayoutParams(layoutParams);
            itemView.setTextSize(CommonUtil.textSizeLarge);
            itemView.setTextColor(CommonUtil.volumeColor);
            // Each row is an orange square followed by the underlined item name, rendered from
            // HTML.
            itemView.setText(Html.fromHtml("<font color=#d96919>■</font><u style=\"border-bottom:4px solid #000;\">"
                + this.items[i].name + "</u>"));
            // The listener receives the whole items array together with this row's index.
            itemView.setOnClickListener(new BlockTextOpenClick(this, this.items, i, ""));
            contentLayout.addView(itemView);
        }
    }
    
}
