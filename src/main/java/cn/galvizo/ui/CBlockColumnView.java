/*
 * Shows news categories as group tabs, each with a grid of sub-categories, and passes the chosen
 * category's code to an embedded title-list block that loads its items. onDataChanged builds two
 * parallel lists, groupNames and childItems, which are aligned by group index; selectedGroup and
 * selectedChild index into them and must stay in range. refreshBlocks finds the child views once,
 * builds the tabs, cells and expandable list, and clicks the selected cell so that its listener
 * drives the first load. showPopup opens one item's detail over this block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.CGridTitleBar;
import cn.galvizo.data.StockItem;
import cn.galvizo.pad.CStock;

import java.util.ArrayList;
import java.util.List;

public class CBlockColumnView extends CBlock {

    /**
     * popupWindow is only created while it is null and closes on outside touches; showPopup later
     * swaps in another background.
     */
    public CBlockColumnView(Context context) {
        super(context);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg_column));
        }
    }

    public CBlockColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg_column));
        }
    }

    /**
     * Names indexed by group; childItems holds one list of ColumnItem per group at the same index.
     */
    protected List groupNames = null;

    protected List childItems = null;

    protected ExpandableListView listView = null;

    protected CBlockInfoTitle titleBlock = null;

    protected CBlockInfoText textBlock = null;

    protected CGridTitleBar topGrid = null;

    protected CGridTitleBar groupGrid = null;

    /**
     * selectedChild restarts at 0 whenever the group changes.
     */
    protected int selectedGroup = 0, selectedChild = 0;

    /**
     * Kept so that init and copyFrom can rebuild with the same visibility.
     */
    protected boolean titleVisible = false, textVisible = false;

    /**
     * Pairs strs[i] with codes[i], so codes must be at least as long as strs. The name and its
     * item list are appended together so the two lists stay aligned.
     */
    private void addGroup(String groupName, String strs[], short codes[]) {
        groupNames.add(groupName);
        List items = new ArrayList();
        for (int i = 0; i < strs.length; i++) {
            items.add(new ColumnItem(this, strs[i], codes[i]));
        }
        childItems.add(items);
    }

    /**
     * The embedded block references are dropped so that refreshBlocks looks them up again.
     */
    @Override
    public final void release() {
        super.release();
        if (listView != null) {
            listView = null;
        }

        if (titleBlock != null) {
            titleBlock.release();
        }
        titleBlock = null;
        if (textBlock != null) {
            textBlock.release();
        }
        textBlock = null;
    }

    @Override
    public final void clearState() {
        super.clearState();
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Builds a fresh detail view on each call, bound to titleBlock's items at index, so
     * refreshBlocks must already have set titleBlock. The popup is 5/6 of this block's width, and
     * 1/2 (screen mode 1) or 5/6 of its height. The width/12 x offset centres it: a 1200-pixel
     * block gives a 1000-pixel popup that starts 100 pixels in. In mode 1 the height/4 offset
     * centres the half-height popup. A popup that is already showing is not shown again.
     */
    protected final void showPopup(StockItem item, int index) {
        if (item == null || popupWindow == null)
            return;

        CBlockInfoText titleView = (CBlockInfoText) CStock.instance.getLayoutInflater().inflate(
                R.layout.block_infotext, null);
        titleView
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
        titleView.bind(null, titleBlock.items, index, titleBlock.title);
        titleView.dataModel = dataModel;
        titleView.itemName = item.name;
        titleView.currentItem = item;
        titleView.onDataChanged();
        titleView.refreshOnFlag(false);
        titleView.loadData();

        titleView.defaultColor = CommonUtil.bollColor;

        // 关闭按钮
        ImageView closeBtn = (ImageView) titleView.findView(R.id.closebtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new CloseClickListener(this));
        }

        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.popup_bg_info));
        popupWindow.setContentView(titleView);
        popupWindow.setOutsideTouchable(true);
        if (CStock.instance.getScreenMode() == 1) {
            popupWindow.setWidth(getWidth() * 5 / 6);
            popupWindow.setHeight(getHeight() / 2);
        } else {
            popupWindow.setWidth(getWidth() * 5 / 6);
            popupWindow.setHeight(getHeight() * 5 / 6);
        }

        popupWindow.setFocusable(true);

        if (!popupWindow.isShowing()) {
            int pos[] = new int[2];
            this.getLocationInWindow(pos);
            if (CStock.instance.getScreenMode() == 1) {
                popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, pos[0]
                        + getWidth() / 12, pos[1] + getHeight() / 4);
            } else {
                popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.CENTER_VERTICAL, pos[0]
                        + getWidth() / 12, pos[1] + getHeight() / 6);
            }
        }

    }

    /**
     * Keeps the caller's list objects, so both blocks share them.
     */
    public final void setData(CBlock parentBlock, int index, List group, List items) {
        this.parentBlock = parentBlock;
        this.selectedGroup = index;
        this.selectedChild = 0;
        this.groupNames = group;
        this.childItems = items;
    }

    /**
     * In screen mode 1 a row holds at most 5 cells: 15 items give 5 columns by 3 rows, and 7 give
     * 5 by 2. Otherwise up to 5 items fit on one row, and more are split over two rows with
     * columns rounded up: 15 gives 8 columns by 2 rows, and 6 gives 3 by 2. The cell at
     * selectedChild is clicked at once so that its listener handles the load.
     */
    protected final void selectGroup(int index) {
        this.selectedGroup = index;
        this.selectedChild = 0;
        int groupCount = 0;
        if (groupNames != null) groupCount = groupNames.size();
        // Only null lists and a missing grid are guarded here; childItems.get needs selectedGroup
        // in range.
        if (childItems == null || topGrid == null) return;
        topGrid.clear();
        List items = (List) childItems.get(selectedGroup);
        int count = items.size();
        if (count > 1) {
            int textCount = 0;
            if (CStock.instance.getScreenMode() == 1) {
                textCount = count > 5 ? 5
                        : count;
                if (count % textCount == 0)
                    topGrid.setRowCount(count / textCount);
                else
                    topGrid.setRowCount(count / textCount + 1);
                topGrid.setColumnCount(textCount);
            } else {
                textCount = count;
                if (count > 5 && count % 2 != 0) {
                    textCount = (count / 2) + 1;
                } else if (count > 5) {
                    textCount = count / 2;
                }
                topGrid.setColumnCount(textCount);
                if (count % textCount == 0)
                    topGrid.setRowCount(count / textCount);
                else
                    topGrid.setRowCount(count / textCount + 1);
            }

            TextView selectView = null;
            for (int i = 0; i < count; i++) {
                ColumnItem ci = (ColumnItem) items.get(i);
                TextView item = createTextItem(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + ci.text
                        + "</u>"));
                item.setTextColor(CommonUtil.colorYellow);
                item.setOnClickListener(new GroupTitleClickListener(this, i));
                topGrid.addCell(item);
                if (i == selectedChild) {
                    item.performClick();
                    selectView = item;
                }

            }
            topGrid.relayout();
            if (selectView != null) {
                topGrid.selectItem(selectView);
                // The grid colour is set before the selected cell's red, so that the red is
                // applied last.
                topGrid.setTextColor(CommonUtil.colorYellow);
                selectView.setTextColor(CommonUtil.colorRed);
            }
        } else if (count == 1) {
            selectedChild = 0;
            String groupName = (String) groupNames.get(selectedGroup);
            String className = ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).text;
            short classCode = ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).type;
            if (groupName.length() > 0) groupName += "->";
            String title = groupName + className;

            CBlockInfoTitle titleView = titleBlock;
            if (titleView != null) {
                titleView.setup(this, title, classCode);
                titleView.cancelled = false;
                // Code 400 shows the items already held in blockItems instead of asking the server.
                if (classCode == 400 && blockItems.size() > 0) {
                    titleView.setItems(blockItems);
                    titleView.cancelled = true;
                    // run() is called directly, so the reset finishes on this thread before
                    // loading continues.
                    new InfoTitleResetTask(titleView).run();
                }

                // This branch has exactly one child, so the title bar shows only the group name.
                if (((List) childItems.get(selectedGroup)).size() > 1) {
                    setTitleText((String) groupNames.get(selectedGroup) + "->"
                            + className);
                } else {
                    setTitleText((String) groupNames.get(selectedGroup));
                }
                titleView.loadingFlag = false;
                titleView.loadData();
            }
        }
    }

    /**
     * Each child view is looked up only while its field is null, so later calls reuse the cached
     * views. textBlock is found first so that titleBlock can pass item clicks to it as
     * detailBlock; without one, a TitleCallback handles the clicks. titleBlock is used right after
     * its lookup, so the layout must contain infoListBlock.
     */
    public final void refreshBlocks(boolean titleOn, boolean textOn) {
        this.titleVisible = titleOn;
        this.textVisible = textOn;
        super.init();
        if (textBlock == null) {
            textBlock = (CBlockInfoText) findView(R.id.infoDetailBlock);
            if (textBlock != null) {
                textBlock.refreshOnFlag(textOn);
            }
        }

        if (titleBlock == null) {
            titleBlock = (CBlockInfoTitle) findView(R.id.infoListBlock);
            titleBlock.showSubBar = false;
            titleBlock.refreshOnFlag(titleOn);
            if (textBlock != null) {
                titleBlock.detailBlock = textBlock;
            } else {
                titleBlock.itemClickListener = new TitleCallback(this);
            }
        }

        if (this.titleVisible && titleBlock != null) {
            titleBlock.initMenuBar();
        }
        if (this.textVisible && textBlock != null) {
            textBlock.initMenuBar();
        }
        if (topGrid == null) {
            topGrid = (CGridTitleBar) findView(R.id.groupTitleBlock);
        }

        if (groupGrid == null) {
            groupGrid = (CGridTitleBar) findView(R.id.topTitleBlock);
        }

        if (listView == null) {
            listView = (ExpandableListView) findView(R.id.columnListView);
        }

        if (listView != null && childItems != null && childItems.size() > 0 && groupNames != null
                && groupNames.size() > 0) {
            // The sub-category grid follows the same layout rules as selectGroup, but it wires
            // ChildTitleClickListener and does not turn the selected cell red.
            ColumnAdapter adapter = new ColumnAdapter(this, CStock.instance);
            listView.setAdapter(adapter);
            listView.setOnGroupClickListener(new GroupClickListener(this));
            listView.setOnChildClickListener(new ChildClickListener(this));

            int groupCount = listView.getCount();
            // The list's group count bounds selectedGroup before childItems.get runs.
            if (groupCount > 0 && selectedGroup < groupCount && childItems != null
                    && topGrid != null) {
                topGrid.clear();
                List items = (List) childItems.get(selectedGroup);
                int count = items.size();
                if (count > 1) {
                    int textCount = 0;
                    if (CStock.instance.getScreenMode() == 1) {
                        textCount = count > 5 ? 5
                                : count;
                        if (count % textCount == 0)
                            topGrid.setRowCount(count / textCount);
                        else
                            topGrid.setRowCount(count / textCount + 1);
                        topGrid.setColumnCount(textCount);
                    } else {
                        textCount = count;
                        if (count > 5 && count % 2 != 0) {
                            textCount = (count / 2) + 1;
                        } else if (count > 5) {
                            textCount = count / 2;
                        }
                        topGrid.setColumnCount(textCount);
                        if (count % textCount == 0)
                            topGrid.setRowCount(count / textCount);
                        else
                            topGrid.setRowCount(count / textCount + 1);
                    }

                    TextView selectView = null;
                    for (int i = 0; i < count; i++) {
                        ColumnItem ci = (ColumnItem) items.get(i);
                        TextView item = createTextItem(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + ci.text
                                + "</u>"));
                        item.setTextColor(CommonUtil.colorYellow);
                        item.setOnClickListener(new ChildTitleClickListener(this, i));
                        topGrid.addCell(item);
                        if (i == selectedChild) {
                            item.performClick();
                            selectView = item;
                        }

                    }
                    topGrid.relayout();
                    if (selectView != null){
                        topGrid.selectItem(selectView);
                    }
                } else if (count == 1) {
                    selectGroup(selectedGroup);
                }
            }
        }else if(childItems == null || childItems.size() == 0 || groupNames == null
                || groupNames.size() == 0){
            ViewGroup parentGrid= (ViewGroup) findView(R.id.columnListBlock);
            parentGrid.removeView(listView);
        }

        // The tabs use a fixed single row of six columns, and the tab at selectedGroup is clicked
        // so that its listener runs. A lone group skips the tabs and goes through selectGroup.
        if (this.groupNames != null && groupGrid != null) {
            groupGrid.clear();
            int textCount = 6;
            groupGrid.setRowCount(1);
            groupGrid.setColumnCount(textCount);
            List items = groupNames;
            int count = items.size();
            if (count > 1) {
                TextView selectView = null;
                for (int i = 0; i < count; i++) {
                    TextView item = createStyledTextItem(Html.fromHtml("" + (String) items.get(i)));
                    item.setTextColor(CommonUtil.colorWhite);
                    item.setOnClickListener(new TopTabClickListener(this, i));
                    groupGrid.addCell(item);
                    if (i == selectedGroup) {
                        item.performClick();
                        selectView = item;
                    }

                }
                groupGrid.relayout();
                if (selectView != null) groupGrid.selectItem(selectView);
            } else if (count == 1) {
                selectGroup(selectedGroup);
            }
        }
    }

    /**
     * Returns false unless block is a CBlockColumnView and the base copy succeeds.
     */
    @Override
    public final boolean copyFrom(CBlock block) {
        if (block instanceof CBlockColumnView) {
            if (super.copyFrom(block)) {
                this.setData(block.parentBlock, ((CBlockColumnView) block).selectedGroup,
                        ((CBlockColumnView) block).groupNames, ((CBlockColumnView) block).childItems);
                // setData has just reset selectedChild, so this title uses the first child.
                if (groupNames != null && selectedGroup < groupNames.size()) {
                    if (((List) childItems.get(selectedGroup)).size() > 1) {
                        setTitleText((String) groupNames.get(selectedGroup) + "->"
                                + ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).text);
                    } else {
                        setTitleText((String) groupNames.get(selectedGroup));
                    }

                }
                // Restored after setData zeroes it and before refreshBlocks, so that the grid
                // clicks the same child as the source.
                selectedChild = ((CBlockColumnView) block).selectedChild;
                refreshBlocks(((CBlockColumnView) block).titleVisible,
                        ((CBlockColumnView) block).textVisible);


                // Takes the title, type and item list object from the source's titleBlock, which
                // must be non-null, and then redraws.
                if (titleBlock != null && block instanceof CBlockColumnView) {
                    titleBlock.setup(((CBlockColumnView) block).parentBlock,
                            ((CBlockColumnView) block).titleBlock.title,
                            ((CBlockColumnView) block).titleBlock.blockType);
                    titleBlock.items = ((CBlockColumnView) block).titleBlock.items;
                    titleBlock.onDataChanged();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public final void init() {
        this.refreshBlocks(this.titleVisible, this.textVisible);
    }

    /**
     * Rebuilds the four fixed groups: codes 301 to 315, codes 316 to 320, and the single-item
     * codes 300 and 400. selectedGroup is kept, so it must be 0 to 3. A multi-item group titles
     * the bar "group->first child", for example 精品资讯->今日要闻.
     */
    @Override
    public final void onDataChanged() {
        super.onDataChanged();
        groupNames = new ArrayList();
        childItems = new ArrayList();

        String classNames[] = {"今日要闻", "交易提示", "发行上市", "名家点金", "跑马场", "板块监控", "个股点评",
                "行业研究", "数据统计", "外围股指", "黄金石油", "基金发行", "基金评级", "理财产品", "资金通报"};
        short classCodes[] = {301, 302, 303, 304, 305, 306, 307, 308, 309, 310,
                311, 312, 313, 314, 315};
        this.addGroup("精品资讯", classNames, classCodes);

        String teacherClassNames[] = {"新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑"};
        short teacherClassCodes[] = {316, 317, 318, 319, 320};
        this.addGroup("牛博士", teacherClassNames, teacherClassCodes);

        this.addGroup("股市直播", new String[]{"股市直播"}, new short[]{300});
        this.addGroup("操盘精灵", new String[]{"操盘精灵"}, new short[]{400});

        selectedChild = 0;
        if (((List) childItems.get(selectedGroup)).size() > 1) {
            setTitleText((String) groupNames.get(selectedGroup) + "->"
                    + ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).text);
        } else {
            setTitleText((String) groupNames.get(selectedGroup));
        }

    }

    /**
     * selectedGroup is set first because onDataChanged reads it.
     */
    public final void resetToGroup(int index) {
        this.parentBlock = null;
        this.selectedGroup = index;
        onDataChanged();
    }

    /**
     * classCode stays 0 without data, yet titleBlock is still asked to load. A stale selectedChild
     * is reset to 0, for example child 7 after switching to a one-item group. titleBlock always
     * gets "group->child", while the bar drops the child for single-item groups.
     */
    @Override
    public final void loadData() {
        short classCode = 0;
        if (childItems != null && childItems.size() > 0 && groupNames != null
                && groupNames.size() > 0) {
            if (selectedChild >= ((List) childItems.get(selectedGroup)).size())
                selectedChild = 0;
            classCode = ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).type;
            String title = (String) groupNames.get(selectedGroup) + "->"
                    + ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).text;
            if (titleBlock != null) {
                titleBlock.setup(CBlockColumnView.this, title, classCode);
            }

            if (((List) childItems.get(selectedGroup)).size() > 1) {
                setTitleText((String) groupNames.get(selectedGroup) + "->"
                        + ((ColumnItem) ((List) childItems.get(selectedGroup)).get(selectedChild)).text);
            } else {
                setTitleText((String) groupNames.get(selectedGroup));
            }
        }
        if (titleBlock != null) {
            titleBlock.cancelled = false;

            if (classCode == 400 && blockItems.size() > 0) {
                titleBlock.setItems(blockItems);
                titleBlock.cancelled = true;
            }

            titleBlock.loadingFlag = false;
            titleBlock.loadData();
        }
    }

    /**
     * When either embedded block is visible, refreshBlocks has already called that block's own
     * initMenuBar, so this returns false without building a bar.
     */
    @Override
    public final boolean initMenuBar() {
        if (titleVisible || textVisible)
            return false;

        boolean ret = super.initMenuBar();
        if (menuItemNews != null) {
            menuItemNews.setSelected(true);
        }
        return ret;
    }
}
