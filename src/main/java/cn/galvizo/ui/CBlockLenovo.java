/*
 * Shows a scrollable list of grouped entries for the current stock, where each group is a heading
 * row followed by clickable child rows. readData parses a binary reply into LenovoNode groups in
 * items, reorders them so values 0x0f, 0x10 and 0x0e lead, and posts a ColumnRebuildTask to the
 * handler. onHide clears contentLayout and rebuilds every row from items, either in one vertical
 * list or, in screen mode 1, in two side-by-side columns. Both methods are synchronized on this
 * block, so they never touch items at the same time. Stepping to the next or previous stock is
 * overridden to skip fund codes.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.StockData;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CBlockLenovo extends CBlockGoods {

	/**
	 * Left inset in pixels, used for the scroll view padding and again for each child row, so
	 * child rows sit one extra indent in from their heading.
	 */
	protected static int indent = 20;

	/**
	 * Built once by initViews; contentLayout is its only child, and onHide fills contentLayout
	 * with rows.
	 */
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;

	// 数据 //

	protected Vector items = new Vector();

	// 构造 //

	public CBlockLenovo(Context context) {
		super(context);

		initViews();
	}

	public CBlockLenovo(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * Wraps a vertical contentLayout in a full-size ScrollView and attaches it to this block, so
	 * row views are only ever added to contentLayout.
	 */
	private void initViews() {
		if (scrollView == null) {
			scrollView = new ScrollView(this.getContext());

			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(layoutParam);
			int padding = CBlockLenovo.indent;
			scrollView.setPadding(padding, 0, 0, 0);
		}

		if (contentLayout == null) {
			contentLayout = new LinearLayout(this.getContext());

			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.setLayoutParams(layoutParam);
			contentLayout.setOrientation(LinearLayout.VERTICAL);

			if (scrollView != null) {
				scrollView.addView(contentLayout);
			}
		}

		this.addView(scrollView);
	}

	// // 接口重载 // //

	@Override
	public final void writeData(DataOutputStream dos) {
		try {
			// Only the stock code goes into the request, as a four-byte int; a write failure is
			// ignored and the request is sent as far as it got.
			dos.writeInt(dataModel.code);
		} catch (IOException e) {

		}
	}

	@Override
	public final synchronized boolean readData(DataInputStream dis, NetworkThread thread) {
		// 重置 //
		cancelled = true;
		// Marks the thread stopped and clears old groups before parsing, so a failed or empty
		// reply leaves an empty list rather than stale rows.
		thread.stopped = true;
		if (items != null) {
			items.clear();
		}

		try {
			// Layout: a mask byte, where 0 means no data; if bit 0x2 is set, a highlight group
			// follows; then a short count of normal groups.
			byte mask = dis.readByte();
			if (mask != 0) {
				LenovoNode node;
				short size;
				// 读入重点元素 //
				if ((mask & 0x2) != 0) {
					// Highlight group: a short child count, a heading label, then a short value
					// and a label for each child. A negative count throws, and groups already
					// parsed stay in items.
					size = dis.readShort(); // 元素个数
					if (size < 0) {
						throw new IOException("invalid element count: " + size);
					}

					node = new LenovoNode(this);
					// 0x7FFF, the largest short, marks the highlight heading; onHide gives this
					// value its own switch case.
					node.value = 0x7FFF;
					node.positive = true;
					node.label = CommonUtil.readString(dis);

					LenovoNode[] copy = new LenovoNode[size];
					for (int i = 0; i < size; i++) {
						LenovoNode n;
						n = new LenovoNode(this);
						n.positive = true;
						n.value = dis.readShort();
						n.label = CommonUtil.readString(dis);
						copy[i] = n;
					}

					node.children = copy;

					items.addElement(node);
					
				}
				// 读入普通元素 //
				size = dis.readShort(); // 元素个数
				// A negative count skips this loop without any error. Every child of a normal
				// group copies its parent's value, so onHide places it in the same column as its
				// heading.
				for (int i = 0; i < size; i++) {
					node = new LenovoNode(this);

					node.value = dis.readShort();
					node.label = CommonUtil.readString(dis);
					short count = dis.readShort();
					if (count < 0) {
						throw new IOException("invalid element count: " + count);
					}
					LenovoNode[] copy = new LenovoNode[count];
					for (int j = 0; j < count; j++) {
						LenovoNode n = new LenovoNode(this);
						n.value = node.value;
						n.label = CommonUtil.readString(dis);
						copy[j] = n;
					}

					node.children = copy;
					items.addElement(node);
				}
				// 按元素值调整顺序：0x0f、0x10、0x0e 置前，其余移到末尾
				int len = items.size();
				int moved = 0;
				for (int i = 0; i < len - moved; i++) {
					if (((LenovoNode) items.elementAt(i)).value == 0x000f) {
						if (i != len - len) {
							LenovoNode t = (LenovoNode) items.remove(i);
							items.insertElementAt(t, len - len);
						}
					} else if (((LenovoNode) items.elementAt(i)).value == 0x0010) {
						if (i != len - len + 1 && 1<len) {
							LenovoNode t = (LenovoNode) items.remove(i);
							items.insertElementAt(t, len - len + 1);
						}
					} else if (((LenovoNode) items.elementAt(i)).value == 0x000e) {
						if (i != len - len + 2 && 2<len ) {
							LenovoNode t = (LenovoNode) items.remove(i);
							items.insertElementAt(t, len - len + 2);
						}
					} else {
						if (i != len - 1) {
							LenovoNode t = (LenovoNode) items.remove(i);
							// remove(i) has already shortened the vector to len - 1 entries, so
							// inserting at len - 1 appends the item.
							items.insertElementAt(t, len - 1);
							// The next item has moved into slot i, so it is looked at next.
							i--;
							moved++;
						}
					}
				}

			}
		} catch (IOException e) {

		}

		// 刷新 //
		if (handler != null) {
			// The rebuild is posted to the handler instead of done here, so view changes run on
			// the handler's thread. The method returns true even when parsing stopped early.
			handler.post(new ColumnRebuildTask(this));
		}

		return true;
	}

	@Override
	protected final StockData nextGoods() {
		StockData dataModel = super.nextGoods();
		int count = 0;
		// Steps past fund codes, but only up to pageSize extra steps. If every stock in reach is a
		// fund, the last one reached is returned.
		while (StockData.isFundCode(dataModel.code)) {
			dataModel = super.nextGoods();
			count++;
			if (count >= pageSize) {
				break;
			}
		}
		return dataModel;
	}

	@Override
	protected final StockData previousGoods() {
		StockData dataModel = super.previousGoods();
		int count = 0;
		while (StockData.isFundCode(dataModel.code)) {
			dataModel = super.previousGoods();
			count++;
			if (count >= pageSize) {
				break;
			}
		}
		return dataModel;
	}

	@Override
	public final void init() {
		super.init();

		// Builds the rows from whatever items holds at this point.
		onHide();

		canGoBack();
	}

	public final void setBlock(CBlock block) {
		this.parentBlock = block;
		onDataChanged();
	}

	// // 事件回调 // //

	@Override
	public final void onLoad() {
		// Uses the stock name if it has one. Otherwise a QuoteCell formats the code for the title,
		// with the previous close as its limit.
		if (dataModel.name.length() != 0) {
			setTitleText("板块联想-" + dataModel.name);
		} else {
			QuoteCell qc = new QuoteCell(paint);
			qc.style = 0;
			qc.market = dataModel.code;
			qc.limit = dataModel.prevClose;
			qc.column = -2;
			qc.value = dataModel.code;
			setTitleText("板块联想-" + qc.formatText());
		}
	}

	@Override
	public final synchronized void onHide() {
		// Returns early when there is nothing to draw into. If the view is detached, the old rows
		// are still cleared before returning.
		if (items == null) {
			return;
		}
		if (contentLayout == null) {
			return;
		}

		// 1.删除控件
		contentLayout.removeAllViews();
		// 2.重建控件

		if (this.getParent() == null) {
			return;
		}

		// 元素个数
		int size = items.size();
		
		if (size == 0) {
			TextView text = new TextView(this.getContext());
			
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			text.setTextColor(CommonUtil.volumeColor);
			// Because readData always sets cancelled to true, an empty reply shows the apology
			// text; the blank text appears only when cancelled is false.
			if(!cancelled)
				text.setText("");
			else
				text.setText("抱歉，没有相关资讯信息.");
			
			contentLayout.addView(text);
		}

		LinearLayout linSingleColumn1 = null;
		LinearLayout linSingleColumn2 = null;

		// In screen mode 1 the content becomes horizontal, holding two equal-weight columns.
		// Groups with value 0x0e go to the right column and all others go to the left.
		if (CStock.instance.getScreenMode() == 1) {
			linSingleColumn1 = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParam1.weight = 1;
			linSingleColumn1.setLayoutParams(layoutParam1);
			linSingleColumn1.setOrientation(LinearLayout.VERTICAL);

			linSingleColumn2 = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParam2.weight = 1;
			linSingleColumn2.setLayoutParams(layoutParam2);
			linSingleColumn2.setOrientation(LinearLayout.VERTICAL);

			
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}

		LenovoNode node = null; // 结点
		String label; // 元素名称
		LenovoNode[] children; // 子节点
		short value; // 元素值
		
		for (int i = 0; i < size; i++) {
			node = (LenovoNode) items.elementAt(i);

			if (node == null) {
				continue;
			}
			children = node.children;
			label = node.label;
			value = node.value;

			LinearLayout llLine = new LinearLayout(this.getContext());
			llLine.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			llLine.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView columnText1 = new TextView(this.getContext());
			columnText1.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			columnText1.setTextSize(16);
			
			// 设置文字颜色
			columnText1.setTextColor(CommonUtil.colorYellow);
			
			switch (value) {

			case 0x7FFF: // 重点元素
				int maxRank = 0x7FFF;

				// In this case value is always 0x7FFF, so the heading label is set as plain text
				// without an underline.
				if (value < maxRank) {
					columnText1.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + label + "</u>"));
				} else {
					columnText1.setText(label);
				}
			
				llLine.addView(columnText1);
				// The click handler receives the heading's value and label, not its index.
				columnText1.setOnClickListener(new ParamGridClickListener(this,value, label) );
				if (linSingleColumn1 != null && node.value != 0x000e) {
					linSingleColumn1.addView(llLine);
				} else {
					if (linSingleColumn2 != null && node.value == 0x000e) {
						linSingleColumn2.addView(llLine);
					} else {
						contentLayout.addView(llLine);
					}
				}
				
				break;
			default: // 默认元素
				int maxRank1 = 0x7FFF;
				// Any heading value below 0x7FFF is underlined through HTML markup.
				if (value < maxRank1) {
					columnText1.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + label + "</u>"));
				} else {
					columnText1.setText(label);
				}
				
				llLine.addView(columnText1);
				columnText1.setOnClickListener(new ParamGridClickListener(
						this,value, label) );
				if (linSingleColumn1 != null && node.value != 0x000e) {
					linSingleColumn1.addView(llLine);
				} else {
					if (linSingleColumn2 != null && node.value == 0x000e) {
						linSingleColumn2.addView(llLine);
					} else {
						contentLayout.addView(llLine);
					}
				}
				break;
			}
			if (children == null) {
				continue;
			}

			for (int m = 0, length = children.length; m < length; m++) {

				TextView columnText = new TextView(this.getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = 2;
				columnText.setLayoutParams(layoutParams);
				columnText.setTextSize(16);
				columnText.setTextColor(CommonUtil.volumeColor);
				columnText.setPadding(CBlockLenovo.indent, 2, 0, 2);
				columnText.setText(Html.fromHtml("<font color=#d96919>■</font><u style=\"border-bottom:4px solid #000;\">"+children[m].label +"</u>"));
				// The click handler receives the group index i and the child index m. These index
				// into items, so items must keep the order the rows were drawn in until the next
				// rebuild.
				columnText.setOnClickListener(new ColumnBuildClickListener(
						this, i, m));
				if (linSingleColumn1 != null && node.value != 0x000e) {
					linSingleColumn1.addView(columnText);
				} else {
					if (linSingleColumn2 != null && node.value == 0x000e) {
						linSingleColumn2.addView(columnText);
					} else {
						contentLayout.addView(columnText);
					}
				}
			}
		}
		
		
		// Both columns exist only in screen mode 1. They are attached after all rows have been
		// placed in them.
		if (linSingleColumn1 != null && linSingleColumn2 != null) {
			contentLayout.addView(linSingleColumn1);
			contentLayout.addView(linSingleColumn2);
		}
		

	}

	@Override
	public final int getBlockType() {
		return 4;
	}

	@Override
	public final short getTypeCode() {
		return 0x59D9;
	}

	
}
