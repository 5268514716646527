/*
 * Hosts the trading screen: an expandable list of entries and a container that shows the sub-block
 * for the chosen entry. select builds one group, whose entries depend on CommonUtil.isDemo, and
 * stores the chosen group, child, type code and label. init attaches the list adapter and click
 * listener, expands the selected group, and then either re-adds the existing tradeBlock or builds
 * one through showSubBlock. copyFrom takes over another instance's selection and its sub-block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

import java.util.ArrayList;
import java.util.List;

/**
 * CBlockTradeColumn类，委托交易界面，通过分组列表选择要显示的子界面。
 */
public class CBlockTradeColumn extends CBlock {
	/** 界面"名称" */
	protected List groupNames = null;
	/** 界面信息 */
	protected List childGroups = null;

	/** 选择摁钮群组控件 */
	protected ExpandableListView expandableList = null;

	protected LinearLayout container;

	protected CBlock tradeBlock;

	/** 当前所选择的项 */
	protected String selectedUrl = "";

	protected int selectedGroup = 0;
	protected int selectedChild = 0;
	/** 当前要显示的界面代码 */
	protected int selectedType = 4096;

	/**
	 * Both constructors reset all state. The initial selectedType of 4096 leaves a remainder of 0,
	 * which matches no case in showSubBlock.
	 */
	public CBlockTradeColumn(Context context, AttributeSet attrs) {
		super(context, attrs);

		groupNames = null;
		childGroups = null;
		expandableList = null;
		container = null;
		tradeBlock = null;
		selectedUrl = "";
		selectedGroup = 0;
		selectedChild = 0;
		selectedType = 4096;
	}

	public CBlockTradeColumn(Context context) {
		super(context);

		groupNames = null;
		childGroups = null;
		expandableList = null;
		container = null;
		tradeBlock = null;
		selectedUrl = "";
		selectedGroup = 0;
		selectedChild = 0;
		selectedType = 4096;
	}

	@Override
	public final void loadData() {
		// Does nothing; the content comes from the sub-blocks instead.
		;
	}

	/**
	 * 初始化组件
	 */
	@Override
	public final void init() {
		super.init();

		// 列表
		if (expandableList == null)
			expandableList = (ExpandableListView) findView(R.id.lv_list);
		if (expandableList != null) {
			expandableList.setAdapter(new TradeColumnExpandableAdapter(this, CStock.instance));

			expandableList.setOnChildClickListener(new TradeColumnChildClickListener(this));
			int count = expandableList.getCount();
			if (count > 0) {
				// Only the selected group is expanded, and only when its index is below the list's
				// count.
				int groupIdx = selectedGroup;
				if (groupIdx < count) {
					expandableList.expandGroup(groupIdx);
				}
			}
		}

		// 信息容器
		if (container == null)
			container = (LinearLayout) findView(R.id.ll_container);
		if (container != null) {
			container.removeAllViews();
			// An existing sub-block, such as one taken over in copyFrom, is reattached rather than
			// built again.
			if (tradeBlock != null) {
				container.addView(tradeBlock);
			} else {
				showSubBlock((short) selectedType);
			}
		}

		// 标题栏
		setTitleText("委托交易");
	}

	/**
	 * 初始化功能区
	 */
	@Override
	public boolean initMenuBar() {
		boolean modified = super.initMenuBar();
		if (menuItemTrade != null)
			menuItemTrade.setSelected(true);

		return modified;
	}

	/**
	 * 创建界面分组
	 */
	private void select(int groupIdx, int childIdx) {
		// The lists are reused and cleared, so repeated calls do not add duplicate groups.
		if (groupNames == null)
			groupNames = new ArrayList();
		else
			groupNames.clear();

		if (childGroups == null)
			childGroups = new ArrayList();
		else
			childGroups.clear();
		// Demo mode offers three entries and the normal mode offers two, each with its own type
		// code.
		if (CommonUtil.isDemo) {
			addGroup("委托交易", new String[] { "网页委托", "在线委托", "电话委托" }, new short[] { 4098,
					4100, 4099 });
		} else {
			addGroup("委托交易", new String[] { "网页委托", "电话委托" }, new short[] { 4098,
					4097 });
		}
		selectedGroup = groupIdx;
		selectedChild = childIdx;
		// groupIdx and childIdx must fall within the lists just built, and only group 0 exists.
		selectedType = ((TradeColumnItem) ((List) childGroups.get(groupIdx)).get(selectedChild)).code;
		selectedUrl = ((TradeColumnItem) ((List) childGroups.get(groupIdx)).get(selectedChild)).text;
	}

	/**
	 * 添加一个新的分组和分组项
	 */
	private void addGroup(String groupName, String[] childNames, short[] childTypes) {
		groupNames.add(groupName);

		List itemGroup = new ArrayList();
		// childNames and childTypes are paired by index; the length of childNames sets the entry
		// count.
		for (int i = 0; i < childNames.length; i++) {
			itemGroup.add(new TradeColumnItem(this, childNames[i], childTypes[i]));
		}

		childGroups.add(itemGroup);
	}

	@Override
	public final void release() {
		// The container's children are removed so the sub-block no longer stays attached to it.
		super.release();

		if (expandableList != null)
			expandableList = null;
		if (container != null)
			container.removeAllViews();
	}

	public final void showItem(CBlock block, int groupIdx) {
		parentBlock = block;
		select(groupIdx, 0);
	}

	/**
	 * 显示子功能模块
	 */
	protected final void showSubBlock(short action) {
		LayoutInflater inflater = CStock.instance.getLayoutInflater();

		CBlockTelOrder block = null;

		// Only actions whose quotient by 4096 is 1 are handled, and the remainder picks the case;
		// for example, 4098 runs case 2.
		if (action / 4096 == 1) {
			switch (action % 4096) {
				case 1:
					if (container != null) {
						// 每次进委托页面都生成新的实例！
						if (container != null)
							container.removeAllViews();
						// Inflating with attach set to true returns the container, and the
						// sub-block is then found by id. Old views are removed first, so only one
						// sub-block is shown.
						tradeBlock = (CBlock) ((ViewGroup) inflater.inflate(R.layout.vpage_telorder, container, true))
								.findViewById(R.id.cb_telorder);
					}

					if (tradeBlock != null) {
						block = (CBlockTelOrder) tradeBlock;
						// Case 1 sets up the order block with type 0 and shows its add prompt;
						// case 2 uses type 2703 and hides its dialog.
						block.setup(parentBlock, (short) 0, null, null);
						block.setLayoutParams(getLayoutParams());
						block.refreshOnFlag(false);
						block.initTitleBar();
						block.onHide();

						block.showAddPrompt();
					}

					break;
				case 2:
					if (container != null) {
						// 每次进委托页面都生成新的实例！
						if (container != null)
							container.removeAllViews();
						tradeBlock = (CBlock) ((ViewGroup) inflater.inflate(R.layout.vpage_telorder, container, true))
								.findViewById(R.id.cb_telorder);
					}

					if (tradeBlock != null) {
						block = (CBlockTelOrder) tradeBlock;
						block.setup(parentBlock, (short) 2703, null, null);
						block.setLayoutParams(getLayoutParams());
						block.refreshOnFlag(false);
						block.initTitleBar();
						block.onHide();

						block.hideDialog();
					}

					break;
				case 3:
					// 券商管理
					CBlockTelOrderManager block0;
					if (container != null) {
						// 每次进委托页面都生成新的实例！
						if (container != null)
							container.removeAllViews();

						tradeBlock = (CBlock) ((ViewGroup) inflater.inflate(R.layout.vpage_accountmanage, container, true))
								.findViewById(R.id.cb_telorder);
						block0 = (CBlockTelOrderManager) tradeBlock;
					} else {
						block0 = null;
					}

					if (block0 != null) {
						block0.setup(this, "券商管理", "");
						refreshOnFlag(false);
						block0.onHide();
					}
					break;
				case 4:
					showMemoOrRegister();
					break;
			}
		}
	}

	/**
	 * 完成另一个相同类型的Block的复制功能
	 */
	@Override
	public final boolean copyFrom(CBlock oldBlock) {
		if (oldBlock instanceof CBlockTradeColumn) {
			if (super.copyFrom(oldBlock)) {
				// showItem rebuilds the groups with child 0, and the old block's selection then
				// overwrites that choice.
				showItem(oldBlock.parentBlock, ((CBlockTradeColumn) oldBlock).selectedGroup);
				selectedUrl = ((CBlockTradeColumn) oldBlock).selectedUrl;

				// The taken-over sub-block is removed from its old container so that init can add
				// it to this block's container.
				tradeBlock = ((CBlockTradeColumn) oldBlock).tradeBlock;
				if (tradeBlock != null && tradeBlock.getParent() != null) {
					if (tradeBlock.getParent() instanceof ViewGroup) {
						((ViewGroup) tradeBlock.getParent()).removeAllViews();
					}
				}
				selectedGroup = ((CBlockTradeColumn) oldBlock).selectedGroup;
				selectedChild = ((CBlockTradeColumn) oldBlock).selectedChild;
				selectedType = ((CBlockTradeColumn) oldBlock).selectedType;

				return true;
			}
		}

		return false;
	}

	public final void selectChild(int idx) {
		// Picks an entry in group 0 and clears the parent block.
		parentBlock = null;
		select(0, idx);
	}
}
