/*
 * Shows one news item's body in a scroll view and lets the user step through items bound by a
 * parent block. A caller binds a Vector or an array with a start index. writeData sends the
 * current item's key, and readData checks the echoed key, stores name, remark and body, then posts
 * a refresh to the UI thread. onHide pushes the stored fields into the views that initViews
 * builds, while previousItem and nextItem move itemIndex with wrap-around. The flags cancelled and
 * loadingFlag record whether a reply has been handled, and they drive getTypeCode.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.data.StockItem;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

// 资讯显示控件
public class CBlockInfoText extends CBlock {
    /**
     * When false, the remark is taken out of the header and appended to the body text instead.
     */
    public boolean showDetail = true;
    protected String title = null, itemName = null, content = "";
    protected TextView titleView3 = null, valueView = null, prevButton = null,
	    nextButton = null, nameView = null;
    protected FormatTextView contentView2 = null;
    protected ScrollView scrollView = null;
    protected StockItem[] itemArray = null;
    /**
     * When both itemList and itemArray are set, navigation reads from itemList.
     */
    protected Vector itemList = null;
    /**
     * Position of currentItem within whichever collection is bound; the navigation methods keep it
     * in 0..size-1.
     */
    protected int itemIndex = 0, defaultColor = CommonUtil.volumeColor;
    protected StockItem currentItem;
    AlertDialog dialog;
    protected TextView prevArrow = null, nextArrow = null;

    public CBlockInfoText(Context context, AttributeSet attrs) {
	super(context, attrs);
	loadingMessage = "正在下载资讯";
    }

    public CBlockInfoText(Context context) {
	super(context);
	loadingMessage = "正在下载资讯";
    }

    /**
     * Looks up the header, button and scroll views and restyles them. It then replaces the scroll
     * view's child with a freshly inflated layout holding the body text view and fills everything
     * through onHide. It runs on every init and on a redraw-only refresh, so the old child is
     * dropped each time rather than stacked.
     */
    private void initViews() {
	boolean flag = showDetail;
	nameView = (TextView) findView(R.id.tv_info_left_title);
	nameView.setTextSize(CommonUtil.textSizeLarge - 2);
	nameView.setTextColor(CommonUtil.colorYellow);
	valueView = (TextView) findView(R.id.tv_info_right_title);
	valueView.setGravity(Gravity.RIGHT);
	valueView.setTextColor(CommonUtil.colorValue);
	prevButton = (TextView) findView(R.id.tv_btn_prev);
	if (prevButton != null) {
	    prevButton.setTextSize(19F);
	    prevButton.setGravity(Gravity.CENTER);
	    prevButton.setTextColor(CommonUtil.colorYellow);
	    prevButton.setOnClickListener(new InfoTextFirstClickListener(this));
	}
	nextButton = (TextView) findView(R.id.tv_btn_next);
	if (nextButton != null) {
	    nextButton.setTextSize(19F);
	    nextButton.setGravity(Gravity.CENTER);
	    nextButton.setTextColor(CommonUtil.colorYellow);
	    nextButton.setOnClickListener(new InfoTextSecondClickListener(this));
	}
	// This runs after the colour set a few lines up, so the value view ends with the volume
	// colour.
	valueView.setTextColor(CommonUtil.volumeColor);
	scrollView = (ScrollView) findView(R.id.sv_resource);
	// Cleared first because a ScrollView accepts only one direct child, and addView below would
	// throw otherwise.
	scrollView.removeAllViews();
	scrollView.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.bdky));
	// The context is cast to Activity, so this block must live inside an Activity.
	LayoutInflater layoutinflater = ((Activity) getContext())
		.getLayoutInflater();
	ViewGroup viewgroup = (ViewGroup) layoutinflater.inflate(
		R.layout.share_notes, null);
	contentView2 = (FormatTextView) viewgroup
		.findViewById(R.id.sn_tv_content2);
	contentView2.setTextSize(CommonUtil.textSizeLarge);
	contentView2.setTextColor(0xff000000);
	scrollView.addView(viewgroup);
	onHide();
    }

    // ============================================================================
    // 释放
    // ============================================================================
    public final void release() {
	super.release();
    }

    /**
     * Steps itemIndex back by one, wrapping from 0 to the last index: with 3 items, index 0
     * becomes 2. Returns the item now at the index, or null when nothing is bound or the index did
     * not move, as with a single item where 0 wraps to 0. When the new item's type differs from
     * currentItem's, the title and sub-title switch to that type's name. currentItem itself is not
     * changed here.
     */
    protected final StockItem previousItem() {
	StockItem stockItem = null;
	if (itemList != null || itemArray != null) {
	    int oldIndex = itemIndex;
	    int maxIndex = 0;
	    if (itemList != null)
		maxIndex = itemList.size();
	    else if (itemArray != null)
		maxIndex = itemArray.length;
	    itemIndex--;
	    if (itemIndex < 0)
		itemIndex = maxIndex - 1;
	    if (oldIndex != itemIndex) {
		if (itemList != null)
		    stockItem = (StockItem) itemList.elementAt(itemIndex);
		else if (itemArray != null) {
		    stockItem = itemArray[itemIndex];
		    // Setting content to null makes onHide keep the old body on screen, since it only
		    // writes non-empty content.
		    content = null;
		}
	    }
	    if (stockItem != null && currentItem != null
		    && stockItem.type != currentItem.type) {
		title = CBlockListInfo.getNameById(stockItem.type);
		if (subTitleView != null)
		    subTitleView.setText(title);
	    }
	}
	return stockItem;
    }

    /**
     * Mirror of previousItem moving forward: with 3 items, index 2 becomes 3, which exceeds
     * maxIndex - 1 = 2, so it wraps to 0. The same rules apply for the null return and the title
     * switch.
     */
    protected final StockItem nextItem() {
	StockItem stockItem = null;
	if (itemList != null || itemArray != null) {
	    int oldIndex = itemIndex;
	    int maxIndex = 0;
	    if (itemList != null)
		maxIndex = itemList.size();
	    else if (itemArray != null)
		maxIndex = itemArray.length;
	    itemIndex++;
	    if (itemIndex > maxIndex - 1)
		itemIndex = 0;
	    if (oldIndex != itemIndex) {
		if (itemList != null)
		    stockItem = (StockItem) itemList.elementAt(itemIndex);
		else if (itemArray != null) {
		    stockItem = itemArray[itemIndex];
		    content = null;
		}
	    }
	    if (stockItem != null && currentItem != null
		    && stockItem.type != currentItem.type) {
		title = CBlockListInfo.getNameById(stockItem.type);
		if (subTitleView != null)
		    subTitleView.setText(title);
	    }
	}
	return stockItem;
    }

    // ============================================================================
    // 绑定
    // ============================================================================
    public final void bind(CBlock block, Vector vector, int i, String s) {
	// Binds to a Vector of StockItem and selects index i, which must lie within the vector. s must
	// be non-null, and an empty s makes the title fall back to the name of the item's type.
	// resultFlag is reset and the OK label is emptied until onDataChanged sets it.
	parentBlock = block;
	resultFlag = false;
	itemList = vector;
	itemIndex = i;
	currentItem = (StockItem) itemList.elementAt(itemIndex);
	title = s;
	if (title.length() == 0 && currentItem != null)
	    title = CBlockListInfo.getNameById(currentItem.type);
	defaultOkText = "";
	defaultCancelText = "返回";
    }

    /**
     * Array counterpart of the Vector overload, with the same preconditions on i and s.
     */
    public final void bind(CBlock block, StockItem[] itemarray, int i, String s) {
	parentBlock = block;
	resultFlag = false;
	itemArray = itemarray;
	itemIndex = i;
	currentItem = itemArray[itemIndex];
	title = s;
	if (title.length() == 0 && currentItem != null)
	    title = CBlockListInfo.getNameById(currentItem.type);
	defaultOkText = "";
	defaultCancelText = "返回";
    }

    // ============================================================================
    // 输出数据到网络字节流对象
    // ============================================================================
    public final void writeData(DataOutputStream dataoutputstream) {
	// Request body: type as short, market as int, code as long and number as int. Then comes one
	// byte that is 1 when the item has no name yet, which asks the reply to carry name and remark,
	// else 0. readData expects the first four fields echoed in this order. Write errors are
	// swallowed.
	try {
	    loadingFlag = false;
	    dataoutputstream.writeShort(currentItem.type);
	    dataoutputstream.writeInt(currentItem.market);
	    dataoutputstream.writeLong(currentItem.code);
	    dataoutputstream.writeInt(currentItem.number);
	    if (currentItem != null && currentItem.name.length() == 0)
		dataoutputstream.writeByte(1);
	    else
		dataoutputstream.writeByte(0);
	} catch (Exception ex) {
	}
    }

    // ============================================================================
    // 数据刷新
    // 参数为true，重新初始化并绘制，为false，只重绘
    // ============================================================================
    public final void refreshOnFlag(boolean hidden) {
	// true runs the full init, which also calls loadData; false only rebuilds the views from the
	// stored fields.
	if (hidden)
	    init();
	else
	    initViews();
    }

    public final boolean copyFrom(CBlock block) {
	// Copies navigation state only when the source is the same class and the base copy succeeds;
	// content and showDetail are not copied.
	if (block instanceof CBlockInfoText && super.copyFrom(block)) {
	    CBlockInfoText info = (CBlockInfoText) block;
	    currentItem = info.currentItem;
	    itemArray = info.itemArray;
	    itemList = info.itemList;
	    itemIndex = info.itemIndex;
	    itemName = info.itemName;
	    title = info.title;
	    return true;
	} else {
	    return false;
	}
    }

    // ============================================================================
    // 网络应答数据解析
    // ============================================================================
    public final boolean readData(DataInputStream datainputstream,
	    NetworkThread networkthread) {
	try {
	    // The reply header echoes the request key. A key that differs from currentItem leaves
	    // every field as it was.
	    short word0 = datainputstream.readShort();
	    int marketId = datainputstream.readInt();
	    long code = datainputstream.readLong();
	    int number = datainputstream.readInt();
	    if (currentItem.type == word0 && currentItem.market == marketId
		    && currentItem.code == code
		    && currentItem.number == number) {
		byte addFlag = datainputstream.readByte();
		// High bit set means there is no body: the following string becomes the empty-state text
		// and the load is marked finished.
		if ((addFlag & 128) != 0) {
		    loadingFlag = true;
		    emptyText = CommonUtil.readString(datainputstream);
		    cancelled = true;
		    networkthread.stopped = true;
		    return true;
		}
		// Name and remark are present only when the request's trailing byte was 1, that is when
		// the name was empty. Reading them under the same condition keeps the stream aligned.
		if (currentItem.name.length() == 0) {
		    currentItem.name = CommonUtil.readString(datainputstream)
			    .trim();
		    currentItem.remark = CommonUtil
			    .readString(datainputstream).trim();
		}
		String s = CommonUtil.readString(datainputstream).trim();
		// A trailer value of 3 is followed by one more string, which is read only to consume it.
		if (datainputstream.readInt() == 3)
		    CommonUtil.readString(datainputstream);
		cancelled = true;
		// Carriage returns are stripped, so CRLF line ends become single newlines.
		content = s.replace("\r", "");
		networkthread.stopped = true;
	    }
	} catch (Exception ex) {
	}
	// Posted through the handler so the views are touched on the UI thread. It runs even after a
	// key mismatch or a read error, and the method returns true in every case.
	handler.post(new InfoTextRefreshTask(this));
	return true;
    }

    // ============================================================================
    // 控件初始化
    // ============================================================================
    public void init() {
	// initViews creates the content views before loadData is called.
	super.init();
	initViews();
	loadData();

	int fontSize2 = CommonUtil.textSizeLarge;
	int fontSize = CommonUtil.textSizeLarge;
	// Portrait uses 19sp for the left arrow and the sub-title, other modes 16sp; the right arrow
	// keeps the large text size.
	int orientation = CStock.instance.getScreenMode();
	if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
	    fontSize = 19;
	else
	    fontSize = 16;
	if (prevArrow == null)
	    prevArrow = (TextView) findView(R.id.tv_arrow_left);
	// When the layout has no left arrow, one is inflated and inserted at position 0 of the title
	// row with weight 1.5. The right arrow is appended at the end the same way. The fields keep
	// these views, so later init calls reuse them.
	if (prevArrow == null) {
	    LayoutInflater inflater = CStock.instance.getLayoutInflater();
	    LinearLayout layout = (LinearLayout) inflater.inflate(
		    R.layout.title_arrow_left, null);
	    LinearLayout layout2 = (LinearLayout) findView(R.id.ll_title);
	    layout2.addView(layout, 0);
	    // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants.
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    -1, -2);
	    params.weight = 1.5F;
	    layout.setLayoutParams(params);
	    prevArrow = (TextView) layout.findViewById(R.id.tv_arrow_left);
	    prevArrow.setTextSize(fontSize);
	}
	if (nextArrow == null)
	    nextArrow = (TextView) findView(R.id.tv_arrow_right);
	if (nextArrow == null) {
	    LayoutInflater inflater2 = CStock.instance.getLayoutInflater();
	    LinearLayout layout3 = (LinearLayout) inflater2.inflate(
		    R.layout.title_arrow_right, null);
	    LinearLayout layout4 = (LinearLayout) findView(R.id.ll_title);
	    layout4.addView(layout3);
	    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
		    -1, -2);
	    params2.weight = 1.5F;
	    layout3.setLayoutParams(params2);
	    nextArrow = (TextView) layout3.findViewById(R.id.tv_arrow_right);
	    nextArrow.setTextSize(fontSize2);
	}
	// Icons and click listeners are reassigned on every init, whether the arrows were found or
	// inflated.
	if (prevArrow != null) {
	    Drawable bg = getResources().getDrawable(R.drawable.ting);
	    prevArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, bg,
		    null);
	    prevArrow.setOnClickListener(new InfoTextThirdClickListener(this));
	}
	if (nextArrow != null) {
	    Drawable bg = getResources().getDrawable(R.drawable.play);
	    nextArrow.setCompoundDrawablesWithIntrinsicBounds(bg, null, null,
		    null);
	    nextArrow.setOnClickListener(new InfoTextFourthClickListener(this));
	}
	// subTitleView is shared with previousItem and nextItem, which rewrite its text when the item
	// type changes.
	LinearLayout layout5 = (LinearLayout) findView(R.id.ll_sub_title);
	TextView subTitle = (TextView) layout5.findViewById(R.id.tv_sub_title);
	subTitleView = subTitle;
	if (subTitle != null) {
	    subTitle.setTextSize(fontSize);
	    subTitle.setGravity(Gravity.CENTER);
	    subTitle.setText(title);
	}
    }

    // ============================================================================
    // 设置显示数据
    // ============================================================================
    public final void onHide() {
	// Pushes the stored fields into the views without reloading. The remark is shown at 12sp only
	// when it is non-empty and showDetail is on. Otherwise the value view shrinks to 1sp, and with
	// showDetail off it is removed.
	if (currentItem != null)
	    itemName = currentItem.name;
	if (nameView != null)
	    nameView.setText(itemName);
	String s = "";
	if (valueView != null) {
	    if (currentItem != null && currentItem.remark != null)
		s = currentItem.remark;
	    if (s.equals("") || !showDetail)
		valueView.setTextSize(1.0F);
	    else
		valueView.setTextSize(12F);
	    if (showDetail)
		valueView.setText(s);
	    else
		removeView(valueView);
	}
	if (contentView2 != null) {
	    // A local copy lets the remark be appended for display without changing the stored body.
	    String content = this.content;
	    if (!showDetail)
		content = (new StringBuilder(String.valueOf(content)))
			.append("\n").append(s).toString();
	    // Null or empty content leaves the previous text on screen.
	    if (content != null && content.length() > 0) {
		contentView2.setContent(content);
		contentView2.requestLayout();
	    }
	}
    }

    // ============================================================================
    // 获取控件类型
    // ============================================================================
    public final int getBlockType() {
	return 19;
    }

    public final short getTypeCode() {
	// Returns 0 once content has been received, else request code 1005.
	if (cancelled)
	    return 0;
	else
	    return (short) 1005;
    }

    // ============================================================================
    // 根据已有内容更新状态
    // ============================================================================
    protected final void onDataChanged() {
	// Recomputes state from content: cancelled becomes true exactly when a non-empty body is
	// stored, so getTypeCode then returns 0. The OK label offers the stock quote only for items
	// with a positive market.
	loadingFlag = false;
	if (content == null || content.equals(""))
	    cancelled = false;
	else
	    cancelled = true;
	if (currentItem != null && currentItem.market > 0)
	    defaultOkText = "个股行情";
	else
	    defaultOkText = "";
    }
}
