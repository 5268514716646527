/*
 * Builds a four-field form once and sends it when it is submitted. submitRequest caches the
 * URL-encoded fields in requestBytes and calls requestData; writeData writes those bytes as they
 * are, and getBlockType reports their length. readData buffers the reply to the end of the stream
 * and posts it to the handler. It then clears requestBytes and sets cancelled, which returns
 * getTypeCode and getBlockType to 0 until the next submission.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URLEncoder;

/**
 * 软件缴费: pays with a prepaid card. The form goes form-encoded to the payment gateway
 * (subType 3, no packet header) and the gateway's answer is shown as it comes back.
 */
public class CBlockCard extends CBlock {
	/**
	 * Sent twice: as the payType form field and as the getTypeCode value.
	 */
	protected int payType = 1;
	/**
	 * The pending body; null means nothing is pending.
	 */
	protected byte[] requestBytes = null;

	protected LinearLayout formLayout = null;
	protected LinearLayout inputRow = null;
	protected EditText firstInput = null;
	protected EditText secondInput = null;
	protected EditText cardInput = null;
	protected EditText passwordInput = null;

	public CBlockCard(Context context) {
		super(context);
	}

	public CBlockCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing is sent until the form is submitted: cancelled keeps getTypeCode at 0.
	 */
	public final void setCard(CBlock parent, int type) {
		parentBlock = parent;
		payType = type;
		// Cleared so the next submit encodes the fields as they are at that moment.
		requestBytes = null;
		cancelled = true;
		loadingMessage = "正在提交缴费...";
	}

	@Override
	public final void refreshOnFlag(boolean isOn) {
		// Both branches end in onHide, which builds the form only once.
		if (isOn) {
			init();
		} else {
			onHide();
		}
	}

	@Override
	public final void init() {
		super.init();
		// Here onHide builds the form; calling init again keeps the existing form and what was
		// typed in it.
		onHide();
	}

	private EditText addInputRow(String label, int maxLength) {
		LinearLayout row = new LinearLayout(getContext());
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row.setPadding(0, 5, 5, 5);
		TextView labelView = new TextView(getContext());
		// A fixed label width of 120 lines the inputs up in one column.
		labelView.setLayoutParams(new LayoutParams(120, LayoutParams.WRAP_CONTENT));
		labelView.setTextSize(CommonUtil.textSizeLarge);
		labelView.setTextColor(CommonUtil.colorWhite);
		labelView.setText(label);
		row.addView(labelView);
		EditText input = new EditText(getContext());
		input.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		input.setTextSize(CommonUtil.textSizeLarge);
		input.setMaxLines(1);
		// 12 chars for the two phone rows, 20 for card and password.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		disableInput(input);
		row.addView(input);
		formLayout.addView(row);
		// Keeps the first row made, which is the phone row.
		if (inputRow == null)
			inputRow = row;
		return input;
	}

	@Override
	public final void onHide() {
		// The guard keeps a second call from adding the rows again.
		if (formLayout != null)
			return;
		setOrientation(LinearLayout.VERTICAL);
		formLayout = new LinearLayout(getContext());
		formLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		formLayout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(getContext());
		title.setTextSize(19.0f);
		title.setTextColor(CommonUtil.colorYellow);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 5, 0, 5);
		title.setText("软件缴费");
		formLayout.addView(title);

		firstInput = addInputRow("手机号码:", 12);
		// Starts out holding the signed-in user name.
		firstInput.setText(CommonUtil.userName);
		firstInput.setOnTouchListener(new CardFirstTouchListener(this));
		secondInput = addInputRow("确认号码:", 12);
		secondInput.setOnTouchListener(new CardSecondTouchListener(this));
		cardInput = addInputRow("卡    号:", 20);
		cardInput.setOnTouchListener(new CardThirdTouchListener(this));
		passwordInput = addInputRow("密    码:", 20);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		passwordInput.setOnTouchListener(new CardFourthTouchListener(this));

		LinearLayout buttonRow = new LinearLayout(getContext());
		buttonRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonRow.setPadding(0, 5, 0, 5);
		Button submitButton = new Button(getContext());
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1;
		submitButton.setLayoutParams(buttonParams);
		submitButton.setText("提交");
		submitButton.setOnClickListener(new CardSubmitClickListener(this));
		buttonRow.addView(submitButton);
		Button backButton = new Button(getContext());
		backButton.setLayoutParams(new LayoutParams(buttonParams));
		backButton.setText("返回");
		backButton.setOnClickListener(new ServiceHelpClickListener(this));
		buttonRow.addView(backButton);
		formLayout.addView(buttonRow);

		addView(formLayout);
	}

	/**
	 * The form fields, URL-encoded as the gateway's form body.
	 */
	protected final String buildPayload() {
		try {
			// Each field is trimmed and then encoded: a card typed as " 88 00 " is sent as
			// cardNo=88+00.
			return "payType=" + payType
					+ "&user=" + URLEncoder.encode(CommonUtil.userName, "UTF-8")
					+ "&mobile=" + URLEncoder.encode(firstInput.getText().toString().trim(), "UTF-8")
					+ "&mobileConfirm=" + URLEncoder.encode(secondInput.getText().toString().trim(), "UTF-8")
					+ "&cardNo=" + URLEncoder.encode(cardInput.getText().toString().trim(), "UTF-8")
					+ "&cardPwd=" + URLEncoder.encode(passwordInput.getText().toString().trim(), "UTF-8");
		} catch (Exception e) {
			// On an encoding failure the body is empty, and getBlockType is then 0.
			return "";
		}
	}

	protected final void submitRequest() {
		// Built only when none is pending, so a repeat before the answer resends the same bytes
		// even if the fields have changed since.
		if (requestBytes == null)
			requestBytes = buildPayload().getBytes();
		requestData();
		// The loading dialog shows only while a submission is live, judged by the same cancelled
		// flag that getTypeCode reads.
		if (!cancelled) {
			if (progressDialog == null)
				showLoading();
			// progressDialog is checked again after showLoading, before it is used.
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}
		}
	}

	@Override
	public final void writeData(DataOutputStream out) {
		try {
			out.write(requestBytes);
		} catch (Exception e) {
		}
	}

	/**
	 * The gateway answers with plain text, shown as it is.
	 */
	@Override
	public final boolean readData(DataInputStream in, NetworkThread thread) {
		try {
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Reads until read returns -1, so the whole answer is held before it is decoded.
			while ((n = in.read(buffer)) > 0)
				answer.write(buffer, 0, n);
			// An answer of only white space counts as none and gives the warning instead.
			String text = new String(answer.toByteArray(), "UTF-8").trim();
			if (text.length() > 0)
				handler.post(new ChargeResultRunnable(this, text));
			else
				handler.post(new WarningMessageRunnable(this, "未收到缴费结果，请稍后查询到期日。"));
		} catch (Exception e) {
			// A read or decode failure only hides the progress, with no message.
			handler.post(new HideProgressRunnable(this));
		}
		// Runs after every outcome, so a failed or empty answer also ends the submission.
		requestBytes = null;
		cancelled = true;
		thread.stopped = true;
		return true;
	}

	@Override
	public final int getBlockType() {
		return requestBytes == null ? 0 : requestBytes.length;
	}

	@Override
	public final short getTypeCode() {
		// The gateway takes no request code; a non-zero value only marks a pending submission.
		return cancelled ? 0 : (short) payType;
	}

	@Override
	public final short getSubType() {
		return 3;
	}
}
