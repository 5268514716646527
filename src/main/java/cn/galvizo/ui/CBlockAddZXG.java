/*
 * Screen block for editing the watch list saved under "ZXG". It takes a stock code or pinyin from
 * a six-character input box, checks it in submitInput, and passes it to a reused CBlockSearch.
 * startOperation, addGoodsWithName or saveAndShowStatus fill goodsIds and operation. writeData
 * then serializes the request, getBlockType gives its byte size and getTypeCode its type, and
 * readData parses the reply and reports failures. applyPendingChanges applies goodsIds to the
 * shared CommonUtil.historyByName vector and saves it, and refreshList rebuilds the list view from
 * that same vector.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.ListEventListener;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockAddZXG extends CBlock {
	/**
	 * Text put into the input box by refreshOnFlag; the value "true" clears the box instead.
	 */
	protected static String presetText = "";
	/**
	 * Added to CommonUtil.textSizeLarge for both title views.
	 */
	protected static int textSizeOffset = 2;
	/**
	 * Three-digit code prefixes; submitInput treats a three- or four-digit entry starting with one
	 * of these as too broad to search.
	 */
	protected static String[] marketPrefixes = { "600", "000", "002",
			"900", "500", "300", "010", "020", "030", "040", "050", "060",
			"070", "080", "090" };
	/**
	 * Integer ids for the next request; writeData sends them and readData removes any the server
	 * reports as failed.
	 */
	public Vector goodsIds;
	protected Vector displayItems;
	/**
	 * Names parallel to goodsIds by index, used when applyPendingChanges creates FieldInfo
	 * entries; a missing name becomes an empty string.
	 */
	public Vector goodsNames;
	private int presetGoodsId;
	/**
	 * 1 adds and 2 removes in applyPendingChanges; saveAndShowStatus sets 0 to send the whole
	 * list; written as a short in the request.
	 */
	short operation;
	String lastKeyword;
	protected EditText inputBox;
	protected boolean pendingSearch;
	protected TextView addTitleView;
	protected TextView deleteTitleView;
	protected ImageView searchButton;
	protected ymListView listView;
	protected ZxgListAdapter listAdapter;
	protected ArrayList listData;
	protected AlertDialog searchDialog2;
	protected CBlockSearch searchBlock;
	protected ListEventListener listEventListener = new ZxgReorderListener(this);
	
	public CBlockAddZXG(Context ctx) {
		super(ctx);
		pendingSearch = false;
		goodsIds = new Vector();
		displayItems = new Vector();
		goodsNames = new Vector();
		lastKeyword = "";
		operation = 1;
		inputBox = null;
		addTitleView = null;
		deleteTitleView = null;
		searchButton = null;
		listView = null;
		listAdapter = null;
		listData = new ArrayList();
		searchDialog2 = null;
		searchBlock = null;
	}

	public CBlockAddZXG(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		pendingSearch = false;
		goodsIds = new Vector();
		displayItems = new Vector();
		goodsNames = new Vector();
		lastKeyword = "";
		operation = 1;
		inputBox = null;
		addTitleView = null;
		deleteTitleView = null;
		searchButton = null;
		listView = null;
		listAdapter = null;
		listData = new ArrayList();
		searchDialog2 = null;
		searchBlock = null;
	}

	// Applies the pending add/remove operation to the local watch list and saves it.
	static void applyPendingChanges(CBlockAddZXG block) {
		// Each id is looked up again on every pass, so earlier removals leave no stale index;
		// adding an id already present or removing an absent one changes nothing.
		if (block.goodsIds != null && CommonUtil.historyByName != null) {
			for (int idx = 0; idx < block.goodsIds.size(); idx++) {
				Integer goodsId = (Integer) block.goodsIds.elementAt(idx);
				int index = CommonUtil.findIndexByCode(
						CommonUtil.historyByName, goodsId.intValue());
				String name = "";
				if (block.goodsNames != null && idx < block.goodsNames.size()) {
					name = (String) block.goodsNames.elementAt(idx);
				}
				if (index < 0 && block.operation == 1) {
					FieldInfo item = new FieldInfo(goodsId, name);
					CommonUtil.historyByName.addElement(item);
					if (block.listAdapter != null) {
						block.listAdapter.notifyDataSetChanged();
					}
				} else if (index >= 0 && block.operation == 2) {
					CommonUtil.historyByName.removeElementAt(index);
				}
			}
			// displayItems is refilled with every history entry, not only the changed ids, so it
			// mirrors the list being saved.
			if (block.displayItems != null) {
				block.displayItems.removeAllElements();
				int historySize = CommonUtil.historyByName.size();
				for (int i = 0; i < historySize; i++) {
					block.displayItems.addElement((FieldInfo) CommonUtil.historyByName.elementAt(i));
				}
			}
			CStock.instance.saveStockList("ZXG", CommonUtil.historyByName);
		}
	}

	/**
	 * The search block and its dialog are built once and reused; each call only resets fuzzy,
	 * cancelled and keyword before loadData.
	 */
	private void showSearchDialog(String text) {
		if (searchDialog2 == null || searchBlock == null) {
			searchBlock = new CBlockSearch(getContext());
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					-1, -1);
			searchBlock.setLayoutParams(layoutParams);
			searchBlock.setOrientation(LinearLayout.VERTICAL);
			searchBlock.addBlock = this;
			searchDialog2 = (new android.app.AlertDialog.Builder(
					CStock.instance)).setTitle("添加自选").setView(searchBlock)
					.setPositiveButton("完成", new ConfirmClickListener(this))
					.create();
			searchBlock.dialog = searchDialog2;
		}
		searchBlock.fuzzy = true;
		// The keyword array is sized to the character count and filled from text.getBytes();
		// non-digit text is uppercased first.
		searchBlock.keyword = new byte[text.length()];
		searchBlock.cancelled = false;
		if (!CommonUtil.isDigits(text)) {
			text = text.toUpperCase();
		}
		System.arraycopy(text.getBytes(), 0, searchBlock.keyword, 0, text
				.length());
		searchBlock.loadData();
	}

	/**
	 * Closes any edit popup, then returns true, consuming back, only when hasData is set; a
	 * non-cancelable dialog then offers to save or restore the selection.
	 */
	@Override
	protected final boolean isBackHandled() {
		boolean exiting = false;
		reset();
		if (hasData) {
			android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(
					getContext());
			dialogBuilder.setTitle("温馨提示").setMessage("您的自选有更新，是否保存？")
					.setCancelable(false).setPositiveButton("保存",
							new SaveSelectionClickListener(this))
					.setNegativeButton("取消", new RestoreSelectionClickListener(this));
			android.app.AlertDialog dialog = dialogBuilder.create();
			dialog.show();
			exiting = true;
		}
		return exiting;
	}

	@Override
	public final void hideLoading() {
		super.hideLoading();
		reset();
	}

	/**
	 * Only when the popup is showing: dismisses it and drops editBox and popupWindow so
	 * showEditBox builds fresh ones.
	 */
	@Override
	protected final void reset() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			editBox = null;
			popupWindow = null;
		}
	}

	/**
	 * After the base release, clears the changed flag on every watch-list entry, cancels and drops
	 * the search dialog and block, and empties displayItems.
	 */
	@Override
	public final void release() {
		super.release();
		if (CommonUtil.historyByName != null) {
			for (int i = 0; i < CommonUtil.historyByName.size(); i++) {
				FieldInfo item = (FieldInfo) CommonUtil.historyByName
						.elementAt(i);
				item.changed = false;
			}

		}
		if (searchDialog2 != null) {
			searchDialog2.cancel();
			searchDialog2 = null;
		}
		if (searchBlock != null) {
			searchBlock.release();
			searchBlock = null;
		}
		if (displayItems != null) {
			displayItems.removeAllElements();
		}
	}

	protected final void onSearchSubmit() {
		submitInput();
		clearInput();
	}

	protected final void clearInput() {
		if (inputBox != null) {
			inputBox.setText("");
		}
	}

	@Override
	protected final void drawContent(Canvas canvas) {
	}

	/**
	 * Creates editBox once with key, OK and cancel listeners, attaches it to the given box, and
	 * shows it in a focusable popup below inputBox.
	 */
	@Override
	public final void showEditBox(EditText box, int type, int title) {
		if (editBox == null) {
			reset();
			editBox = ymEditBox.create(getContext(), type, false);
			editBox.setOnKeyListener(new KeyForwardListener2(this));
			editBox.setOnOkClickListener(new ClearClickListener(this));
			editBox.setOnCancelClickListener(new ResetClickListener(this));
		}
		if (editBox != null) {
			editBox.attach(box, title);
		}
		if (popupWindow == null) {
			// Width is 600, or 400 in screen mode 1, cut to the view width minus 30 when wider: a
			// 500-wide view in mode 0 gives 470; height -2 is WRAP_CONTENT.
			int width = 600;
			if (CStock.instance.getScreenMode() == 1) {
				width = 400;
			}
			if (width > getWidth()) {
				width = getWidth() - 30;
			}
			popupWindow = new PopupWindow(editBox, width,
					-2, true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					0x7f02009d));
		}
		popupWindow.showAsDropDown(inputBox);
	}

	/**
	 * Prepares a one-id add (op 1) or delete (op 2); a target of 0 only sets cancelled, so
	 * getTypeCode returns 0 and goodsIds keep their old content.
	 */
	public final void startOperation(CBlock block, short op, int target) {
		parentBlock = block;
		defaultOkText = "确定";
		operation = op;
		presetGoodsId = target;
		resultFlag = false;
		if (op == 1){
			loadingMessage = "正在添加自选";
		} else if (op == 2){
			loadingMessage = "正在删除自选";
		}
		if (presetGoodsId == 0) {
			cancelled = true;
		} else {
			cancelled = false;
			goodsIds.removeAllElements();
			goodsIds.addElement(new Integer(presetGoodsId));
		}
	}

	/**
	 * Request body: encoded userName, two zero ints, the operation short, the id count, then each
	 * id as an int; its size must match getBlockType. Write errors are ignored.
	 */
	@Override
	public final void writeData(DataOutputStream oos) {
		try {
			CommonUtil.writeEncodedString(oos, CommonUtil.userName);
			oos.writeInt(0);
			oos.writeInt(0);
			oos.writeShort(operation);
			oos.writeInt(goodsIds.size());
			for (int idx = 0; idx < goodsIds.size(); idx++) {
				Integer val = (Integer) goodsIds.elementAt(idx);
				int goodsId = val.intValue();
				oos.writeInt(goodsId);
			}

		} catch (Exception exception) {
		}
	}

	/**
	 * Binds and styles the title views, input box and search button, then calls onHide to build
	 * and fill the list; with refresh true the base init runs first.
	 */
	@Override
	public final void refreshOnFlag(boolean refresh) {
		if (refresh) {
			super.init();
		}
		Activity activity = (Activity) getContext();
		if (activity != null) {
			addTitleView = (TextView) findView(0x7f070171);
			if (addTitleView != null) {
				addTitleView.setTextSize(CommonUtil.textSizeLarge
						+ textSizeOffset);
				addTitleView.setTextColor(CommonUtil.colorYellow);
				addTitleView.setText("添加自选");
			}
			deleteTitleView = (TextView) findView(0x7f070177);
			if (deleteTitleView != null) {
				deleteTitleView.setTextSize(CommonUtil.textSizeLarge
						+ textSizeOffset);
				deleteTitleView.setTextColor(CommonUtil.colorYellow);
				deleteTitleView.setText("删除自选");
			}
			inputBox = (EditText) findView(0x7f070173);
			if (inputBox != null) {
				inputBox.setTextSize(16F);
				// Input is capped at six characters, so submitInput's six-or-more branch sees
				// exactly six.
				inputBox.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(
						6) });
				inputBox.setSingleLine();
				inputBox.setHint("请输入拼音或股票代码");
				if (presetText != null && presetText.length() > 0
						&& inputBox != null) {
					// The preset "true" clears the box; any other non-empty preset is shown as is.
					if (presetText.equals("true")) {
						if (presetText.contains("true"))
							inputBox.setText("");
					} else {
						inputBox.setText(presetText);
					}
				}
				inputBox.requestFocus();
				inputBox.setOnTouchListener(new SearchTouchListener(this));
				inputBox.addTextChangedListener(new CodeInputWatcher(this));
			}
			searchButton = (ImageView) findView(0x7f070174);
			if (searchButton != null) {
				searchButton.setClickable(true);
				searchButton.setFocusable(true);
				searchButton.setOnClickListener(new ActionClickListener(this));
			}
			onHide();
		}
	}

	/**
	 * Copies cancelled only when the source is also a CBlockAddZXG and the base copy succeeds;
	 * returns whether both held.
	 */
	@Override
	public final boolean copyFrom(CBlock block) {
		boolean success = false;
		if (block instanceof CBlockAddZXG && super.copyFrom(block)) {
			CBlockAddZXG another = (CBlockAddZXG) block;
			cancelled = another.cancelled;
			success = true;
		}
		return success;
	}

	/**
	 * Reply: error code int and message; for a code of zero or more, column and row ints, a
	 * failure count, then per failure an id, an error-type int and a message. Always returns true
	 * and posts ClearInputRunnable, even after an exception.
	 */
	@Override
	public final boolean readData(DataInputStream ois, NetworkThread thread) {
		try {
			int errorCode = ois.readInt();
			String errorMsg = CommonUtil.readString(ois);
			if (errorCode >= 0) {
				int col = ois.readInt();
				int row = ois.readInt();
				int dataSize = ois.readInt();
				String newStocks = "";
				for (int i = 0; i < goodsIds.size(); i++) {
					Integer val = (Integer) goodsIds.elementAt(i);
					System.out.println("[CBlockAddZXG] operation : "
							+ operation + " goods id : " + val.intValue()
							+ " index : " + i);
					int goodsId = val.intValue();
					
					// Ids above 1000000 are shown as the remainder passed to padNumber with width
					// 6, e.g. 1600519 gives 600519; smaller ids are appended with a trailing
					// space.
					if (goodsId > 1000000) {
						newStocks = newStocks
								+ CommonUtil.padNumber(goodsId % 1000000, 6);
					} else {
						newStocks = newStocks + goodsId + " ";
					}
				}

				if (dataSize > 0) {
					String errorMessages = "";
					for (int i = 0; i < dataSize; i++) {
						int failedGoodsId = ois.readInt();
						// Only the first match is removed, so a duplicated id loses one copy per
						// failure record.
						for (int idx = 0; idx < goodsIds.size(); idx++) {
							if (((Integer) goodsIds.elementAt(idx)).intValue() == failedGoodsId) {
								goodsIds.removeElementAt(idx);
								break;
							}
						}

						int errorType = ois.readInt();
						String specificError = CommonUtil.readString(ois);
						// Error type 1 replaces the server text with a fixed re-enter prompt.
						if (errorType == 1){
							specificError = "匹配不正确，请重新输入。";
						}
						errorMessages = errorMessages + failedGoodsId + "  "
								+ specificError + "\n";
					}

					// Messages go to the parent block's handler when one is set, otherwise to the
					// current block's.
					if (parentBlock != null) {
						parentBlock.handler.post(new ShowTitledMessageRunnable(
								this, errorMessages));
					} else if (BlockManager.instance.currentBlock != null) {
						BlockManager.instance.currentBlock.handler
								.post(new ShowStaticMessageRunnable(this,
										errorMessages));
					}
				}
				handler.post(new ResetRunnable(this));
				// With no failures, the reply's column and row go into the shared CommonUtil
				// cursor fields and a toast lists the requested codes.
				if (dataSize == 0) {
					CommonUtil.cursorColumn = col;
					CommonUtil.scrollOffset = row;
					CommonUtil.lineMode = col;
					CommonUtil.cursorRow = row;
					CommonUtil.isLoadingMore = true;
					if (parentBlock != null) {
						parentBlock.handler.post(new ShowToastRunnable(this,
								newStocks));
					} else if (BlockManager.instance.currentBlock != null) {
						BlockManager.instance.currentBlock.handler
								.post(new ShowStaticToastRunnable(this,
										newStocks));
					}
				}
			} else if (parentBlock != null) {
				parentBlock.handler
						.post(new ShowMessageRunnable(this, errorMsg));
			} else if (BlockManager.instance.currentBlock != null) {
				BlockManager.instance.currentBlock
						.showAlert(errorMsg, "确定");
			}
			// Setting cancelled makes getTypeCode return 0 until a new operation; both lines are
			// skipped if parsing throws.
			cancelled = true;
			thread.stopped = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		handler.post(new ClearInputRunnable(this));
		return true;
	}

	/**
	 * A six-character number already in the list is rejected, otherwise six characters search;
	 * empty input shows a hint; shorter input searches only when specific enough.
	 */
	protected final void submitInput() {
		String input = inputBox.getText().toString();
		if (input.length() >= 6) {
			if (CommonUtil.isDigits(input)) {
				int stockCode = Integer.valueOf(input).intValue();
				if (isAlreadyAdded(stockCode)){
					return;
				}
				cancelled = false;
			}
			showSearchDialog(input);
			return;
		} else if (input.length() == 0) {
			inputBox.requestFocus();
			Toast toast = Toast.makeText(getContext(),
					"请点击左边股票输入框，输入拼音或股票代码。", 2000);
			int[] viewLocation = new int[2];
			getLocationInWindow(viewLocation);
			// Gravity 48 is TOP; the toast sits 50 pixels below this view's position in the
			// window.
			toast.setGravity(48, viewLocation[0], viewLocation[1] + 50);
			toast.show();
			return;
		} else {
			boolean shouldSearch;
			// One or two digits or any single character show the many-matches toast; three or four
			// digits search only without a listed prefix, so 1234 searches but 6001 does not. Two
			// to four letters and any five characters search.
			if (input.length() < 5 && (CommonUtil.isDigits(input) || input.length() <= 1)) {
				shouldSearch = false;
				if (input.length() >= 3 && input.length() <= 4) {
					boolean matched = false;
					for (int j = 0; j < marketPrefixes.length; j++) {
						if (input.startsWith(marketPrefixes[j])) {
							matched = true;
							break;
						}
					}

					shouldSearch = !matched;
				}
			} else {
				shouldSearch = true;
			}
			if (shouldSearch) {
				showSearchDialog(input);
			} else {
				Toast toast = Toast.makeText(getContext(),
						new StringBuilder(String.valueOf(input))
								.append("匹配股票较多，请重新输入。").toString(), 2000);
				int[] viewLocation = new int[2];
				getLocationInWindow(viewLocation);
				toast.setGravity(48, viewLocation[0], viewLocation[1] + 50);
				toast.show();
			}
			return;
		}
	}

	/**
	 * Refills displayItems from CommonUtil.historyByName, which must already exist, wraps each
	 * FieldInfo in a map under zxg_goods, and keeps one adapter across calls.
	 */
	protected final void refreshList() {
		if (listView == null || displayItems == null) {
			return;
		}
		displayItems.removeAllElements();
		int historySize = CommonUtil.historyByName.size();
		if (displayItems.size() == 0) {
			for (int i = 0; i < historySize; i++){
				displayItems.addElement((FieldInfo) CommonUtil.historyByName.elementAt(i));
			}
		}
		if (listData == null) {
			listData = new ArrayList();
		}
		listData.clear();
		int itemCount = displayItems.size();
		for (int i = 0; i < itemCount; i++) {
			FieldInfo goods = (FieldInfo) displayItems.elementAt(i);
			HashMap item = new HashMap();
			item.put("zxg_goods", goods);
			listData.add(item);
		}

		if (listAdapter == null) {
			listAdapter = new ZxgListAdapter(this, getContext(), listData,
					new String[] { "zxg_name", "zxg_code" }, new int[] {
							0x7f070207, 0x7f070208 });
		}
		listAdapter.notifyDataSetChanged();
		listView.setAdapter(listAdapter);
	}

	/**
	 * Sends the request first, then shows the progress dialog with loadingMessage unless the block
	 * is cancelled.
	 */
	public final void showStatusDialog() {
		super.requestData();
		if (!cancelled) {
			if (progressDialog == null) {
				showLoading();
			}
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
	}

	/**
	 * Uploads the whole watch list: operation 0, every history id in goodsIds, and no parent
	 * block, so replies go through the current block.
	 */
	public final void saveAndShowStatus() {
		operation = 0;
		parentBlock = null;
		goodsIds.removeAllElements();
		for (int i = 0; i < CommonUtil.historyByName.size(); i++) {
			FieldInfo item = (FieldInfo) CommonUtil.historyByName.elementAt(i);
			goodsIds.addElement(new Integer(item.id));
		}

		cancelled = false;
		requestData();
		if (!cancelled) {
			if (progressDialog == null) {
				showLoading();
			}
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
	}

	@Override
	public final void init() {
		refreshOnFlag(true);
	}

	/**
	 * Sets up an add of one id, keeping its name at index 0 of goodsNames to match index 0 of
	 * goodsIds; an id of 0 leaves the block cancelled.
	 */
	protected final void addGoodsWithName(int goodsId, String displayName) {
		cancelled = false;
		if (goodsNames == null) {
			goodsNames = new Vector();
		} else {
			goodsNames.removeAllElements();
		}
		goodsNames.addElement(displayName);
		lastKeyword = displayName;
		startOperation(null, (short) 1, goodsId);
	}

	/**
	 * Removes every HK when the code starts with HK, and every IF for display when it starts with
	 * IF; code must not be null. The box is looked up if not yet bound.
	 */
	public final void setSearchText(String code) {
		if (inputBox == null) {
			inputBox = (EditText) findView(0x7f070173);
		}
		if (inputBox != null) {
			inputBox.setTextSize(16F);
			if (code.startsWith("HK")) {
				code = code.replace("HK", "");
			}
			String displayCode = code;
			if (code.startsWith("IF")) {
				displayCode = code.replace("IF", "");
			}
			inputBox.setText(displayCode);
			inputBox.requestFocus();
		}
	}

	@Override
	public final void onLoad() {
		setTitleText("自选股管理");
	}

	/**
	 * Returns true and shows a toast when the id is already listed; the code is formatted as in
	 * readData.
	 */
	protected final boolean isAlreadyAdded(int stock) {
		boolean exists = false;
		int index = CommonUtil.findIndexByCode(CommonUtil.historyByName, stock);
		if (index >= 0) {
			String displayCode = null;
			if (stock > 1000000) {
				displayCode = CommonUtil.padNumber(stock % 1000000, 6);
			} else {
				displayCode = stock + "";
			}
			Toast toast = Toast.makeText(getContext(),
					new StringBuilder(String.valueOf(displayCode)).append("已是您自选，请重新添加。").toString(), 2000);
			int[] viewLocation = new int[2];
			getLocationInWindow(viewLocation);
			toast.setGravity(48, viewLocation[0], viewLocation[1] + 50);
			toast.show();
			exists = true;
		}
		return exists;
	}

	@Override
	public final void loadData() {
	}

	/**
	 * The list view is inflated and given the reorder listener once; rows and title are refreshed
	 * on every call.
	 */
	@Override
	public final void onHide() {
		if (listView == null) {
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					-1, -1);
			listView = (ymListView) CStock.instance.getLayoutInflater().inflate(
					0x7f030003, null);
			listView.setLayoutParams(layoutParams);
			listView.setBackgroundColor(CommonUtil.colorHeaderBg);
			listView.setListEventListener(listEventListener);
			addView(listView);
		}
		refreshList();
		setTitleText("自选股管理");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		reset();
		boolean r = super.onTouchEvent(event);
		return r;
	}

	@Override
	public final void close() {
		super.close();
	}

	/**
	 * Request byte size matching writeData: encoded name length plus 14 (two ints, a short, the
	 * count int) plus 4 per id; a 10-byte name and 2 ids give 32.
	 */
	@Override
	public final int getBlockType() {
		return CommonUtil.getEncodedLength(CommonUtil.userName) + 14
				+ goodsIds.size() * 4;
	}

	/**
	 * 3003 unless cancelled, in which case 0.
	 */
	@Override
	public final short getTypeCode() {
		short typeCode = 0;
		if (!cancelled) {
			typeCode = 3003;
		}
		return typeCode;
	}

	@Override
	public final void requestData() {
		super.requestData();
	}

	@Override
	protected final void onDataChanged() {
	}
}
