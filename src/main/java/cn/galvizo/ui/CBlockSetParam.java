/*
 * Builds a panel for editing integer parameters for each indicator type, using an inflated layout
 * with a type spinner and up to three labelled edit rows. openSettings copies the 30 shared values
 * from CommonUtil.currentSizes into paramValues and selects the spinner row that matches a type
 * code. saveParams reads the visible edit fields into that type's slots and writes all 30 values
 * back. updateRows shows as many rows as a type needs. showEditBox places one reusable ymEditBox
 * below the layout for the field being edited. saveParams writes every slot back, so it relies on
 * openSettings having loaded them first.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.R;
import cn.galvizo.ctrl.ymEditBox;

public class CBlockSetParam extends CBlock {
	protected int defaultCount = 7;
	protected int selectedType = 0;
	private int counter = 0;
	/**
	 * paramTitles, paramCounts and typeCodes are parallel arrays. Index i is spinner row i,
	 * paramCounts[i] is how many of its three slots are edited, and typeCodes[i] is the code that
	 * openSettings matches against.
	 */
	private String[] paramTitles = { "K线均线参数", "成交量均线", "MACD参数", "KDJ参数", "RSI参数", "WR参数", "VR参数", "资金流变", "大单比率" };
	int paramCounts[] = { 3, 2, 3, 3, 2, 1, 1, 1, 2 };
	private short[] typeCodes = { 32767, 2, 3, 4, 5, 6, 7, 8, 10 };
	/**
	 * Holds three slots per type at selectedType * 3 + i, so the nine types use indexes 0 to 26.
	 * Slots 27 to 29 are only carried from currentSizes and back.
	 */
	int[] paramValues = new int[30];
	protected Dialog dialog = null;
	protected TextView titleView9 = null;
	protected TextView nameLabel = null;
	protected Spinner typeSpinner = null;
	protected LinearLayout spinnerRow = null;
	protected TextView param1Label = null;
	protected EditText param1Edit = null;
	protected TextView param2Label = null;
	protected EditText param2Edit = null;
	protected TextView param3Label = null;
	protected EditText param3Edit = null;
	protected LinearLayout row1Container = null;
	protected LinearLayout row2Container = null;
	protected LinearLayout row3Container = null;

	public CBlockSetParam(Context context) {
		super(context);
		initViews();
	}

	public CBlockSetParam(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		this.loadingMessage = "";
		// The context must be an Activity to supply the inflater. With a null context the method
		// returns early and every view field stays null.
		Activity activity = (Activity) getContext();
		if (activity == null) {
			return;
		}
		LayoutInflater inflater = activity.getLayoutInflater();
		View setParamLayout = inflater.inflate(R.layout.setparam, null);

		this.nameLabel = ((TextView) setParamLayout.findViewById(R.id.param_name_label));
		this.spinnerRow = ((LinearLayout) setParamLayout.findViewById(R.id.param_spinner_row));
		this.typeSpinner = ((Spinner) setParamLayout.findViewById(R.id.param_type_spinner));
		// Spinner positions line up with paramTitles indexes, and therefore with paramCounts and
		// typeCodes.
		this.typeSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, this.paramTitles));
		this.param1Label = ((TextView) setParamLayout.findViewById(R.id.param1_label));
		this.param1Edit = ((EditText) setParamLayout.findViewById(R.id.param1_edit));
		// Each edit field gets its own touch listener, which is given this block.
		this.param1Edit.setOnTouchListener(new FirstParamTouchListener(this));
		this.param2Label = ((TextView) setParamLayout.findViewById(R.id.param2_label));
		this.param2Edit = ((EditText) setParamLayout.findViewById(R.id.param2_edit));
		this.param2Edit.setOnTouchListener(new SecondParamTouchListener(this));
		this.param3Label = ((TextView) setParamLayout.findViewById(R.id.param3_label));
		this.param3Edit = ((EditText) setParamLayout.findViewById(R.id.param3_edit));
		this.param3Edit.setOnTouchListener(new ThirdParamTouchListener(this));
		this.row1Container = ((LinearLayout) setParamLayout.findViewById(R.id.param_row1_container));
		this.row2Container = ((LinearLayout) setParamLayout.findViewById(R.id.param_row2_container));
		this.row3Container = ((LinearLayout) setParamLayout.findViewById(R.id.param_row3_container));
		addView(setParamLayout);
	}

	@Override
	protected final void drawContent(Canvas canvas) {
	}

	@Override
	protected final void reset() {
		// Only detaches the box; the instance is kept so showEditBox can reuse it.
		if (this.editBox != null)
			removeView(this.editBox);
	}

	@Override
	public final void showEditBox(EditText editText, int keyType, int maxLength) {
		reset();
		// The box is built only once, so only the first keyType passed here ever reaches create;
		// later calls reuse that box.
		if (this.editBox == null) {
			this.editBox = ymEditBox.create(getContext(), keyType, false);
			LinearLayout.LayoutParams editBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.editBox.setLayoutParams(editBoxLayoutParams);
		}
		// New confirm and cancel listeners replace the previous ones on every call.
		this.editBox.setOnOkClickListener(new SetParamConfirmListener(this));
		this.editBox.setOnCancelClickListener(new SetParamCancelListener(this));
		if (this.editBox != null)
			this.editBox.attach(editText, maxLength);
		// reset only removes the box, so it can be added again here without a "child
		// already has a parent" error.
		addView(this.editBox);
	}

	public final void saveParams() {
		CommonUtil.isLoadingMore = true;

		// Only the first paramCounts[selectedType] fields are read. For example, selectedType 2
		// has count 3 and fills slots 6, 7 and 8, while selectedType 5 has count 1 and fills only
		// slot 15 from param1Edit.
		for (int i = 0; i < this.paramCounts[this.selectedType]; i++) {
			int paramValue;
			if (i == 0) {
				if (this.param1Edit.getText() != null) {
					String param1Text = this.param1Edit.getText().toString();
					// An empty field leaves the previous value in its slot. Text that is not a valid
					// int also leaves the previous value in its slot.
					if ((param1Text != null) && (param1Text.length() != 0)) {
						try {
							paramValue = Integer.valueOf(param1Text).intValue();
							this.paramValues[(this.selectedType * 3 + i)] = paramValue;
						} catch (NumberFormatException e) {
						}
					}
				}
			} else if (i == 1) {
				if (this.param2Edit.getText() != null) {
					String param2Text = this.param2Edit.getText().toString();
					if ((param2Text != null) && (param2Text.length() != 0)) {
						try {
							paramValue = Integer.valueOf(param2Text).intValue();
							this.paramValues[(this.selectedType * 3 + i)] = paramValue;
						} catch (NumberFormatException e) {
						}
					}
				}
			} else if (i == 2) {
				if (this.param3Edit.getText() != null) {
					String param3Text = this.param3Edit.getText().toString();
					if ((param3Text != null) && (param3Text.length() != 0)) {
						try {
							paramValue = Integer.valueOf(param3Text).intValue();
							this.paramValues[(this.selectedType * 3 + i)] = paramValue;
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}

		// Copies every slot, not just the edited type's, so values loaded by openSettings for
		// other types go back unchanged.
		for (int i = 0; i < 30; i++)
			CommonUtil.currentSizes[i] = this.paramValues[i];
	}

	/**
	 * Loads the stored values and picks the spinner row whose typeCodes entry equals typeCode. An
	 * unmatched typeCode falls back to row 0.
	 */
	public final void openSettings(short typeCode, Dialog d) {
		this.parentBlock = null;
		this.dialog = d;
		this.titleText = "设置指标参数";
		// Edits work on this local copy until saveParams writes it back to currentSizes.
		for (int i = 0; i < 30; i++) {
			this.paramValues[i] = CommonUtil.currentSizes[i];
		}
		int type = 0;
		// The first match wins. For example, code 4 matches index 3, which selects the fourth
		// spinner row with three parameters.
		for (int i = 0; i < this.typeCodes.length; i++) {
			if (typeCode == this.typeCodes[i]) {
				type = i;
				break;
			}
		}
		// The title is styled only when titleView9 has been assigned; nothing in this class
		// assigns it.
		if (this.titleView9 != null) {
			this.titleView9.setTextSize(CommonUtil.textSizeLarge);
			this.titleView9.setTextColor(CommonUtil.colorWhite);
			this.titleView9.setText(this.titleText);
		}
		this.nameLabel.setText("参数名:");
		this.nameLabel.setTextSize(CommonUtil.textSizeLarge - 3);
		this.nameLabel.setTextColor(CommonUtil.colorWhite);
		this.param1Label.setText("指标参数1:");
		this.param1Label.setTextSize(CommonUtil.textSizeLarge - 3);
		this.param1Label.setTextColor(CommonUtil.colorWhite);
		this.param2Label.setText("指标参数2:");
		this.param2Label.setTextSize(CommonUtil.textSizeLarge - 3);
		this.param2Label.setTextColor(CommonUtil.colorWhite);
		this.param3Label.setText("指标参数3:");
		this.param3Label.setTextSize(CommonUtil.textSizeLarge - 3);
		this.param3Label.setTextColor(CommonUtil.colorWhite);
		if (this.typeSpinner != null) {
			// The selection is applied before the spinner listener is attached. Each call also
			// installs a new listener in place of the old one.
			this.typeSpinner.setSelection(type);
			this.typeSpinner.setOnItemSelectedListener(new SetParamSpinnerListener(this));
		}
		this.defaultOkText = "保存";
		this.resultFlag = false;
	}

	/**
	 * init, loadData and reload do nothing here. Values enter only through openSettings and leave
	 * only through saveParams.
	 */
	@Override
	public final void init() {
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void reload() {
	}

	/**
	 * Clears each row and re-adds its label and field only when visibleCount reaches that row. For
	 * example, 2 fills rows 1 and 2 and leaves row 3 empty, while 0 or less empties all three
	 * rows.
	 */
	public final void updateRows(int visibleCount) {
		if (this.row1Container != null) {
			this.row1Container.removeAllViews();
			if (visibleCount > 0) {
				this.row1Container.addView(this.param1Label);
				this.row1Container.addView(this.param1Edit);
			}
		}

		if (this.row2Container != null) {
			this.row2Container.removeAllViews();
			if (visibleCount >= 2) {
				this.row2Container.addView(this.param2Label);
				this.row2Container.addView(this.param2Edit);
			}
		}

		if (this.row3Container != null) {
			this.row3Container.removeAllViews();
			if (visibleCount >= 3) {
				this.row3Container.addView(this.param3Label);
				this.row3Container.addView(this.param3Edit);
			}
		}
	}
}
