/*
 * Lists news headlines fetched from the server and can feed the first headline into a
 * CBlockInfoText detail block. setup fixes blockType, which selects the request and reply format,
 * whether the header and tab bar show, and the type codes returned. writeData sends the request.
 * readData parses the reply into items (for type 400, into blockItems first) and then posts a task
 * to the UI thread. onHide builds the header, list rows and empty-state text from items, and
 * cancelled marks that a reply has been handled.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockInfoTitle extends CBlockGoods {
	protected String title;
	protected short blockType;
	protected byte subType = -1;
	protected StockItem[] items = null;
	/**
	 * Selected row for type 400. setup restores it from menuSelection, and readData resets it to 0
	 * when a reply has fewer rows.
	 */
	private int selectedIndex3 = 0;
	protected InfoTitleListAdapter listAdapter;
	private TextView titleView4 = null;
	private ListView listView = null;
	protected boolean showSecondRow = true, showHeader = true,
			showTitleBackground = true, showSubBar = true;
	/**
	 * Optional detail view; when set, onHide binds it to the first headline and requests that
	 * item.
	 */
	protected CBlockInfoText detailBlock = null;
	protected android.widget.AdapterView.OnItemClickListener itemClickListener = null;

	public CBlockInfoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockInfoTitle(Context context) {
		super(context);
	}

	// ============================================================================ 
	// 绑定参数定义
	// ============================================================================ 
	public final void setup(CBlock block, String title, short blockType) {
		// Type 300 hides the header. Type 400 also hides it and restores the row from
		// menuSelection, which is one-based here, so menuSelection 3 gives row 2. Types 101 and
		// 102 hide the tab bar. copyFrom calls this again to re-derive these flags.
		parentBlock = block;
		resultFlag = false;
		this.title = title;
		titleText = this.title;
		this.blockType = blockType;
		if (this.blockType == 300) { // 不显示头部
			showHeader = false;
			defaultOkText = "选项";
		} else if (this.blockType == 400) {
			if (menuSelection > 0)
				selectedIndex3 = menuSelection - 1;
			defaultOkText = "选项";
			showHeader = false;
		} else {
			defaultOkText = "内容";
		}
		defaultCancelText = "返回";
		if (blockType == 101 || blockType == 102) { // 隐藏子表头
			showSubBar = false;
		}
	}

	// ============================================================================
	// 输出数据到网络字节流对象
	// ============================================================================
	public final void writeData(DataOutputStream dataoutputstream) {
		// Type 400 sends the shared BlockManager.state, the page size as one byte and
		// clientVersion. Other types send blockType, subType, dataModel.code and half the page
		// size: pageSize 20 requests 10 rows. readData expects the first three of these echoed
		// back.
		try {
			if (blockType == 400) {
				dataoutputstream.writeInt(BlockManager.state);
				dataoutputstream.writeByte((byte) pageSize);
				dataoutputstream.writeInt(clientVersion);
			} else {
				loadingFlag = false;
				dataoutputstream.writeShort(blockType);
				dataoutputstream.writeByte(subType);
				dataoutputstream.writeInt(dataModel.code);
				dataoutputstream.writeByte((byte) (pageSize / 2));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills items with new StockItem objects built from each vector element, so clearing
	 * blockItems on a later type 400 reply leaves the shown rows alone. Remark is set separately
	 * because the constructor call takes no remark.
	 */
	public final void setItems(Vector vector) {
		items = null;
		items = new StockItem[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			StockItem stockitem = (StockItem) vector.elementAt(i);
			items[i] = new StockItem(stockitem.type, stockitem.market,
					stockitem.code, stockitem.number, stockitem.name,
					stockitem.summary);
			items[i].remark = stockitem.remark;
		}
	}

	// ============================================================================ 
	// 数据刷新 参数为true，重新初始化并绘制，为false，只重绘
	// ============================================================================ 
	public final void refreshOnFlag(boolean hidden) {
		if (hidden)
			init();
		else
			onHide();
	}

	/**
	 * Re-runs setup with the source's values so the header, labels and tab bar follow its
	 * blockType, then shares the source's items array.
	 */
	public final boolean copyFrom(CBlock block) {
		if (block instanceof CBlockInfoTitle && super.copyFrom(block)) {
			CBlockInfoTitle titel = (CBlockInfoTitle) block;
			setup(titel.parentBlock, titel.title, titel.blockType);
			subType = titel.subType;
			items = titel.items;
			title = titel.title;
			return true;
		} else {
			return false;
		}

	}

	// ============================================================================ 
	// 网络应答数据解析
	// ============================================================================ 
	public final boolean readData(DataInputStream datainputstream,NetworkThread networkthread) {
		try {
			// Type 400 reply: a type short and a flag byte, and with bit 0 set the list is
			// replaced. A changed state value is stored in BlockManager.state, so the next type
			// 400 request sends it, and CommonUtil.isLoadingMore is raised. Each row holds a code,
			// a number, then name, remark and summary strings; market is 0 and the summary gets a
			// trailing ellipsis. This branch compares no echoed key and leaves cancelled
			// unchanged.
			if (blockType == 400) {
				int s;
				long l;
				int i;
				byte byte0 = 0;
				short word0 = datainputstream.readShort();
				byte byte1 = datainputstream.readByte();
				if ((byte1 & 0x1) != 0) {
					blockItems.removeAllElements();
					i = datainputstream.readInt();
					if (BlockManager.state != i) {
						BlockManager.state = i;
						CommonUtil.isLoadingMore = true;
					}
					short itemCount = datainputstream.readShort();
					for (int k = 0; k < itemCount; k++) {
						l = datainputstream.readLong();
						s = datainputstream.readInt();
						String s2 = CommonUtil.readString(datainputstream);
						String s3 = CommonUtil.readString(datainputstream);
						String s4 = CommonUtil.readString(datainputstream);
						s2 = s2.trim();
						StockItem stockitem = new StockItem(word0, byte0, l,
								s, s2, (new StringBuilder(String.valueOf(s4)))
										.append("...").toString());
						stockitem.remark = s3;
						blockItems.addElement(stockitem);
					}

					// With zero rows, items keeps its previous content; the selections reset
					// either way.
					if (itemCount > 0)
						setItems(blockItems);
					lastSelection = 0;
					menuSelection = 0;
				}
			} else {
				// Other types: items is cleared first, so a mismatched or failed reply leads
				// onHide to the empty state.
				items = null;
				short word0 = datainputstream.readShort();
				byte subType1 = datainputstream.readByte();
				int m = datainputstream.readInt();
				// Only a reply that echoes this block's type, subType and code is parsed.
				if (blockType == word0 && subType == subType1
						&& dataModel.code == m) {
					byte byte2 = datainputstream.readByte();
					// High bit set means there are no rows. The count, a filter string and the
					// empty-state text go to InfoTitleLoadTask on the UI thread, and the method
					// returns without posting the reset task.
					if ((byte2 & 0x80) != 0) {
						loadingFlag = true;
						short itemCount = datainputstream.readShort();
						String filterwhere = CommonUtil.readString(datainputstream);
						emptyText = CommonUtil.readString(datainputstream);
						cancelled = true;
						networkthread.stopped = true;
						handler.post(new InfoTitleLoadTask(this, itemCount, filterwhere));
						return true;
					} else {
						short itemCount = datainputstream.readShort();
						if (itemCount > 0)
							cancelled = true;
						items = new StockItem[itemCount];
						int k = 0;
						while (k < itemCount) {
							// When the requested code is positive it serves as every row's market;
							// only when it is 0 or less does each row carry its own market int.
							int i1 = m;
							if (m <= 0)
								i1 = datainputstream.readInt();
							long l1 = datainputstream.readLong();
							int j1 = datainputstream.readInt();
							String s5 = CommonUtil.readString(datainputstream);
							String s6;
							String s7;
							// Types 101 and 102 carry no remark or summary strings, so none are
							// read and both stay empty.
							if (blockType == 101
									|| blockType == 102) {
								s6 = "";
								s7 = "";
							} else {
								s6 = CommonUtil.readString(datainputstream);
								String s8 = CommonUtil.readString(datainputstream);
								s7 = (new StringBuilder(String.valueOf(s8)))
										.append("...").toString();
							}
							s5 = s5.trim();
							s7 = s7.trim();

							items[k] = new StockItem(blockType, i1, l1, j1,
									s5, s7);
							items[k].remark = s6;
							k++;

						}
						// Keeps the selection in range: with 3 rows, a selection of 5 becomes 0.
						if (selectedIndex3 >= itemCount)
							selectedIndex3 = 0;
					}
				}
				cancelled = true;
				networkthread.stopped = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		// Posted for every reply except the high-bit case above, including after a read error;
		// true is returned either way.
		handler.post(new InfoTitleResetTask(this));
		return true;
	}

	/**
	 * Paging and selection are both turned off for this block.
	 */
	protected final boolean canPage() {
		return false;
	}

	protected final boolean canSelect() {
		return false;

	}

	// ============================================================================ 
	// 控件初始化
	// ============================================================================ 
	public void init() {
		// Rebuilds from scratch. The tab bar is built through createSubBar, which acts only for
		// types 300 and 400. When showSubBar is off, the bar is emptied and detached instead.
		removeAllViews();
		super.init();
		if (showSubBar)
			createSubBar();
		else {
			CSubTitleBar subTitleBar = (CSubTitleBar) findView(R.id.sub_title_bar);
			if (subTitleBar != null) {
				subTitleBar.removeAllViews();
				removeView(subTitleBar);
			}
		}
		onHide();
	}

	protected final boolean createSubBar() {
		// Builds four fixed tabs, each with its own listener, for types 300 and 400 only. Returns
		// false for other types or when the layout has no tab bar.
		if (blockType == 300 || blockType == 400) {
			CSubTitleBar subTitleBar = (CSubTitleBar) findView(R.id.sub_title_bar);
			// 子头布局
			if (subTitleBar == null) {
				return false;
			} else {
				subTitleBar.setPageSize(4);
				subTitleBar.clear();
				TextView textview = createLabelItem("精品资讯");
				textview.setOnClickListener(new InfoTitleListClickListener(
						this));
				subTitleBar.addItem(textview);
				textview = createLabelItem("股市直播");
				textview.setOnClickListener(new InfoTitleLiveClickListener(this));
				subTitleBar.addItem(textview);
				textview = createLabelItem("操盘精灵");
				textview.setOnClickListener(new InfoTitleStrategyClickListener(this));
				subTitleBar.addItem(textview);
				textview = createLabelItem("牛博士");
				textview.setOnClickListener(new InfoTitleListZClickListener(this));
				subTitleBar.addItem(textview);
				subTitleBar.setPadding(0, 1, 0, 1);
				subTitleBar.relayout();
				return true;
			}
		} else {
			return false;
		}

	}

	// 设置显示数据
	public final void onHide() {
		// Every child is removed and added again, so this runs on each redraw. The list view is
		// created once and kept across calls.
		removeAllViews();
		if (showHeader) {
			titleView4 = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					-1, -2);
			titleView4.setLayoutParams(params);
			titleView4.setGravity(Gravity.LEFT);
			titleView4.setText(title);
			titleView4.setTextSize(CommonUtil.textSizeLarge);
			titleView4.setTextColor(CommonUtil.colorYellow);
			if (showTitleBackground)
				titleView4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.file));
			addView(titleView4);
		}
		if (listView == null)
			listView = createListView();
		// With showSecondRow off, rows use the two-column layout without the summary; otherwise
		// they use three columns.
		if (items != null && items.length != 0 && listView != null) {
			int itemCount = items.length;
			ArrayList arraylist = new ArrayList();
			for (int i = 0; i < itemCount; i++) {
				if (items[i] == null)
					continue;
				HashMap hashmap = new HashMap();
				hashmap.put("r_row1", items[i].name);
				if (showSecondRow)
					hashmap.put("r_row2", items[i].summary);
				// The third column comes from remark. Everything up to and including the first 年
				// is dropped, 月 becomes a dash and 日 is removed. With no 年, indexOf gives -1, plus
				// one gives 0, so the whole remark is kept.
				String s = items[i].remark;
				int index = s.indexOf("年");
				if ((index = index + 1) < 0)
					index = 0;
				s = s.substring(index, s.length());
				hashmap.put("r_row3", s.replace("月", "-").replace("日", ""));
				arraylist.add(hashmap);
			}

			listAdapter = new InfoTitleListAdapter(this, getContext(), arraylist,
					!showSecondRow ? R.layout.listview_item_information_title3: R.layout.listview_item_information_title4,
					!showSecondRow ? new String[] { "r_row1", "r_row3" } : new String[] { "r_row1", "r_row2", "r_row3" },
					!showSecondRow ? new int[] { R.id.tv_item_textview1, R.id.tv_item_textview3 } : new int[] { R.id.tv_item_textview1, R.id.tv_item_textview2, R.id.tv_item_textview3 });
			listAdapter.setLeftAligned();
			listAdapter.notifyDataSetChanged();
			listView.setAdapter(listAdapter);
			// A caller-supplied itemClickListener replaces the default row handler.
			if (itemClickListener != null)
				listView.setOnItemClickListener(itemClickListener);
			else
				listView.setOnItemClickListener(new TitleItemClickListener(this));
			addView(listView);
			// The detail block is bound to the first row only while it holds no content yet.
			// Clearing content and calling onDataChanged sets its cancelled flag false, so its
			// getTypeCode is non-zero before requestData runs.
			if (detailBlock != null && items != null && items.length != 0 && !detailBlock.cancelled) {
				CBlockInfoText infotext = detailBlock;
				infotext.bind(this, items, 0, title);
				infotext.dataModel = dataModel;
				infotext.itemName = items[0].name;
				infotext.currentItem = items[0];
				infotext.content = null;
				infotext.onDataChanged();
				infotext.requestData();
			}
			// Highlights the tab that matches the current type.
			if (blockType == 300 && subTitleBar != null)
				subTitleBar.selectItemByText("股市直播");
			else if (blockType == 400 && subTitleBar != null)
				subTitleBar.selectItemByText("操盘精灵");
			return;
		}
		// Empty state: blank while no reply has been handled and nothing is loading, otherwise a
		// no-information message.
		TextView title = new TextView(getContext());
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (!cancelled && !loadingFlag)
			title.setText("");
		else
			title.setText("抱歉，没有相关资讯信息.");
		title.setLayoutParams(params2);
		title.setTextColor(CommonUtil.colorWhite);
		title.setBackgroundColor(CommonUtil.colorHeaderBg);
		addView(title);
	}

	// ============================================================================ 
	// 获取控件类型
	// ============================================================================ 
	public final int getBlockType() {
		// Type 400 reports block type 9, every other type 8.
		return blockType == 400 ? 9 : 8;

	}

	/**
	 * Returns 0 once a reply has been handled; otherwise 2303 for type 400 and 909 for the rest.
	 */
	public final short getTypeCode() {
		if (cancelled)
			return 0;
		else
			return blockType == 400 ? (short) 2303 : (short) 909;

	}

	/**
	 * Only type 101 uses request id 8; all other types use 9.
	 */
	public final int getRequestId() {
		return blockType == 101 ? 8 : 9;

	}
}
