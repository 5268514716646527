/*
 * Builds a list-style block that shows one ListView of menu labels and, for some sections, a bar
 * of sub-section tabs. Each init*Menu method writes parallel label and code arrays and a click
 * listener into shared fields. fillListView then turns the labels into adapter rows. copyFrom
 * takes those fields from another CBlockList and rebuilds the tab bar chosen by sectionType. The
 * tab-bar builders clear subTitleBar, add tabs with their own listeners, relayout, and click the
 * tab that matches the section so its content opens at once. The other methods build the
 * refresh-rate, home-page and font dialogs and open a CBlockTelOrder block.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.BlockManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List state lives in the fields at the end of the class. Each init*Menu call overwrites
 * itemTexts, itemCodes, gravity and the adapter together, so only the last menu set up is shown.
 */
public class CBlockList extends CBlock
{
  public CBlockList(Context context)
  {
    super(context);

    // The listView field initializer runs only after the superclass constructor returns, so at
    // this point the field is null and a new ListView is created.
    if (this.listView == null)
    {
      this.listView = new ListView(getContext());
    }

    // The list spans the parent's width, and its height wraps its rows.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    this.listView.setLayoutParams(lp);

    // The list becomes a child of this block, following whatever the superclass constructor
    // already added.
    addView(this.listView);
  }

  public CBlockList(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    if (this.listView == null)
    {
      this.listView = new ListView(getContext());
    }

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    this.listView.setLayoutParams(lp);

    addView(this.listView);
  }

  /**
   * Returns an empty group sized to its content. The dialog methods add their RadioButtons to it
   * afterwards.
   */
  private RadioGroup createRadioGroup()
  {
    RadioGroup radioGroup = new RadioGroup(getContext());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    radioGroup.setLayoutParams(lp);

    return radioGroup;
  }

protected final void initBoardMenu()
{
  // The labels line up by index with codes below. Index 4, for example, pairs "创业板" with -14.
  String[] texts = { "板块资金", "沪深Ａ股", "上证Ａ股", "深证Ａ股", "创业板","中小板", "权证", "上证Ｂ股", "深证Ｂ股", "上证基金", "深证基金", "上证债券", "深证债券" };

  this.itemTexts = texts;

  // 17 is the value of android.view.Gravity.CENTER, which the adapter receives for each row.
  this.gravity = 17;

  fillListView(this.listView, this.gravity, texts);

  // A new short array starts as all zeros, so index 1 ("沪深Ａ股"), which is never assigned, keeps
  // code 0.
  short[] codes = new short[13];
  codes[0] = 18;
  codes[2] = 1;
  codes[3] = 3;
  codes[4] = -14;
  codes[5] = 9;
  codes[6] = 10;
  codes[7] = 2;
  codes[8] = 4;
  codes[9] = 5;
  codes[10] = 6;
  codes[11] = 7;
  codes[12] = 8;

  this.itemCodes = codes;

  // A new listener is always built here, replacing any previous one, and it receives both arrays.
  this.itemClickListener = new GridItemSelectClick(this, this.itemTexts, this.itemCodes);

  this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initMarketMenu()
{
  String[] texts = { "沪深Ａ股(60)", "中小板(69)", "创业板(30)", "上证Ａ股(61)", "深证Ａ股(63)", "股指期货(619)", "香港H股", "上证Ｂ股(62)", "深证Ｂ股(64)", "上证基金(65)", "深证基金(66)", "上证债券(67)", "深证债券(68)", "权证(610)" };

  this.itemTexts = texts;

  this.gravity = 17;

  fillListView(this.listView, this.gravity, texts);

  // Fourteen entries match the fourteen labels. Index 0 is never assigned and keeps code 0.
  short[] codes = new short[14];
  codes[1] = 9;
  codes[2] = -14;
  codes[3] = 1;
  codes[4] = 3;
  codes[5] = 19;
  codes[6] = 20;
  codes[7] = 2;
  codes[8] = 4;
  codes[9] = 5;
  codes[10] = 6;
  codes[11] = 7;
  codes[12] = 8;
  codes[13] = 10;

  this.itemCodes = codes;

  // An existing listener is kept rather than replaced. The one built here, with these texts and
  // codes, is only used when none was set before.
  if (this.itemClickListener == null)
  {
    this.itemClickListener = new GridItemSelectAltClick(this, this.itemTexts, this.itemCodes);
  }
  this.listView.setOnItemClickListener(this.itemClickListener);
}

/**
 * Does nothing when list is null. texts must not be null, since its length is read. An empty array
 * yields an adapter with no rows.
 */
protected final void fillListView(ListView list, int itemGravity, String[] texts)
{
  if (list != null)
  {
    int i = texts.length;
    ArrayList rows = new ArrayList();

    for (int j = 0; j < i; j++)
    {
      // Each row is a one-entry map. Its "r_column1" value is bound to the R.id.tabName view
      // through the from/to arrays passed to the adapter.
      HashMap row = new HashMap();
      row.put("r_column1", (String)texts[j]);
      rows.add(row);
    }

    ColoredAdapter adapter = new ColoredAdapter(this, getContext(), rows, new String[] { "r_column1" }, new int[] { R.id.tabName });

    adapter.setGravity(itemGravity);
    adapter.notifyDataSetChanged();
    list.setAdapter(adapter);
  }
}

/**
 * Only copies when source is a CBlockList and the superclass copy succeeds; otherwise it returns
 * false and changes nothing here. The arrays and listener are shared with the source by reference,
 * not duplicated.
 */
@Override
public final boolean copyFrom(CBlock source)
{
  boolean copied = false;

  if ((source instanceof CBlockList))
  {
    if (super.copyFrom(source))
    {
      CBlockList sourceList = (CBlockList)source;

      this.itemTexts = sourceList.itemTexts;
      this.itemClickListener = sourceList.itemClickListener;
      this.gravity = sourceList.gravity;
      this.itemCodes = sourceList.itemCodes;

      this.sectionType = sourceList.sectionType;

      // The list is refilled from the copied texts, because its old adapter still reflects this
      // block's previous menu.
      if (this.listView != null)
      {
        fillListView(this.listView, this.gravity, this.itemTexts);
        this.listView.setOnItemClickListener(this.itemClickListener);
      }

      // Each of these section types gets the same four-tab bar; the match on type below decides which
      // tab is clicked at the end, so the bar opens with that tab's content already shown.
      if ((this.sectionType == R.drawable.cszx_12) || (this.sectionType == R.drawable.cszx_1) || (this.sectionType == R.drawable.sec_news_strategy) || (this.sectionType == R.drawable.cszx_2)
          || (this.sectionType == R.drawable.expert_chosen))
      {
        int type = this.sectionType;
        this.sectionType = type;

        // If the layout has no subTitleBar view, no tabs are built, but the copy still counts as
        // successful.
        CSubTitleBar tabBar = (CSubTitleBar)findView(R.id.subTitleBar);
        this.subTitleBar = tabBar;
        if (tabBar != null)
        {
          this.subTitleBar.setPageSize(4);
          TextView selectedTab = null;
          tabBar.clear();

          // Both cszx_1 and expert_chosen preselect this first tab.
          TextView tab = createLabelItem("精品资讯");
          tab.setOnClickListener(new ToolbarActionClickListener(this));
          if ((type == R.drawable.cszx_1) || (type == R.drawable.expert_chosen))
            selectedTab = tab;
          tabBar.addItem(tab);

          tab = createLabelItem("股市直播");
          tab.setOnClickListener(new LiveTitleClickListener(this));
          if (type == R.drawable.cszx_12)
            selectedTab = tab;
          tabBar.addItem(tab);

          tab = createLabelItem("操盘精灵");
          tab.setOnClickListener(new StrategyTitleClickListener(this));
          if (type == R.drawable.sec_news_strategy)
            selectedTab = tab;
          tabBar.addItem(tab);

          tab = createLabelItem("牛博士");
          tab.setOnClickListener(new OptionClickListener(this));
          if (type == R.drawable.cszx_2)
            selectedTab = tab;
          tabBar.addItem(tab);

          // setPadding and relayout run only after all four tabs are added, so the bar is laid out
          // once with its final items.
          tabBar.setPadding(0, 1, 0, 1);
          tabBar.relayout();

          if (this.menuItemNews != null)
            this.menuItemNews.setSelected(true);
          // The click fires after relayout, so the chosen tab's listener runs against a bar that
          // is already built. A type matching none of the checks leaves every tab unclicked.
          if (selectedTab != null)
            selectedTab.performClick();
        }
      }
      else if (this.sectionType == R.drawable.cszx_4)
      {
        initCouponMenu();
      }
      else if (((this.sectionType >= R.drawable.btn_close_r_style) && (this.sectionType <= R.drawable.sec_sys_settings)) || (this.sectionType == R.drawable.cszx_3))
      {
        initSystemTitleBar(this.sectionType);
      }
      else if ((this.sectionType == R.drawable.cszx_11) || (this.sectionType == R.drawable.cszx_9) || (this.sectionType == R.drawable.cszx_8) || (this.sectionType == R.drawable.cszx_10))
      {
        initMarketTitleBar(this.sectionType);
      }

      copied = true;
    }
  }

  return copied;
}

protected final void initNewsMenu()
{
    String[] texts = { "信息地雷", "个股新闻", "即时信息" };

    this.itemTexts = texts;

    this.gravity = 17;

    fillListView(this.listView, this.gravity, texts);

    // Three codes for three labels. The row "个股新闻" at index 1 carries 500.
    short[] codes = { 102, 500, 101 };

    this.itemCodes = codes;

    if (this.itemClickListener == null)
    {
      this.itemClickListener = new ColumnViewItemClickListener(this, this.itemTexts, this.itemCodes);
    }

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initOverviewMenu()
{
    String[] texts = { "板块全景", "概念板块", "行业板块", "地区板块" };
    this.itemTexts = texts;

    this.gravity = 17;

    fillListView(this.listView, this.gravity, this.itemTexts);

    short[] codes = { 18, 14, 15, 16 };

    this.itemCodes = codes;

    // This listener receives only the codes, not the labels.
    this.itemClickListener = new GridItemClickListener(this, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initInfoMenu()
{
    String[] texts = { "主力资金", "今日要闻", "交易提示", "发行上市", "名家点金", "跑马场", "板块监控", "业绩预测", "行业研究", "数据统计", "基金与理财" };

    this.itemTexts = texts;

    this.gravity = 17;
    fillListView(this.listView, this.gravity, this.itemTexts);

    // The listener receives both arrays as they stand here: eleven labels and ten codes.
    short[] codes = { 315, 301, 302, 303, 304, 305, 306, 307, 308, 309 };

    this.itemCodes = codes;

    this.itemClickListener = new CategoryItemClickListener(this, this.itemTexts, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initLearnMenu()
{
    String[] texts = { "新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑" };

    this.itemTexts = texts;
    this.gravity = 17;

    // Codes 316 to 320 run in label order, from "新手入门" to "博士答疑".
    short[] codes = new short[5];
    codes[0] = 316;
    codes[1] = 317;
    codes[2] = 318;
    codes[3] = 319;
    codes[4] = 320;

    this.itemCodes = codes;

    // This menu fills the list after setting itemCodes, but the order does not matter, because
    // fillListView reads only the labels.
    fillListView(this.listView, this.gravity, this.itemTexts);
    this.itemClickListener = new ExpertItemClickListener(this, this.itemTexts, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initPayMenu()
{
    String[] texts = { "年卡充值", "购买年卡", "短信缴费", "邮局汇款", "银行付款", "网上银行" };

    this.itemTexts = texts;
    this.gravity = 17;

    // Index 0 ("年卡充值") is set explicitly to 1. The other five use the 201 to 205 range, not in
    // label order: "购买年卡" gets 202 and "短信缴费" gets 201.
    short[] codes = new short[6];
    codes[0] = 1;
    codes[1] = 202;
    codes[2] = 201;
    codes[3] = 203;
    codes[4] = 204;
    codes[5] = 205;

    this.itemCodes = codes;

    fillListView(this.listView, this.gravity, this.itemTexts);
    this.itemClickListener = new MemoItemClickListener(this, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initRecommendMenu()
{
    String[] texts = { "推荐用户", "积分规则", "积分查询" };

    this.itemTexts = texts;
    this.gravity = 17;

    short[] codes = new short[3];
    codes[0] = 1;
    codes[1] = 206;
    codes[2] = 3;

    this.itemCodes = codes;

    fillListView(this.listView, this.gravity, this.itemTexts);
    this.itemClickListener = new MenuItemClickListener(this, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

/**
 * Sets sectionType even when the tab bar is missing. Returns true only when the single tab was
 * built and clicked.
 */
protected final boolean initCouponMenu()
{
  this.sectionType = R.drawable.cszx_4;

  CSubTitleBar tabBar = (CSubTitleBar)findView(R.id.subTitleBar);
  this.subTitleBar = tabBar;
  boolean built = false;
  if (tabBar != null)
  {
    tabBar.clear();

    TextView tab = createLabelItem("我的券商");
    tab.setOnClickListener(new PanelActionClickListener(this));
    tabBar.addItem(tab);

    tabBar.setPadding(0, 1, 0, 1);
    tabBar.relayout();

    if (this.menuItemTrade != null)
      this.menuItemTrade.setSelected(true);

    // The only tab is always clicked, so its panel opens as soon as the bar is built.
    tab.performClick();

    built = true;
  }

  return built;
}

protected final void openTelOrder()
{
  // The cast requires the block inflated from R.layout.cstock_telorder to be a CBlockTelOrder;
  // otherwise a ClassCastException is thrown.
  CBlockTelOrder telOrderBlock = (CBlockTelOrder)BlockManager.instance.inflateBlock(R.layout.cstock_telorder);
  telOrderBlock.setup(this.parentBlock, (short)0, null, null);
  telOrderBlock.setLayoutParams(getLayoutParams());

  // The new block becomes BlockManager.currentBlock before init and initTitleBar run, and onHide
  // is called last.
  BlockManager.currentBlock = telOrderBlock;
  telOrderBlock.init();
  telOrderBlock.initTitleBar();
  telOrderBlock.onHide();
}

protected final void initToolsMenu()
{
    String[] texts;
    short[] codes;

    // A nonzero CommonUtil.timeZoneOffset or a set isDebugLog adds "查询密码" with code 2 at the
    // front. The other four entries keep codes 3, 6, 11 and 7 in both branches.
    if ((CommonUtil.timeZoneOffset != 0) || (CommonUtil.isDebugLog))
    {
      texts = new String[] { "查询密码", "查询到期日", "风险揭示书", "软件帮助", "快捷键说明" };

      codes = new short[] { 2, 3, 6, 11, 7 };
    }
    else
    {
      texts = new String[] { "查询到期日", "风险揭示书", "软件帮助", "快捷键说明" };

      codes = new short[] { 3, 6, 11, 7 };
    }

    this.itemTexts = texts;
    this.itemCodes = codes;

    this.gravity = 17;

    fillListView(this.listView, this.gravity, this.itemTexts);

    this.itemClickListener = new BlockListMenuClick(this, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initSettingsMenu()
{
    String[] texts;
    short[] codes;

    // In both branches index 0 ("用户登录") keeps the default code 0. The debug list inserts "用户注册"
    // with code 1, which shifts the later entries by one index while keeping their codes: "修改密码"
    // stays 13.
    if (CommonUtil.isDebugLog)
    {
      texts = new String[] { "用户登录", "用户注册", "修改密码", "软件升级", "软件缴费", "关于" };

      codes = new short[6];
      codes[1] = 1;
      codes[2] = 13;
      codes[3] = 4;
      codes[4] = 5;
      codes[5] = 9;
    }
    else
    {
      texts = new String[] { "用户登录", "修改密码", "软件升级", "软件缴费", "关于" };

      codes = new short[5];
      codes[1] = 13;
      codes[2] = 4;
      codes[3] = 5;
      codes[4] = 9;
    }

    this.itemTexts = texts;
    this.itemCodes = codes;
    this.gravity = 17;

    fillListView(this.listView, this.gravity, this.itemTexts);

    this.itemClickListener = new BlockListMenuWithRegisterClick(this, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void initDisplayMenu()
{
    String[] texts = { "字体设置", "网路设置", "刷新频率" };
    // Codes pair with labels by index: "字体设置" gets 8, "网路设置" gets 12, "刷新频率" gets 13.
    short[] codes = { 8, 12, 13 };

    this.itemTexts = texts;
    this.itemCodes = codes;
    this.gravity = 17;

    fillListView(this.listView, this.gravity, this.itemTexts);

    this.itemClickListener = new BlockListMenuSimpleClick(this, this.itemCodes);

    this.listView.setOnItemClickListener(this.itemClickListener);
}

protected final void showRefreshRateDialog()
{
  LinearLayout dialogLayout = new LinearLayout(getContext());
  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

  dialogLayout.setLayoutParams(layoutParams);
  dialogLayout.setOrientation(LinearLayout.VERTICAL);

  TextView rangeLabel = new TextView(getContext());
  LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

  rangeLabel.setLayoutParams(labelParams);
  rangeLabel.setTextColor(CommonUtil.volumeColor);
  rangeLabel.setTextSize(CommonUtil.textSizeLarge);
  rangeLabel.setText("刷新频率范围：6-999秒");

  ymEditBox rateBox = ymEditBox.create(getContext(), 1, true);
  // Input is capped at four characters both by the filter and by setMaxLength, while the label
  // gives a 6 to 999 second range.
  rateBox.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

  rateBox.setMaxLength(4);
  rateBox.getEditText().setTextSize(CommonUtil.textSizeLarge);
  rateBox.getEditText().setMaxLines(1);
  EditText editText = rateBox.getEditText();
  // The hint shows the current CommonUtil.maxRows as text. localObject is later reused for the
  // dialog builder, hence the casts.
  Object localObject = new StringBuilder(String.valueOf(CommonUtil.maxRows)).toString();
  editText.setHint((CharSequence)localObject);

  dialogLayout.addView(rangeLabel);
  dialogLayout.addView(rateBox);
  localObject = new AlertDialog.Builder(getContext());
  ((AlertDialog.Builder)localObject).setTitle("刷新频率设置");
  ((AlertDialog.Builder)localObject).setView(dialogLayout);

  // The builder adds no dialog buttons; OK and cancel come from the edit box itself.
  AlertDialog dialog = ((AlertDialog.Builder)localObject).create();
  dialog.show();
  // Both listeners are handed the dialog instance, which exists only after create(), so they are
  // attached after it is built and shown.
  rateBox.setOnOkClickListener(new RangeInputConfirmClick(this, rateBox, dialog));
  rateBox.setOnCancelClickListener(new DialogCloseClick(this, dialog));
}

protected final void showHomePageDialog()
{
  RadioGroup radioGroup = createRadioGroup();
  RadioButton classicButton = new RadioButton(getContext());
  Object localObject = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  classicButton.setText("经典九宫格");
  classicButton.setLayoutParams((ViewGroup.LayoutParams)localObject);

  RadioButton defaultButton = new RadioButton(getContext());
  LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  defaultButton.setText("默认主页");
  defaultButton.setLayoutParams(defaultParams);

  // Each button gets a listener that receives both buttons, one for each direction of the pair.
  classicButton.setOnCheckedChangeListener(new RadioPairCheckListener(this, classicButton, defaultButton));
  defaultButton.setOnCheckedChangeListener(new InverseRadioPairCheckListener(this, classicButton, defaultButton));

  radioGroup.addView(classicButton);
  radioGroup.addView(defaultButton);

  // A button is checked only when CommonUtil.versionCode equals its constant (errorCode or
  // pageSize). If neither matches, the dialog opens with nothing checked.
  classicButton.setChecked(CommonUtil.versionCode == CommonUtil.errorCode);
  defaultButton.setChecked(CommonUtil.versionCode == CommonUtil.pageSize);
  localObject = new AlertDialog.Builder(getContext());
  ((AlertDialog.Builder)localObject).setTitle("主页设置");
  ((AlertDialog.Builder)localObject).setView(radioGroup);
  ((AlertDialog.Builder)localObject).setPositiveButton("确定", new RadioChoiceConfirmClick(this, classicButton, defaultButton));

  ((AlertDialog.Builder)localObject).setNegativeButton("取消", new DialogDismissClick(this));
  ((AlertDialog.Builder)localObject).create().show();
}

protected final void showFontDialog()
{
  RadioGroup radioGroup = createRadioGroup();
  RadioButton largeButton = new RadioButton(getContext());
  Object localObject = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  largeButton.setText("大字体");
  largeButton.setLayoutParams((ViewGroup.LayoutParams)localObject);

  RadioButton smallButton = new RadioButton(getContext());
  LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  smallButton.setText("小字体");
  smallButton.setLayoutParams(smallParams);

  RadioButton defaultButton = new RadioButton(getContext());
  localObject = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  defaultButton.setText("默认字体");
  defaultButton.setLayoutParams((ViewGroup.LayoutParams)localObject);

  radioGroup.addView(largeButton);
  radioGroup.addView(smallButton);
  radioGroup.addView(defaultButton);
  radioGroup.setOnCheckedChangeListener(new RadioGroupSelectionListener(this, largeButton, smallButton, defaultButton));

  // 19, 13 and 16 are the sizes compared for the large, small and default choices. Any other
  // current size leaves all three unchecked.
  largeButton.setChecked(CommonUtil.textSizeLarge == 19);
  smallButton.setChecked(CommonUtil.textSizeLarge == 13);
  defaultButton.setChecked(CommonUtil.textSizeLarge == 16);
  localObject = new AlertDialog.Builder(getContext());
  ((AlertDialog.Builder)localObject).setTitle("字体设置");
  ((AlertDialog.Builder)localObject).setView(radioGroup);
  ((AlertDialog.Builder)localObject).setPositiveButton("确定", new SortChoiceConfirmClick(this, largeButton, smallButton, defaultButton));

  ((AlertDialog.Builder)localObject).setNegativeButton("取消", new DialogCancelClick(this));
  ((AlertDialog.Builder)localObject).create().show();
}

  @Override
  public final void init()
  {
    // The superclass init runs first, so findView can locate the scrolling text inside the block.
    super.init();

    this.scrollText = ((CScrollTextView)findView(R.id.scroll));
    if (this.scrollText != null)
    {
      this.scrollText.setText(this.defaultNotice);
      this.scrollText.setTextSize(CommonUtil.textSizeLarge);
      // The context must be an Activity, because the cast fails otherwise. prepare receives its
      // window manager before scrolling starts.
      this.scrollText.prepare(((Activity)getContext()).getWindowManager());
      this.scrollText.startScrolling();
      // The scrolling notice is made non-focusable after it starts.
      this.scrollText.setFocusable(false);
    }
  }

  /**
   * Does nothing; the list rows come from the init*Menu methods and copyFrom instead.
   */
  @Override
  public final void loadData()
  {
  }

/**
 * Sets sectionType even when no tab bar is found. Returns true only when the six tabs were built.
 */
protected final boolean initMarketTitleBar(int type)
{
	//初始化大盘下面的工具栏
  this.sectionType = type;

  CSubTitleBar tabBar = (CSubTitleBar)findView(R.id.subTitleBar);
  this.subTitleBar = tabBar;
  boolean built = false;

  if (tabBar != null)
  {
	  /*
	       添加工具按钮 大盘      资金      涨跌    板块   基金    期货
	   */

    tabBar.clear();
    // Six tabs per page, so all six market tabs fit on one page.
    tabBar.setPageSize(6);

    TextView selectedTab = null;

    TextView tab = createLabelItem("大盘");
    tab.setOnClickListener(new GridLaunchClickListener(this));
    if (type == R.drawable.cszx_11)
      selectedTab = tab;
    tabBar.addItem(tab);

    // This tab is added to the bar before its listener is set. The listener is still in place
    // before any click, because performClick comes later.
    tab = createLabelItem("资金");
    tabBar.addItem(tab);
    tab.setOnClickListener(new ModeClickListener(this));
    if (type == R.drawable.cszx_8)
      selectedTab = tab;

    tab = createLabelItem("涨跌");
    tabBar.addItem(tab);
    tab.setOnClickListener(new ToolbarButtonClick(this));
    if (type == R.drawable.cszx_9)
      selectedTab = tab;

    tab = createLabelItem("板块");
    tab.setOnClickListener(new ToolbarRefreshClick(this));
    if (type == R.drawable.cszx_10)
      selectedTab = tab;
    tabBar.addItem(tab);

    // The last two tabs are never preselected, because no section type maps to them here.
    tab = createLabelItem("基金");
    tab.setOnClickListener(new OpenGridPanelClick(this));
    tabBar.addItem(tab);

    tab = createLabelItem("期货");
    tab.setOnClickListener(new OpenGridPanelAltClick(this));
    tabBar.addItem(tab);

    tabBar.setPadding(0, 1, 0, 1);
    tabBar.relayout();

    if (this.menuItemMarket != null)
      this.menuItemMarket.setSelected(true);
    if (selectedTab != null)
    {
      // For example, type cszx_10 selects the fourth tab ("板块"), whose ToolbarRefreshClick runs
      // immediately.
      selectedTab.performClick();
    }

    built = true;
  }

  return built;
}

/**
 * Sets sectionType even when no tab bar is found, and returns true only when the four tabs were
 * built. copyFrom routes to it for the btn_close_r_style to sec_sys_settings range and for cszx_3.
 */
public final boolean initSystemTitleBar(int type)
{
  this.sectionType = type;

  CSubTitleBar tabBar = (CSubTitleBar)findView(R.id.subTitleBar);
  this.subTitleBar = tabBar;
  boolean built = false;

  if (tabBar != null)
  {
    tabBar.clear();
    tabBar.setPageSize(4);

    TextView selectedTab = null;

    TextView tab = createLabelItem("系统功能");
    tab.setOnClickListener(new PanelOpenClickListener(this));
    // Only cszx_6, sec_sys_query, sec_sys_settings and cszx_3 select a tab. Other types in
    // copyFrom's range build the bar without clicking any tab.
    if (type == R.drawable.cszx_6)
      selectedTab = tab;
    tabBar.addItem(tab);

    tab = createLabelItem("查询");
    tab.setOnClickListener(new PanelSwitchClickListener(this));
    if (type == R.drawable.sec_sys_query)
      selectedTab = tab;
    tabBar.addItem(tab);

    tab = createLabelItem("设置");
    tab.setOnClickListener(new PanelToggleClickListener(this));
    if (type == R.drawable.sec_sys_settings)
      selectedTab = tab;
    tabBar.addItem(tab);

    tab = createLabelItem("推荐好友");
    tab.setOnClickListener(new RecommendClickListener(this));
    if (type == R.drawable.cszx_3)
      selectedTab = tab;
    tabBar.addItem(tab);

    tabBar.setPadding(0, 1, 0, 1);
    tabBar.relayout();

    if (this.menuItemSystem != null)
      this.menuItemSystem.setSelected(true);
    if (selectedTab != null)
      selectedTab.performClick();

    built = true;
  }

  return built;
}

/**
 * Created in the constructors, then refilled by each init*Menu call and by copyFrom.
 */
ListView listView=null;

/**
 * Labels shown as list rows; they line up by index with itemCodes.
 */
protected String[] itemTexts = null;

/**
 * Per-row codes handed to the click listener. Entries never assigned default to 0.
 */
protected short[] itemCodes = null;

/**
 * Shared by reference across blocks through copyFrom, so one listener instance can be attached to
 * more than one list.
 */
protected AdapterView.OnItemClickListener itemClickListener = null;
/**
 * Row gravity passed to the adapter. Every menu sets 17, which is Gravity.CENTER.
 */
protected int gravity = 17;

/**
 * Holds a drawable resource id used as the section key. copyFrom matches it to pick which tab bar
 * to build and which tab to click; the default 0 matches none of the ids compared there.
 */
protected int sectionType = 0;
}
