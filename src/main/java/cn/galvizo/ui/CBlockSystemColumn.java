/*
 * Builds a system menu as an expandable list of titled groups and shows the chosen entry's content
 * either in a side layout or in a dialog. initMenu fills two parallel lists, group titles and
 * per-group item lists, from CommonUtil flags and the screen height, and records the starting
 * item's code and name. init wires the list and shows that item. A child click stores the clicked
 * item's code and name and calls showContent. showContent splits the code into a group number and
 * an action, then either inflates a layout into contentLayout and configures the CBlock found in
 * it, or opens a settings dialog. currentBlock keeps the last shown block, so init and copyFrom
 * can reattach it instead of rebuilding it.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CBlockSystemColumn extends CBlock
{
	/**
	 * Parallel to groupItems: entry i is the title of group i, and groupItems entry i is the List
	 * of MenuItem2 for that group.
	 */
	protected List groupTitles = null;
	protected List groupItems = null;

	protected ExpandableListView menuList = null;
	protected LinearLayout contentLayout = null;  // 用来显示内容
	protected CBlock currentBlock = null;// 当前模块
	protected String currentItemName = "";
	/**
	 * Index of the group that init expands and that initMenu takes the starting item from;
	 * itemIndex picks the item inside that group.
	 */
	protected int groupIndex = 0;
	protected int itemIndex = 0;

	/**
	 * Code of the selected entry; the default 4096 gives group 1, action 0 in showContent (the
	 * login view) until initMenu or a click replaces it.
	 */
	protected int currentItemCode = 4096;

	public CBlockSystemColumn(Context context) {
		super(context);
	}

	public CBlockSystemColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Pairs titles[i] with codes[i], so codes must be at least as long as titles or indexing
	 * throws ArrayIndexOutOfBoundsException; extra codes are ignored.
	 */
	private void addGroup(String groupTitle, String[] titles, short[] codes) {
		groupTitles.add(groupTitle);
		List items = new ArrayList();
		
		for(int i = 0; i < titles.length; i++){
			items.add(new MenuItem2(this, titles[i], codes[i]));
		}
		groupItems.add(items);
	}


	/**
	 * Group positions depend on the flags checked below, so one groupIndex names different groups
	 * on different setups. With screenHeight 308 and timeZoneOffset 1 the groups are 系统功能, 软件缴费,
	 * 推荐好友, 信息查询, 系统设置, and index 3 is 信息查询. With timeZoneOffset 0 and an unlisted height there
	 * are only three groups, and index 3 throws IndexOutOfBoundsException at the lookup at the
	 * end.
	 */
	public final void initMenu(CBlock parent, int groupIndex) {
		parentBlock = parent;

		// Clearing instead of only allocating lets a second call, as from copyFrom, replace the
		// menu rather than append duplicate groups.
		if (groupTitles == null) {
			groupTitles = new ArrayList();
		} else {
			groupTitles.clear();
		}

		if (groupItems == null) {
			groupItems = new ArrayList();
		} else {
			groupItems.clear();
		}

		// Every variant of the first group starts with code 4096, labelled 切换账号 when
		// timeZoneOffset is positive and 用户登录 otherwise. Code 20481 in the default variants is 5 *
		// 4096 + 1, which showContent treats as the card page.
		if (CommonUtil.isDebugLog) {
			if (Arrays.asList(
					267).contains(CommonUtil.screenHeight)){
				addGroup("系统功能",
						new String[] { CommonUtil.timeZoneOffset > 0?"切换账号":"用户登录","用户注册", "修改密码", "软件升级", "关于软件" },
						new short[] { 4096, 4097, 4109, 4100, 4105 });
			}
			else if (Arrays.asList(
					553, 370, 537).contains(CommonUtil.screenHeight)){
				addGroup("系统功能",
						new String[] { CommonUtil.timeZoneOffset > 0?"切换账号":"用户登录","用户注册", "修改密码", "关于软件" },
						new short[] { 4096, 4097, 4109, 4105 });
			}
			else {
				addGroup("系统功能",
						new String[] { CommonUtil.timeZoneOffset > 0?"切换账号":"用户登录","用户注册", "修改密码", "软件升级", "软件缴费", "关于软件" },
						new short[] { 4096, 4097, 4109, 4100, 20481, 4105 });
			}
		} else {
			// Without isDebugLog, the 267 and default variants drop 用户注册 (4097), while heights
			// 553, 370 and 537 keep it.
			if (Arrays.asList(
					267).contains(CommonUtil.screenHeight)){
				addGroup("系统功能",
					new String[] { CommonUtil.timeZoneOffset > 0?"切换账号":"用户登录","修改密码", "软件升级", "关于软件" },
					new short[] { 4096, 4109, 4100, 4105 });
			}
			else if (Arrays.asList(
					553, 370, 537).contains(CommonUtil.screenHeight)){
				addGroup("系统功能",
						new String[] { CommonUtil.timeZoneOffset > 0?"切换账号":"用户登录", "用户注册", "修改密码", "关于软件" },
						new short[] { 4096, 4097, 4109, 4105 });
			}
			else {
				addGroup("系统功能",
						new String[] { CommonUtil.timeZoneOffset > 0?"切换账号":"用户登录","修改密码", "软件升级", "软件缴费", "关于软件" },
						new short[] { 4096, 4109, 4100, 20481, 4105 });
			}
		}

		// Codes 20682 to 20685 fall in group 5 with remainders 202 to 205, which showContent shows
		// as memo pages.
		if (Arrays.asList(308, 267).contains(CommonUtil.screenHeight)) {
			addGroup("软件缴费",
					new String[] { "购买年卡", "邮局汇款", "银行付款", "网上银行" },
					new short[] { 20682, 20683, 20684, 20685 });
		}

		// 16385, 16590 and 16387 give group 4 with remainders 1, 206 and 3 after % 16384.
		if (CommonUtil.timeZoneOffset > 0) {
			addGroup("推荐好友",
					new String[] { "推荐用户", "积分规则", "积分查询" },
					new short[] { 16385, 16590, 16387 });
		}

		// 查询密码 (8194, action 2) is left out only when timeZoneOffset is zero and isDebugLog is
		// false.
		if (CommonUtil.timeZoneOffset == 0 && !CommonUtil.isDebugLog)
		{
			addGroup("信息查询",
					new String[] { "查询到期日", "风险揭示书", "软件帮助" },
					new short[] { 8195, 8198, 8203 });
		} else {
			addGroup("信息查询",
					new String[] { "查询密码", "查询到期日", "风险揭示书", "软件帮助" },
					new short[] { 8194, 8195, 8198, 8203 });
		}

		// Heights 399 and 520 leave out 网络设置 (12300, action 12).
		if (Arrays.asList(399, 520).contains(CommonUtil.screenHeight)) {
			addGroup("系统设置",
				new String[] { "字体设置", "刷新频率" },
				new short[] { 12296, 12301 });
		} else {
			addGroup("系统设置",
				new String[] { "字体设置", "网络设置", "刷新频率" },
				new short[] { 12296, 12300, 12301 });
		}

		// itemIndex is not reset here, so the starting item is item itemIndex of the requested
		// group, and both indices must be in range. Example: groupIndex 0 and itemIndex 0 select
		// code 4096 and the login label.
		this.groupIndex = groupIndex;
		currentItemCode = ((MenuItem2) ((List) groupItems.get(groupIndex)).get(itemIndex)).type;
		currentItemName = ((MenuItem2) ((List) groupItems.get(groupIndex)).get(itemIndex)).text;
	}

	/**
	 * Reached from showContent for settings action 12 (code 12300).
	 */
	@Override
	public final void postRefresh() {
		// Shows the proxy dialog later on the handler's thread, not inside the current call.
		handler.post(new Runnable() {
			public void run() {
				new ProxySettingsTask(CBlockSystemColumn.this).run();
			}
		});
	}

	/**
	 * Drops the menu reference and empties the content area. contentLayout and currentBlock stay
	 * set, so a later init reuses the same layout and reattaches currentBlock.
	 */
	@Override
	public final void release() {
		super.release();
		
		if (menuList != null) {
			menuList = null;
		}
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

	}

	/**
	 * Does nothing; the memo, award and card blocks that showContent sets up call their own
	 * loadData.
	 */
	@Override
	public final void loadData() {
	}

	/**
	 * Looks the views up only once, but installs a new adapter and new listeners on every call. It
	 * then expands the stored group and fills the content area.
	 */
	@Override
	public final void init() {
		super.init();

		if (menuList == null) {
			menuList = (ExpandableListView) findView(R.id.sys_menu_list);
		}

		if (menuList != null) {
			MenuAdapter adp = new MenuAdapter(this, CStock.instance);
			menuList.setAdapter(adp);//指定列表Adapter  
			menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				// Returning false leaves the click unhandled, so the list applies its default
				// expand and collapse.
				public boolean onGroupClick(ExpandableListView elv, View iv,
						int gp, long arg3) { // 可点击父项
					return false;
				}
			});
			menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				public boolean onChildClick(ExpandableListView elv, View cv,
						int gp, int cp, long arg4) {
					// The group and child positions index groupItems directly, so the adapter must
					// present groups and children in the same order as groupItems.
					MenuItem2 item = ((MenuItem2) ((List) groupItems.get(gp)).get(cp));
					int code = item.type;
					currentItemCode = code;
					currentItemName = item.text;
					showContent((short) currentItemCode);
					return false;
				}
			});

			// Guards expandGroup against a groupIndex at or beyond the list's count.
			int group = menuList.getCount();
			if (group > 0 && groupIndex < group) {
				menuList.expandGroup(groupIndex);
			}
		}

		if (contentLayout == null) {
			contentLayout = (LinearLayout) findView(R.id.sys_content_layout);
		}

		if (contentLayout != null) {
			// A block kept from an earlier init or copied by copyFrom is re-added as is; only when
			// there is none is the stored code shown from scratch.
			contentLayout.removeAllViews();

			if (currentBlock != null) {
				contentLayout.addView(currentBlock);
			} else {
				showContent((short) (currentItemCode));
			}
		}
	}

	/**
	 * Returns an empty wrap-content RadioGroup that the settings dialogs fill with buttons.
	 */
	private RadioGroup createRadioGroup() {
		RadioGroup group = new RadioGroup(getContext());
		group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return group;
	}

	/**
	 * Takes prg = code / 4096, then a remainder: % 4096 for groups 1 to 3, % 16384 for group 4 and
	 * % 20480 for group 5, each equal to code minus prg * 4096. Example: 8198 gives prg 2, action
	 * 6, a memo with code1 104. Codes with prg outside 1 to 5 change nothing.
	 */
	protected final void showContent(short code) {
		LayoutInflater lf = CStock.instance.getLayoutInflater();
		ViewGroup vgrp = null;
		int prg = code / 4096;
		if (prg == 2 || prg == 1) {
			int action = code % 4096;

			if (action == 0) { // 用户登陆/切换账号
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					// With attachToRoot true, inflate returns contentLayout itself, so
					// findViewById searches the newly added children for the block.
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_login, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_sysLogin);
				}

				if (currentBlock != null) {
					((CBlockLogin) currentBlock).setParentBlock(null);
					((CBlockLogin) currentBlock).refreshOnFlag(false);
				}
			} else if (action == 1 || action == 2 ||
					action == 3 || action == 4 || action == 6 || action == 7 || action == 11) {
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_detail, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_sysdetail);
				}
				
				// param, code1 and content default to 0, 0 and empty, are set per action, then go
				// together to CBlockMemo.setData. Example: 4100 gives action 4 and code1 102.
				int param = 0;
				int code1 = 0;
				String content = "";
				if (action == 1) {
					param = 0;
					code1 = 207;
				} else if (action == 2) {
					param = 0;
					code1 = 208;
				} else if (action == 3) {
					// Action 3 (code 8195) uses 1601 when timeZoneOffset is zero and 1600 for any
					// other offset.
					if (CommonUtil.timeZoneOffset == 0) {
						param = 0;
						code1 = 1601;
					} else if (CommonUtil.timeZoneOffset != 0 || CommonUtil.selectedTab < 0) {
						param = 0;
						code1 = 1600;
					}
				} else if (action == 4) {
					param = 0;
					code1 = 102;
				} else if (action == 6) {
					// param keeps its default 0 here.
					code1 = 104;
				} else if (action == 7) {
					// Action 7 passes param 116 and the shortcut text inline; action 11 passes the
					// text from readAgreement. Both use code1 105.
					param = 116;
					content = "快捷键：显示软件快捷键操作方式\n0   回主菜单\n06  自选股\n60  沪深A股涨幅\n61  上证A股涨幅\n62  上证B股涨幅\n63  深证A股涨幅\n64  深证B股涨幅\n65  上证基金涨幅\n66  深证基金涨幅\n67  上证债券\n68  深圳债券\n69  中小板\n610 权证排名\n登录后在任何页面点击\"搜索股票\"输入快捷键，都可以进入相对应的操作页面。";
					code1 = 105;
				} else if (action == 11) {
					param = 0;
					content = readAgreement();
					code1 = 105;
				}
				
				if (currentBlock != null) {
					((CBlockMemo) currentBlock).setData(null, code1, param, content);
					((CBlockMemo) currentBlock).refreshOnFlag(false);
					((CBlockMemo) currentBlock).loadData();
				}
			} else if (action == 9) { // 关于软件
				// Action 9 (code 4105) calls showAbout and leaves contentLayout untouched.
				showAbout();
			}
			
			// Checked apart from the chain above; 13 is in none of its cases, so code 4109 reaches
			// only this branch.
			if (action == 13) { // 修改密码
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_modify, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_modifyWnd);
				}

				if (currentBlock != null) {
					((CBlockChangePwd) currentBlock).refreshOnFlag(false);
				}
			}
		} else if (prg == 3) {  // 系统设置
			int action = code % 4096;
			// Every settings action clears the content area, including those that only open a
			// dialog. currentBlock is not changed, so a later init re-adds the block shown before.
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			if (action == 8) { // 字体设置
				final RadioGroup group = createRadioGroup();
				
				final RadioButton rb0 = new RadioButton(getContext());
				rb0.setText("大字体");
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rb0.setLayoutParams(lp);
				
				final RadioButton rb1 = new RadioButton(getContext());
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rb1.setText("小字体");
				rb1.setLayoutParams(lp);
				
				final RadioButton rb2 = new RadioButton(getContext());
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rb2.setText("默认字体");
				rb2.setLayoutParams(lp);

				group.addView(rb0);
				group.addView(rb1);
				group.addView(rb2);
				
				// Each selection unchecks the other two buttons by id, so at most one size stays
				// checked.
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
					public void onCheckedChanged(RadioGroup rg, int checkId) {
						if (checkId == rb0.getId()) { // 大字体
							rb1.setChecked(false);
							rb2.setChecked(false);
						}
						if (checkId == rb1.getId()) { // 小字体
							rb0.setChecked(false);
							rb2.setChecked(false);
						}
						if (checkId == rb2.getId()) { // 默认字体
							rb0.setChecked(false);
							rb1.setChecked(false);
						}
					}
				});
				
				// States are set after the listener is installed. textSizeLarge 19 checks 大字体, 13
				// checks 小字体 and 16 checks 默认字体; any other value leaves all three unchecked.
				rb0.setChecked(CommonUtil.textSizeLarge==19);
				rb1.setChecked(CommonUtil.textSizeLarge==13);
				rb2.setChecked(CommonUtil.textSizeLarge==16);
				
				AlertDialog.Builder adialog = new AlertDialog.Builder(getContext());
		        adialog.setTitle("字体设置");
		        adialog.setView(group);
				// FontSizeConfirmListener receives the three buttons so it can read the choice
				// when 确定 is pressed.
				adialog.setPositiveButton("确定", new FontSizeConfirmListener(this, rb0, rb1, rb2));
				adialog.setNegativeButton("取消", new ColumnDismissListener(this));
				adialog.create().show();
			} else if (action == 10) { // 主页设置
				final RadioGroup group = createRadioGroup();
				final RadioButton rb0 = new RadioButton(getContext());
				rb0.setText("经典九宫格");

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rb0.setLayoutParams(lp);

				final RadioButton rb1 = new RadioButton(getContext());
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rb1.setText("默认主页");
				rb1.setLayoutParams(lp);

				// 设置Group内Radio的切换关系
				rb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					// CompoundButton notifies only on a real change. Checking rb0 unchecks rb1,
					// and rb1's callback then sets rb0 to checked again, which does nothing and
					// ends the chain.
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						rb1.setChecked(!isChecked);
					}
				});
				rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						rb0.setChecked(!isChecked);
					}
				});

				group.addView(rb0);
				group.addView(rb1);

				// If versionCode equals neither errorCode nor pageSize, both calls pass false and
				// both buttons stay unchecked.
				rb0.setChecked(CommonUtil.versionCode==CommonUtil.errorCode);				
				rb1.setChecked(CommonUtil.versionCode==CommonUtil.pageSize);

				AlertDialog.Builder adialog = new AlertDialog.Builder(getContext());
		        adialog.setTitle("主页设置");
		        adialog.setView(group);
				adialog.setPositiveButton("确定", new HomeConfirmListener(this, rb0, rb1));
				adialog.setNegativeButton("取消", new HomeCancelListener(this));
				adialog.create().show();
			} 
			 else if (action == 12) { // 网络设置
				// Network settings go through postRefresh, so the dialog opens on a later handler
				// pass.
				postRefresh();
			}
			 else if (action == 13) {  // 刷新频率
				LinearLayout vgrp1 = new LinearLayout(getContext());
				vgrp1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				vgrp1.setOrientation(LinearLayout.VERTICAL);

				TextView tv = new TextView(getContext());
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				tv.setTextColor(CommonUtil.volumeColor);
				tv.setTextSize(CommonUtil.textSizeLarge);
				tv.setText("刷新频率范围：6-999秒\u3000\u3000\u3000");

				// The box is prefilled with CommonUtil.maxRows, limited to four characters and one
				// line, with the cursor placed after the text.
				final ymEditBox eb = ymEditBox.create(getContext(), 1, true);
				eb.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
				eb.getEditText().setTextSize(CommonUtil.textSizeLarge);
				eb.getEditText().setMaxLines(1);
				eb.getEditText().setText(CommonUtil.maxRows + "");
				eb.getEditText().setSelection(eb.getEditText().getText().length());
				eb.setInputType(3);

				vgrp1.addView(tv);
				vgrp1.addView(eb);

				AlertDialog.Builder adialog = new AlertDialog.Builder(getContext());
		        adialog.setTitle("刷新频率设置");
		        adialog.setView(vgrp1);
		        // The AlertDialog is built and shown first so both edit box listeners can be given
		        // it; ColumnCodeInputListener also receives the box to read the entry.
		        AlertDialog alert = adialog.create();
		        alert.show();

		        eb.setOnOkClickListener(new ColumnCodeInputListener(this, eb, alert));
		        eb.setOnCancelClickListener(new ColumnDialogDismissListener(this, alert));
			}
		} else if (prg == 4) {  // 推荐好友
			// 16384 is 4 * 4096, so the remainder is the action: 16385 gives 1, 16387 gives 3 and
			// 16590 gives 206.
			int actioin = code % 16384;
			if (actioin == 1) { // 推荐用户   	
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_recommend, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.relate_friend);
				}

				// The recommend block gets attach(null), refreshOnFlag(false) and onHide, but no
				// loadData call here.
				if (currentBlock != null) {
					((CBlockRecommend)currentBlock).attach(null);
					((CBlockRecommend)currentBlock).refreshOnFlag(false);
					((CBlockRecommend)currentBlock).onHide();
				}
			} else if (actioin == 3) { // 积分查询
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_query_award, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_QueryAward);
				}

				if (currentBlock != null) {
					((CBlockQueryAward)currentBlock).setBlock(null);
					((CBlockQueryAward)currentBlock).refreshOnFlag(false);
					((CBlockQueryAward)currentBlock).loadData();
				}
			} else if (actioin == 206) { // 积分规则
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_detail, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_sysdetail);
				}

				// 206 goes straight to the memo as its code, with param 0 and no text.
				if (currentBlock != null) {
					((CBlockMemo) currentBlock).setData(null, actioin, 0, "");
					((CBlockMemo) currentBlock).refreshOnFlag(false);
					((CBlockMemo) currentBlock).loadData();
				}
			}
		} 
		else if (prg == 5) {// 软件缴费
			// 20480 is 5 * 4096, so 20481 gives 1, the card page, and 20682 to 20685 give 202 to
			// 205, memo pages keyed by that number.
			int actioin = code % 20480;
			if (actioin == 1) { // 软件缴费
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_card, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_card);
				}

				if (currentBlock != null) {
					((CBlockCard)currentBlock).setCard(null, 1);
					((CBlockCard)currentBlock).refreshOnFlag(false);
					((CBlockCard)currentBlock).loadData();
				}
			} 
			else if (actioin == 201 || actioin == 202 || actioin == 203 || 
					actioin == 204 || actioin == 205){// 缴费方式
				if (contentLayout != null) {
					if (contentLayout != null) {
						contentLayout.removeAllViews();
					}
					vgrp = (ViewGroup) lf.inflate(R.layout.layout_detail, contentLayout, true);
					currentBlock = (CBlock) vgrp.findViewById(R.id.id_sysdetail);
				}

				if (currentBlock != null) {
					((CBlockMemo) currentBlock).setData(null, actioin, 0, "");
					((CBlockMemo) currentBlock).refreshOnFlag(false);
					((CBlockMemo) currentBlock).loadData();
				}
			}
		}
	}

	/**
	 * Marks the inherited menuItemSystem entry as selected after base setup, when the entry
	 * exists; the base result is returned unchanged.
	 */
	@Override
	public final boolean initMenuBar() {
		boolean result = super.initMenuBar();
		if (menuItemSystem != null) {
			menuItemSystem.setSelected(true);
		}

		return result;
	}

	/**
	 * Copies only from another CBlockSystemColumn, and only when the base copy succeeds; returns
	 * false otherwise.
	 */
	@Override
	public final boolean copyFrom(CBlock block) {
		boolean res = false;

		if (block instanceof CBlockSystemColumn) {
			if (super.copyFrom(block)) {
				// itemIndex must be set before initMenu, which reads it to pick the starting
				// item's code and name.
				itemIndex = ((CBlockSystemColumn) block).itemIndex;
				initMenu(block.parentBlock, ((CBlockSystemColumn) block).groupIndex);
				// The source's name overwrites the one initMenu derived, while currentItemCode
				// keeps initMenu's value. currentBlock refers to the same view object, which init
				// re-adds instead of calling showContent.
				currentItemName = ((CBlockSystemColumn) block).currentItemName;
				currentBlock = ((CBlockSystemColumn) block).currentBlock;
				res = true;
			}
		}

		return res;
	}
}
