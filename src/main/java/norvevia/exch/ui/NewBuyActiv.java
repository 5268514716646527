/*
 * An Android screen for a buy order: the user enters a stock code, price and quantity, and picks a
 * shop from a spinner. It sends stock-info, price-query and order requests flagged 'B' through
 * PersistentInfo's primaryResponse. Replies come back through the TradeCallback methods onResult
 * and onMessage, which fill the name, last price, ten depth rows and available quantity, or show
 * an error dialog. The isRefreshing flag decides how a StockInfoMessage or PriceQueryMessage reply
 * is handled, and selectedShopIndex decides which PersistentInfo slot each request is filled from.
 * onCreate binds every view and must run before any other method touches them; static helpers let
 * the listener classes reach private state.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.OrderRequestMessage;
import norvevia.exch.message.PriceQueryMessage;
import norvevia.exch.message.StockInfoMessage;
import norvevia.exch.message.QuoteQuery;

import unnamed.TradeCallback;
import unnamed.NewBuyOkListener;
import unnamed.NewBuyResultOkListener;
import unnamed.NewBuyCancelListener;
import unnamed.NewBuyConfirmListener;
import unnamed.BaseRequest;
import unnamed.ContentHandler;
import unnamed.NewBuySeekBarListener;
import unnamed.FocusLostListener;
import unnamed.CodeInputWatcher;
import unnamed.NewBuyRefreshHandler;
import unnamed.NewBuyWirelessSettingsListener;
import unnamed.NewBuyOkListener2;
import unnamed.ScreenStateReceiver;
import unnamed.SpinnerTextAdapter;
import unnamed.StockKey;
import unnamed.QuickTapTouchListener;
import unnamed.TradeConstants;
import unnamed.PersistentInfo;
import unnamed.StringUtil;

/**
 * Handles its own button and depth-cell clicks, tab changes and trade replies, so most listeners
 * in onCreate are simply this.
 */
public class NewBuyActiv extends Activity implements
		android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, TabHost.OnTabChangeListener,
		TradeCallback {

	/**
	 * Added to codeInput in onCreate, so every setText on the code field, including setCode,
	 * reaches it.
	 */
	private TextWatcher codeWatcher;
	public EditText quantityInput;
	public EditText priceInput;
	public EditText codeInput;
	/**
	 * Set in onCreate and read by onTabChanged; it holds the latest created instance.
	 */
	public static NewBuyActiv instance;
	/**
	 * Registered for screen on and off broadcasts at the end of onCreate and unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(
			this);
	private boolean waitingReply;
	/**
	 * When true, the next error in onMessage also wipes the quote fields; set by
	 * markClearAfterResult and reset by onMessage or any StockInfoMessage reply.
	 */
	private boolean clearAfterResult;
	private boolean pendingAlert;
	/**
	 * When true, the next onResume keeps the form; onCreate sets it when a code was passed in, and
	 * onRestart sets it on return from the background.
	 */
	public boolean returnedFromBackground;
	/**
	 * Gets an empty Message after each stock-info reply is shown, in both the refresh and the full
	 * path.
	 */
	private Handler refreshHandler;
	/**
	 * True only between sendBuyRequest and its reply; queryStock and submitOrder set it false so
	 * their replies take the full display path.
	 */
	private boolean isRefreshing;
	public Spinner shopSpinner;
	/**
	 * Spinner labels, one per (byte, name) pair in PersistentInfo.indicatorPairs, or a single
	 * blank label when there are no pairs.
	 */
	Vector shopNames;
	private EditText statusInput;
	private EditText lastPriceInput;
	private EditText availableInput;
	private TextView maxBuyLabel;
	private EditText depth1VolumeInput;
	private EditText depth0VolumeInput;
	private EditText depth0PriceInput;
	private EditText depth1PriceInput;
	private EditText depth2PriceInput;
	private EditText depth2VolumeInput;
	private EditText depth3PriceInput;
	private EditText depth3VolumeInput;
	private EditText depth4PriceInput;
	private EditText depth4VolumeInput;
	private TextView warnLabel;
	private SeekBar quantitySeekBar;
	private int spareCounter;
	/**
	 * Index of a pair in indicatorPairs, so its market byte is at element selectedShopIndex * 2;
	 * it is passed to fillRequestAt on every request.
	 */
	private int selectedShopIndex;
	private Handler delayHandler;
	private EditText depth5PriceInput;
	private EditText depth5VolumeInput;
	private EditText depth6PriceInput;
	private EditText depth6VolumeInput;
	private EditText depth7PriceInput;
	private EditText depth7VolumeInput;
	private EditText depth8PriceInput;
	private EditText depth8VolumeInput;
	private EditText depth9PriceInput;
	private EditText depth9VolumeInput;
	private long lastActionTime;

	/**
	 * Only plain state is set here; the watcher and handlers get this reference, but views are not
	 * bound until onCreate.
	 */
	public NewBuyActiv() {
		waitingReply = false;
		clearAfterResult = false;
		pendingAlert = false;
		returnedFromBackground = false;
		isRefreshing = false;
		selectedShopIndex = 0;
		shopNames = new Vector();
		spareCounter = 0;
		lastActionTime = 0L;
		codeWatcher = new CodeInputWatcher(this);
		refreshHandler = new NewBuyRefreshHandler(this);
		delayHandler = new ContentHandler(this);
	}

	/**
	 * Negative values are ignored, so a -1 from a failed indexOfKey lookup keeps the current shop.
	 */
	void setShopIndex(int i) {
		if (i >= 0)
			selectedShopIndex = i;
	}

	/**
	 * Stores the current time in milliseconds as the view's tag, then attaches a
	 * QuickTapTouchListener that gets both this activity and the field.
	 */
	private void bindTouchListener(EditText edittext) {
		edittext.setTag(Long.valueOf(System.currentTimeMillis()));
		edittext.setOnTouchListener(new QuickTapTouchListener(this, edittext));
	}

	/**
	 * The dialog is built on frameActivity.instance, not on this activity, and its one button gets
	 * a NewBuyResultOkListener; any exception is only printed.
	 */
	private void showAlert(String s, String s1) {
		try {
			(new android.app.AlertDialog.Builder(frameActivity.instance))
					.setTitle(s).setMessage(s1)
					.setPositiveButton("\u786E\u5B9A", new NewBuyResultOkListener(this))
					.show();
		} catch (Exception exception) {
			System.out.println((new StringBuilder(
					"---NewBuySell--showAlert--e=")).append(exception)
					.toString());
		}
	}

	/**
	 * Does nothing until the code has at least 6 characters. Otherwise it resets the quantity seek
	 * bar, builds a StockInfoMessage for the trimmed code and fills it from the selected shop
	 * slot. The reply arrives in onResult; flag chooses whether the loading indicator is shown
	 * first.
	 */
	private void queryStock(boolean flag) {
		if (codeInput.length() >= 6) {
			if (quantitySeekBar != null)
				quantitySeekBar.setProgress(0);
			// Clearing the flag makes the StockInfoMessage reply take the full path in onResult:
			// name, depth rows and prices.
			isRefreshing = false;
			StockInfoMessage stockinfomessage = new StockInfoMessage();
			stockinfomessage.stkCode = codeInput.getText().toString().trim();
			PersistentInfo.getInstance().fillRequestAt(stockinfomessage,
					selectedShopIndex);
			try {
				if (flag)
					frameActivity.instance.showLoading();
				// With entries in PersistentInfo.cacheB the request goes through requestQuote with
				// the untrimmed code; otherwise it is sent directly. In both cases this activity
				// receives the reply.
				if (PersistentInfo.getInstance().cacheB.size() > 0)
					PersistentInfo
							.getInstance()
							.primaryResponse
							.requestQuote(codeInput.getText().toString(),
									stockinfomessage, this);
				else
					PersistentInfo.getInstance().primaryResponse
							.sendRequest(stockinfomessage, this);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Wipes everything except the code field. Each field is null-checked, so this can run even if
	 * onCreate's try block stopped before the field was assigned.
	 */
	private void clearInputs() {
		if (priceInput != null)
			priceInput.setText("");
		if (lastPriceInput != null)
			lastPriceInput.setText("");
		if (quantityInput != null)
			quantityInput.setText("");
		if (availableInput != null)
			availableInput.setText("");
		if (statusInput != null)
			statusInput.setText("");
		// Max 0 plus disabled leaves the seek bar unusable until a quantity reply enables it
		// again.
		if (quantitySeekBar != null) {
			quantitySeekBar.setMax(0);
			quantitySeekBar.setProgress(0);
			quantitySeekBar.setEnabled(false);
		}
		if (depth0PriceInput != null)
			depth0PriceInput.setText("");
		if (depth0VolumeInput != null)
			depth0VolumeInput.setText("");
		if (depth1PriceInput != null)
			depth1PriceInput.setText("");
		if (depth1VolumeInput != null)
			depth1VolumeInput.setText("");
		if (depth2PriceInput != null)
			depth2PriceInput.setText("");
		if (depth2VolumeInput != null)
			depth2VolumeInput.setText("");
		if (depth3PriceInput != null)
			depth3PriceInput.setText("");
		if (depth3VolumeInput != null)
			depth3VolumeInput.setText("");
		if (depth4PriceInput != null)
			depth4PriceInput.setText("");
		if (depth4VolumeInput != null)
			depth4VolumeInput.setText("");
		if (depth9PriceInput != null)
			depth9PriceInput.setText("");
		if (depth9VolumeInput != null)
			depth9VolumeInput.setText("");
		if (depth8PriceInput != null)
			depth8PriceInput.setText("");
		if (depth8VolumeInput != null)
			depth8VolumeInput.setText("");
		if (depth7PriceInput != null)
			depth7PriceInput.setText("");
		if (depth7VolumeInput != null)
			depth7VolumeInput.setText("");
		if (depth6PriceInput != null)
			depth6PriceInput.setText("");
		if (depth6VolumeInput != null)
			depth6VolumeInput.setText("");
		if (depth5PriceInput != null)
			depth5PriceInput.setText("");
		if (depth5VolumeInput != null)
			depth5VolumeInput.setText("");
	}

	/**
	 * Shows s in a dialog. If s holds a fixed marker text followed by the code
	 * TradeConstants.codeOrderFailed, the dialog gets a second button whose listener is
	 * NewBuyWirelessSettingsListener.
	 */
	private void showErrorDialog(String s) {
		try {
			// The three characters checked are at i+5 to i+8; if s ends before i+8, substring
			// throws, the catch only prints, and no dialog is shown.
			int i = s.indexOf("\u9519\u8BEF\u4EE3\u7801");
			// a matching error code also offers a jump to the network settings
			if (i != -1
					&& TradeConstants.codeOrderFailed.equals(s.substring(i + 5,
							i + 8))) {
				(new android.app.AlertDialog.Builder(frameActivity.instance))
						.setTitle("\u63D0\u793A")
						.setMessage(s)
						.setPositiveButton("\u786E\u5B9A",
								new NewBuyOkListener2(this))
						.setNegativeButton("\u7F51\u7EDC\u8BBE\u7F6E",
								new NewBuyWirelessSettingsListener(this))
						.show();
				return;
			}
			(new android.app.AlertDialog.Builder(frameActivity.instance))
					.setTitle("\u63D0\u793A")
					.setMessage(s)
					.setPositiveButton("\u786E\u5B9A", new NewBuyConfirmListener(this))
					.show();
		} catch (Exception exception) {
			System.out.println((new StringBuilder("---showAlerDialog-e="))
					.append(exception).toString());
		}
	}

	/**
	 * Unlike clearInputs this also empties the code field; onResume, the clear button, the buy tab
	 * and a successful order all use it.
	 */
	public final void clearForm() {
		if (codeInput != null)
			codeInput.getText().clear();
		clearInputs();
	}

	/**
	 * Reply entry point for every request this screen sends; it dispatches on the runtime type of
	 * the reply. Any exception inside, such as a number that will not parse, is printed and the
	 * rest of the handling is skipped.
	 */
	@Override
	public final void onResult(BaseRequest basemessage) {
		// The loading indicator is hidden for every reply, even a null one, before any type check.
		frameActivity.instance.hideLoading();
		if (basemessage != null)
			try {
				if (basemessage instanceof PriceQueryMessage) {
					String s;
					PriceQueryMessage pricequerymessage = (PriceQueryMessage) basemessage;
					// An empty or missing resultText takes the else branch, which shows and uses
					// "0".
					if (pricequerymessage.resultText != null
							&& (s = pricequerymessage.resultText.trim())
									.length() != 0) {
						availableInput.setText(s);
						// The text is passed through StringUtil.stripDecimal before
						// Integer.parseInt; a value that still does not parse throws into the
						// outer catch.
						s = StringUtil.stripDecimal(s);
						int i = Integer.parseInt(s);
						// Any non-zero count enables the seek bar with a fixed max of 100, for
						// example "1200" gives max 100 at progress 0; here the max does not follow
						// the count.
						if (i != 0) {
							quantitySeekBar.setEnabled(true);
							quantitySeekBar.setProgress(0);
							quantitySeekBar.setMax(100);
						} else {
							availableInput.setText(s);
							quantitySeekBar.setProgress(0);
							quantitySeekBar.setEnabled(false);
						}
					} else {
						// An empty reply is treated like a zero count: the field shows "0" and the
						// seek bar is disabled.
						s = "0";
						availableInput.setText("0");
						quantitySeekBar.setProgress(0);
						quantitySeekBar.setEnabled(false);
					}
					if (isRefreshing) {
						if (s == null || "".equals(s))
							;
					} else {
						if (pricequerymessage.flag3 == 'S') {
							(new StringBuilder("\u53EF\u5356\u51FA\u6570\u91CF:")).append(s);
						} else {
							(new StringBuilder("\u53EF\u4E70\u5165\u6570\u91CF:")).append(s);
						}
						String s1 = pricequerymessage.stkCode;
					}
				} else if (basemessage instanceof OrderRequestMessage) {
					// The form is cleared before the success dialog, so a new order starts empty;
					// rawReply is shown after a fixed label.
					clearForm();
					OrderRequestMessage orderrequestmessage = (OrderRequestMessage) basemessage;
					String s2 = orderrequestmessage.rawReply;
					showAlert("\u59D4\u6258\u6210\u529F", (new StringBuilder("\u59D4\u6258\u53F7:"))
							.append(s2).toString());
				} else if (basemessage instanceof StockInfoMessage) {
					// Any stock-info reply cancels a pending clear set by markClearAfterResult.
					clearAfterResult = false;
					StockInfoMessage stockinfomessage = (StockInfoMessage) basemessage;
					StringBuffer stringbuffer = new StringBuffer();
					// A refresh reply only updates the stock name before notifying refreshHandler;
					// depth rows and quantity are left as they are.
					if (isRefreshing) {
						String s3 = stockinfomessage.stkName;
						if (s3 != null && !"".equals(s3))
							statusInput.setText(s3);
						else
							statusInput.setText("");
						android.os.Message message = new android.os.Message();
						refreshHandler.sendMessage(message);
					} else {

						String s4 = stockinfomessage.stkName;
						if (s4 != null && !"".equals(s4))
							statusInput.setText(s4);
						else
							statusInput.setText("");
						// A full reply clears the available quantity and disables the seek bar
						// until a new quantity reply arrives.
						availableInput.setText("");

						quantitySeekBar.setProgress(0);
						quantitySeekBar.setEnabled(false);

						// label, price, volume triples: five ask levels, then five bid levels
						Vector vector = new Vector();
						vector.addElement("\u5356\u4E94");
						vector.addElement(stockinfomessage.priceFields[20]);
						vector.addElement(stockinfomessage.priceFields[21]);
						vector.addElement("\u5356\u56DB");
						vector.addElement(stockinfomessage.priceFields[18]);
						vector.addElement(stockinfomessage.priceFields[19]);
						vector.addElement("\u5356\u4E09");
						vector.addElement(stockinfomessage.priceFields[3]);
						vector.addElement(stockinfomessage.priceFields[4]);
						vector.addElement("\u5356\u4E8C");
						vector.addElement(stockinfomessage.priceFields[5]);
						vector.addElement(stockinfomessage.priceFields[6]);
						vector.addElement("\u5356\u4E00");
						vector.addElement(stockinfomessage.priceFields[7]);
						vector.addElement(stockinfomessage.priceFields[8]);
						vector.addElement("\u4E70\u4E00");
						vector.addElement(stockinfomessage.priceFields[13]);
						vector.addElement(stockinfomessage.priceFields[14]);
						vector.addElement("\u4E70\u4E8C");
						vector.addElement(stockinfomessage.priceFields[11]);
						vector.addElement(stockinfomessage.priceFields[12]);
						vector.addElement("\u4E70\u4E09");
						vector.addElement(stockinfomessage.priceFields[9]);
						vector.addElement(stockinfomessage.priceFields[10]);
						vector.addElement("\u4E70\u56DB");
						vector.addElement(stockinfomessage.priceFields[22]);
						vector.addElement(stockinfomessage.priceFields[23]);
						vector.addElement("\u4E70\u4E94");
						vector.addElement(stockinfomessage.priceFields[24]);
						vector.addElement(stockinfomessage.priceFields[25]);
						// Ten triples give 30 elements, so the check passes and vector.size() / 3
						// is 10 rows.
						if (vector.size() > 0 && vector.size() % 3 == 0) {
							HashMap hashmap = new HashMap();
							// The depth fields are filled in both orientations.
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
									|| getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								// Triples 0 to 4 go to depth0 to depth4. For example, j = 0 reads
								// elements 1 and 2, which are priceFields[20] and [21].
								for (int j = 0; j <= 4; j++) {
									vector.elementAt(j * 3);
									String s8 = (String) vector
											.elementAt(j * 3 + 1);
									String s10 = (String) vector
											.elementAt(j * 3 + 2);
									if (j == 0) {
										depth0PriceInput.setText(s8);
										depth0VolumeInput.setText(s10);
									} else if (j == 1) {
										depth1PriceInput.setText(s8);
										depth1VolumeInput.setText(s10);
									} else if (j == 2) {
										depth2PriceInput.setText(s8);
										depth2VolumeInput.setText(s10);
									} else if (j == 3) {
										depth3PriceInput.setText(s8);
										depth3VolumeInput.setText(s10);
									} else if (j == 4) {
										depth4PriceInput.setText(s8);
										depth4VolumeInput.setText(s10);
									}

								}

								// Triples 5 to 9 go to depth5 to depth9. For example, l = 5 reads
								// elements 16 and 17, priceFields[13] and [14], into depth5, and l
								// = 9 reads priceFields[24] and [25] into depth9.
								for (int l = 5; l < vector.size() / 3; l++) {
									vector.elementAt(l * 3);
									String s23 = (String) vector
											.elementAt(l * 3 + 1);
									String s25 = (String) vector
											.elementAt(l * 3 + 2);
									if (l == 9) {
										depth9PriceInput.setText(s23);
										depth9VolumeInput.setText(s25);
									} else if (l == 8) {
										depth8PriceInput.setText(s23);
										depth8VolumeInput.setText(s25);
									} else if (l == 7) {
										depth7PriceInput.setText(s23);
										depth7VolumeInput.setText(s25);
									} else if (l == 6) {
										depth6PriceInput.setText(s23);
										depth6VolumeInput.setText(s25);
									} else if (l == 5) {
										depth5PriceInput.setText(s23);
										depth5VolumeInput.setText(s25);
									}
								}

							}
							// The handler is notified only when the size check passed; with the
							// fixed 30 elements it always does.
							android.os.Message message1 = new android.os.Message();
							refreshHandler.sendMessage(message1);
						}
					}
					System.out.println((new StringBuilder("theCmd.m_strData[0]="))
							.append(stockinfomessage.priceFields[0]).toString());
					// Both paths end by putting priceFields[0] in the last-price field and also
					// using it as the default order price.
					lastPriceInput.setText(stockinfomessage.priceFields[0]);
					priceInput.setText(stockinfomessage.priceFields[0]);
					stringbuffer.toString();
				} else if (basemessage instanceof QuoteQuery) {
					QuoteQuery quotequery = (QuoteQuery) basemessage;
					if (quotequery.m_vecItems != null) {
						// Only the first row of m_vecItems is read, at the column given by
						// m_anFilter[2]. An empty m_vecItems throws into the outer catch.
						Vector vector1 = (Vector) quotequery.m_vecItems.elementAt(0);
						String s5 = (String) vector1
								.elementAt(quotequery.m_anFilter[2]);
						if (s5 != null) {
							s5 = s5.trim();
							int l1 = 0;
							// An empty cell is shown as "0" with the seek bar at max 0 and
							// disabled.
							if (s5.length() == 0) {
								s5 = "0";
								availableInput.setText("0");
								quantitySeekBar.setProgress(0);
								quantitySeekBar.setMax(0);
								quantitySeekBar.setEnabled(false);
							} else {
								availableInput.setText(s5);
								// Unlike the PriceQueryMessage path, the seek bar max here is the
								// count itself. For example, "500" gives max 500 at progress 0.
								int i1 = Integer.parseInt(s5.trim());
								if (i1 != 0) {
									l1 = Integer.parseInt(s5.trim());
									quantitySeekBar.setEnabled(true);
									quantitySeekBar.setProgress(0);
									quantitySeekBar.setMax(l1);
								} else {
									availableInput.setText(s5);
									quantitySeekBar.setProgress(0);
									quantitySeekBar.setMax(0);
									quantitySeekBar.setEnabled(false);
								}
							}
						}
						if (isRefreshing)
							waitingReply = false;
						else if (pendingAlert) {
							pendingAlert = false;
							showAlert(quotequery.m_strStockCode, s5);
							return;
						}
					}
				}
				// Replies of other types, or ones that fall through, end here; waitingReply is
				// cleared only while in refresh mode.
				if (isRefreshing)
					waitingReply = false;
			} catch (Exception exception) {
				exception.printStackTrace();
				System.out.println((new StringBuilder(
						"---NewBuySell-reCallBack-e-="))
						.append(exception).toString());
			}
	}

	/**
	 * Error entry point: it empties price and quantity, hides loading and shows the message
	 * through showErrorDialog.
	 */
	@Override
	public final void onMessage(String errMsg) {
		try {
			priceInput.getText().clear();
			quantityInput.getText().clear();
			frameActivity.instance.hideLoading();
			showErrorDialog(errMsg);
			// The flag is read once and then reset, so one markClearAfterResult affects at most
			// the next error.
			if (clearAfterResult)
				clearInputs();
			clearAfterResult = false;
		} catch (Exception exception) {
			System.out.println((new StringBuilder(
					"---NewBuySell-errorExchCallBack-e=")).append(exception)
					.toString());
		}
	}

	/**
	 * Aligns the shop spinner with the market of the typed code. It does nothing for codes shorter
	 * than 6 characters or when indicatorPairs is empty.
	 */
	public final void onCodeFocusLost() {
		try {
			String codeString = codeInput.getText().toString();
			// getMarketCode returns the market byte for the code, which is compared with the byte
			// stored at the even positions of indicatorPairs.
			if (codeString.length() >= 6) {
				byte marketByte = PersistentInfo.getInstance().getMarketCode(
						codeString);
				if (PersistentInfo.getInstance().indicatorPairs != null
						&& PersistentInfo.getInstance().indicatorPairs.size() > 0
						&& selectedShopIndex >= 0) {
					int j;
					// If the current shop's byte matches, it is kept; otherwise indexOfKey looks
					// for another pair. A selectedShopIndex past the end makes elementAt throw,
					// which is only printed.
					if (marketByte == ((Byte) PersistentInfo.getInstance().indicatorPairs
							.elementAt(selectedShopIndex * 2)).byteValue())
						j = selectedShopIndex;
					else
						j = PersistentInfo.getInstance().indexOfKey(marketByte);
					// On a match, the spinner and PersistentInfo.defaultIndex are set to the
					// current shop.
					if (selectedShopIndex == j) {
						shopSpinner.setSelection(selectedShopIndex);
						PersistentInfo.getInstance().defaultIndex = selectedShopIndex;
					} else if (j < 0) {
						// When no pair matches, the shop follows whatever the spinner shows,
						// unless nothing is selected (-1).
						int k = shopSpinner.getSelectedItemPosition();
						if (k != -1)
							selectedShopIndex = k;
					} else {
						// On another match, for example indexOfKey returning 1 while shop 0 is
						// selected, the index, the spinner and defaultIndex all move to 1.
						selectedShopIndex = j;
						PersistentInfo.getInstance().defaultIndex = selectedShopIndex;
						shopSpinner.setSelection(selectedShopIndex);
					}
				}
			}
		} catch (Exception exception) {
			System.out.println((new StringBuilder("---NewBuyActiv-codeTextLostFocus-e="))
					.append(exception).toString());
		}
	}

	/**
	 * Setting the text fires codeWatcher, because the watcher is added in onCreate before any
	 * setCode call.
	 */
	public final void setCode(String code) {
		codeInput.setText(code);
	}

	/**
	 * Handles the order button, the refresh buttons, the clear button and taps on the ten depth
	 * price cells; exceptions are printed.
	 */
	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.code_sell_btn) {
				// The code must have exactly 6 characters; too short or too long each return after
				// their own error dialog.
				if (codeInput.length() < 6) {
					showErrorDialog("\u80A1\u7968\u4EE3\u7801\u4E0D\u8DB36\u4F4D\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165\u3002");
					return;
				}
				if (codeInput.length() > 6) {
					showErrorDialog("\u80A1\u7968\u4EE3\u7801\u4E0D\u80FD\u5927\u4E8E6\u4F4D\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165\u3002");
					return;
				}
				// s collects the first problem found, checking price before quantity, and moves
				// focus to that field.
				String s = "";
				if (codeInput.length() < 6) {
					s = "\u80A1\u7968\u4EE3\u7801\u4E0D\u8DB36\u4F4D\uFF0C";
					codeInput.requestFocusFromTouch();
					codeInput.requestFocus();
				} else if (priceInput.getText().toString().equals("")) {
					s = "\u4EF7\u683C\u8F93\u5165\u9519\u8BEF\uFF0C";
					priceInput.requestFocusFromTouch();
					priceInput.requestFocus();
				} else if (quantityInput.getText().toString().equals("")) {
					s = "\u6570\u91CF\u8F93\u5165\u9519\u8BEF\uFF0C";
					quantityInput.requestFocusFromTouch();
					quantityInput.requestFocus();
				}
				// The shop is synced to the code before any message, so both the error path and
				// the confirmation use the matching shop.
				onCodeFocusLost();
				if (s != "") {
					showErrorDialog((new StringBuilder(String.valueOf(s)))
							.append("\u8BF7\u91CD\u65B0\u8F93\u5165\u3002").toString());
					return;
				}
				String s1 = codeInput.getText().toString();
				String s2 = priceInput.getText().toString();
				String s3 = quantityInput.getText().toString();
				depth1PriceInput.setOnClickListener(this);
				depth2PriceInput.setOnClickListener(this);
				depth3PriceInput.setOnClickListener(this);
				depth4PriceInput.setOnClickListener(this);
				depth9PriceInput.setOnClickListener(this);
				depth8PriceInput.setOnClickListener(this);
				depth7PriceInput.setOnClickListener(this);
				depth6PriceInput.setOnClickListener(this);
				depth5PriceInput.setOnClickListener(this);
				// The confirmation text lists code, price and quantity on separate lines after
				// fixed labels.
				String s4 = (new StringBuilder("\u80A1\u7968:")).append(s1)
						.append("\n\u4EF7\u683C:").append(s2)
						.append("\n\u6570\u91CF:").append(s3).toString();
				// The order is not sent here; the positive button's NewBuyOkListener and the
				// negative button's NewBuyCancelListener each receive this activity.
				try {
					(new android.app.AlertDialog.Builder(
							frameActivity.instance))
							.setTitle(
									"\u4E70\u5165")
							.setMessage(s4)
							.setPositiveButton(
									"\u786E\u5B9A",
									new NewBuyOkListener(
											this))
							.setNegativeButton(
									"\u53D6\u6D88",
									new NewBuyCancelListener(
											this)).show();
				} catch (Exception exception) {
					System.out
							.println((new StringBuilder(
									"---newBuySell-showConfirmDialog-e="))
									.append(exception).toString());
				}
			} else if (view.getId() == R.id.btnRefresh || view.getId() == R.id.btn_refresh) {
				// Syncs the shop first, so the stock query is filled from the shop matching the
				// code, and shows loading.
				onCodeFocusLost();
				queryStock(true);
			} else if (view.getId() == R.id.code_clear_btn) {
				clearForm();
			} else if (view.getId() == R.id.depth_sell_5_price) {
				// Each depth cell was found by the same id, so tapping a cell copies its own price
				// into the order price.
				String s5 = depth0PriceInput.getText().toString();
				priceInput.setText(s5);
			} else if (view.getId() == R.id.depth_sell_4_price) {
				String s6 = depth1PriceInput.getText().toString();
				priceInput.setText(s6);
			} else if (view.getId() == R.id.depth_sell_3_price) {
				String s7 = depth2PriceInput.getText().toString();
				priceInput.setText(s7);
			} else if (view.getId() == R.id.depth_sell_2_price) {
				String s8 = depth3PriceInput.getText().toString();
				priceInput.setText(s8);
			} else if (view.getId() == R.id.depth_sell_1_price) {
				String s9 = depth4PriceInput.getText().toString();
				priceInput.setText(s9);
			} else if (view.getId() == R.id.depth_buy_5_price) {
				String s10 = depth9PriceInput.getText().toString();
				priceInput.setText(s10);
			} else if (view.getId() == R.id.depth_buy_4_price) {
				String s11 = depth8PriceInput.getText().toString();
				priceInput.setText(s11);
			} else if (view.getId() == R.id.depth_buy_3_price) {
				String s12 = depth7PriceInput.getText().toString();
				priceInput.setText(s12);
			} else if (view.getId() == R.id.depth_buy_2_price) {
				String s13 = depth6PriceInput.getText().toString();
				priceInput.setText(s13);
			} else if (view.getId() == R.id.depth_buy_1_price) {
				String s14 = depth5PriceInput.getText().toString();
				priceInput.setText(s14);
			}
		} catch (Exception exception1) {
			System.out.println((new StringBuilder("---NewBuySell-onClick-e="))
					.append(exception1).toString());
		}
	}

	/**
	 * Binds views, reads launch extras, builds the shop list, registers the screen receiver and
	 * sets the static instance. Everything from the code field onward sits in one try block, so a
	 * failure leaves the later fields unassigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window.FEATURE_NO_TITLE has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newbuysell_main2);
		Button button = (Button) findViewById(R.id.code_sell_btn);
		button.setOnClickListener(this);
		Button button1 = (Button) findViewById(R.id.code_clear_btn);
		button1.setOnClickListener(this);
		instance = this;
		// The sell rows map 5 down to 1 onto depth0 to depth4, and the buy rows 5 down to 1 onto
		// depth9 to depth5, matching the order onResult fills them in.
		depth0PriceInput = (EditText) findViewById(R.id.depth_sell_5_price);
		depth0VolumeInput = (EditText) findViewById(R.id.depth_sell_5_volume);
		depth1PriceInput = (EditText) findViewById(R.id.depth_sell_4_price);
		depth1VolumeInput = (EditText) findViewById(R.id.depth_sell_4_volume);
		depth2PriceInput = (EditText) findViewById(R.id.depth_sell_3_price);
		depth2VolumeInput = (EditText) findViewById(R.id.depth_sell_3_volume);
		depth3PriceInput = (EditText) findViewById(R.id.depth_sell_2_price);
		depth3VolumeInput = (EditText) findViewById(R.id.depth_sell_2_volume);
		depth4PriceInput = (EditText) findViewById(R.id.depth_sell_1_price);
		depth4VolumeInput = (EditText) findViewById(R.id.depth_sell_1_volume);
		depth9PriceInput = (EditText) findViewById(R.id.depth_buy_5_price);
		depth9VolumeInput = (EditText) findViewById(R.id.depth_buy_5_volume);
		depth8PriceInput = (EditText) findViewById(R.id.depth_buy_4_price);
		depth8VolumeInput = (EditText) findViewById(R.id.depth_buy_4_volume);
		depth7PriceInput = (EditText) findViewById(R.id.depth_buy_3_price);
		depth7VolumeInput = (EditText) findViewById(R.id.depth_buy_3_volume);
		depth6PriceInput = (EditText) findViewById(R.id.depth_buy_2_price);
		depth6VolumeInput = (EditText) findViewById(R.id.depth_buy_2_volume);
		depth5PriceInput = (EditText) findViewById(R.id.depth_buy_1_price);
		depth5VolumeInput = (EditText) findViewById(R.id.depth_buy_1_volume);
		depth0PriceInput.setOnClickListener(this);
		depth1PriceInput.setOnClickListener(this);
		depth2PriceInput.setOnClickListener(this);
		depth3PriceInput.setOnClickListener(this);
		depth4PriceInput.setOnClickListener(this);
		depth9PriceInput.setOnClickListener(this);
		depth8PriceInput.setOnClickListener(this);
		depth7PriceInput.setOnClickListener(this);
		depth6PriceInput.setOnClickListener(this);
		depth5PriceInput.setOnClickListener(this);
		
		int j = android.os.Build.VERSION.SDK_INT;
		frameActivity.currentActivity = this;
		int orientation = getResources().getConfiguration().orientation;
		maxBuyLabel = (TextView) findViewById(R.id.availableVolumeLabel);
		maxBuyLabel.setText("\u6700\u5927\u53EF\u4E70");
		// Extras may be null when the screen starts without them; every use below checks for that.
		Bundle bundle = getIntent().getExtras();
		try {
			codeInput = (EditText) findViewById(R.id.code_sell);
			// Limits typing to 6 characters, matching the exact-length check done before an order.
			codeInput.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(
					6) });
			codeInput.addTextChangedListener(this.codeWatcher);
			statusInput = (EditText) findViewById(R.id.state_sell);
			((TextView) findViewById(R.id.warn_sellLabel)).setTextColor(-65536);
			((TextView) findViewById(R.id.maxVolumeLabel)).setTextColor(-65536);
			priceInput = (EditText) findViewById(R.id.price_sell);
			lastPriceInput = (EditText) findViewById(R.id.last_price_sell);
			quantityInput = (EditText) findViewById(R.id.quantity_sell);
			availableInput = (EditText) findViewById(R.id.availableVolume);
			quantitySeekBar = (SeekBar) findViewById(R.id.quantity_seek);
			quantitySeekBar.setEnabled(false);
			warnLabel = (TextView) findViewById(R.id.maxVolumeLabel);
			shopSpinner = (Spinner) findViewById(R.id.shopCombo);
			if (bundle != null) {
				boolean flag = bundle.getBoolean("fromQueryStock", false);
				// A "code" extra is used only when buySellFlag is 1; a fromQueryStock launch then
				// sets the shop and code from shopIndex and stockCode.
				if (bundle.containsKey("code")
						&& bundle.containsKey("buySellFlag")
						&& bundle.getInt("buySellFlag") == 1)
					setCode(getIntent().getStringExtra("code"));
				if (flag) {
					int k = bundle.getInt("shopIndex");
					setShopIndex(k);
					String s = bundle.getString("stockCode");
					setCode(s);
				}
			}
			priceInput.setOnFocusChangeListener(new FocusLostListener(this));
			quantitySeekBar.setProgress(0);
			quantitySeekBar.setMax(100);
			quantitySeekBar.setOnSeekBarChangeListener(new NewBuySeekBarListener(
					this));
			isRefreshing = false;
			// Each label is the pair's name followed by the field that StringUtil.findFieldByFlag
			// takes from PersistentInfo.telephone for the pair's byte.
			String s1 = PersistentInfo.getInstance().telephone;
			Vector vector = PersistentInfo.getInstance().indicatorPairs;
			shopNames.removeAllElements();
			if (vector.size() > 0) {
				// Pairs are (Byte, String), so pair i uses elements i*2 and i*2+1; for example, 6
				// elements give 3 labels.
				for (int i = 0; i < vector.size() / 2; i++) {
					byte byte1 = ((Byte) vector.elementAt(i * 2)).byteValue();
					String s2 = StringUtil.findFieldByFlag(s1, byte1);

					String s4 = (String) vector.elementAt(i * 2 + 1);
					shopNames.addElement((new StringBuilder(String
							.valueOf(s4))).append(s2).toString());
				}
				// The stored default shop is used unless a fromQueryStock launch already supplied
				// a non-negative shopIndex.
				if (PersistentInfo.getInstance().defaultIndex >= 0 && (bundle == null
						|| !bundle.getBoolean("fromQueryStock", false) || bundle.getInt("shopIndex", -1) < 0))
					selectedShopIndex = PersistentInfo.getInstance().defaultIndex;
			} else {
				// With no pairs the spinner still gets one blank entry, so it is never empty.
				String s5 = "      ";
				shopNames.addElement((new StringBuilder(String
						.valueOf(s5))).append("").toString());
			}
			ArrayList arraylist = new ArrayList();
			if (shopNames != null)
				for (int j1 = 0; j1 < shopNames.size(); j1++)
					arraylist.add((String) shopNames.elementAt(j1));

			SpinnerTextAdapter adapter = new SpinnerTextAdapter(this,
					arraylist);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shopSpinner.setAdapter(adapter);
			// When tradeFlag is 1 or 2, the current stock from PersistentInfo overrides any code
			// from the extras; its shop is applied only if indexOfKey finds its kind.
			if (PersistentInfo.getInstance().tradeFlag == 1
					|| PersistentInfo.getInstance().tradeFlag == 2) {
				StockKey stockkey = PersistentInfo.getInstance().getCurrentStock();
				if (stockkey != null) {
					int l = PersistentInfo.getInstance().indexOfKey(stockkey.kind);
					if (l != -1)
						setShopIndex(l);
					setCode(stockkey.code);
				}
			}
			// A code passed in at launch is kept through the first onResume.
			if (codeInput.length() > 0)
				returnedFromBackground = true;
			// Only the three entry fields get the touch listener; the depth cells use click
			// handling.
			bindTouchListener(codeInput);
			bindTouchListener(priceInput);
			bindTouchListener(quantityInput);

			// SCREEN_OFF and SCREEN_ON are system broadcasts delivered only to receivers
			// registered in code, as here.
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("android.intent.action.SCREEN_OFF");
			intentfilter.addAction("android.intent.action.SCREEN_ON");
			registerReceiver(screenReceiver, intentfilter);
		} catch (Exception exception) {
			System.out.println((new StringBuilder("---newbuysell-=")).append(
					exception).toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Two items with ids 1 and 2; onOptionsItemSelected consumes any selection without acting
		// on its id.
		menu.add(0, 1, 0, "\u91CD\u65B0\u767B\u5F55").setIcon(
				android.R.drawable.ic_menu_save);
		menu.add(0, 2, 0, "\u5173\u4E8E").setIcon(
				android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from onCreate before the base class tears the activity down.
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 is consumed on key down, so the base class never sees it.
		if (4 == i)
			return true;
		else
			return super.onKeyDown(i, keyevent);
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent keyevent) {
		// Key code 4 asks frameActivity.instance to confirm exit; returning true for every key
		// also keeps all key-up events from the base class.
		if (4 == i)
			(frameActivity.instance).confirmExit();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing focus fires focus-change listeners, including the FocusLostListener on
		// priceInput.
		codeInput.clearFocus();
		priceInput.clearFocus();
		quantityInput.clearFocus();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when the activity returns from stopped, so the following onResume keeps the
		// entered data.
		returnedFromBackground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh start without a passed code, or a tab return, clears the form. Coming back from the background through
		// onRestart keeps what was entered, and the flag is reset for the next resume.
		if (!returnedFromBackground)
			clearForm();
		returnedFromBackground = false;
	}

	/**
	 * Called by the tab host with the tag of the new tab. It points frameActivity.currentActivity
	 * at that tab's activity, sets frameActivity's button texts and visibility, and resets that
	 * tab's form.
	 */
	@Override
	public void onTabChanged(String s) {
		if ("buytag".equals(s)) {
			frameActivity.currentActivity = instance;
			frameActivity.instance.backButton.setText("\u4E0B\u5355");
			frameActivity.instance.refreshButton.setVisibility(View.VISIBLE);
			frameActivity.instance.backButton.setVisibility(View.VISIBLE);
			clearForm();
		} else if ("selltag".equals(s)) {
			frameActivity.currentActivity = NewSellActiv.instance;
			frameActivity.instance.backButton.setText("\u4E0B\u5355");
			frameActivity.instance.refreshButton.setVisibility(View.VISIBLE);
			frameActivity.instance.backButton.setVisibility(View.VISIBLE);
			NewSellActiv.instance.resetForm();
		} else if ("chedantag".equals(s)) {
			frameActivity.currentActivity = TodayEntrust.instance;
			frameActivity.instance.refreshButton.setText("");
			frameActivity.instance.refreshButton.setVisibility(View.VISIBLE);
			frameActivity.instance.backButton.setVisibility(View.INVISIBLE);
			// The third tab's query runs only when that activity has been created.
			if (TodayEntrust.instance != null)
				(TodayEntrust.instance).queryEntrust();
		}
	}

	/**
	 * Static so listener classes can set the private flag; the next onMessage then also wipes the
	 * quote fields.
	 */
	public static boolean markClearAfterResult(
			NewBuyActiv activ) {
		activ.clearAfterResult = true;
		return true;
	}

	/**
	 * Re-queries the stock without showing the loading indicator.
	 */
	public static void refreshQuote(NewBuyActiv activ) {
		activ.queryStock(false);
	}

	/**
	 * Builds a 'B' order from the current code, price and quantity, filled from the selected shop
	 * slot. The reply goes to onResult, which clears the form and shows rawReply.
	 */
	public static void submitOrder(NewBuyActiv activ) {
		try {
			// Clearing refresh mode keeps a later quote reply on the full display path.
			activ.isRefreshing = false;
			OrderRequestMessage orderrequestmessage = new OrderRequestMessage();
			orderrequestmessage.bsFlag = 'B';
			orderrequestmessage.stkCode = activ.codeInput.getText().toString();
			orderrequestmessage.orderPrice = activ.priceInput.getText().toString();
			orderrequestmessage.orderQty = activ.quantityInput.getText()
					.toString();
			PersistentInfo.getInstance().fillRequestAt(orderrequestmessage, activ.selectedShopIndex);
			frameActivity.instance.showLoading();
			PersistentInfo.getInstance().primaryResponse
					.sendRequest(orderrequestmessage, activ);
		} catch (Exception exception) {
			// A failed send hides the loading indicator shown just before, so the screen is not
			// left waiting.
			exception.printStackTrace();
			frameActivity.instance.hideLoading();
		}
	}

	/**
	 * Static accessors that give listener classes the private seek bar and available-quantity
	 * field.
	 */
	public static SeekBar getQuantitySeekBar(
			NewBuyActiv activ) {
		return activ.quantitySeekBar;
	}

	public static EditText getAvailableInput(
			NewBuyActiv activ) {
		return activ.availableInput;
	}

	/**
	 * Asks for the available quantity at the chosen price, and does nothing unless the code has at
	 * least 6 characters.
	 */
	public static void sendBuyRequest(NewBuyActiv activ) {
		if (activ.codeInput.length() >= 6) {
			String s = activ.lastPriceInput.getText().toString();
			// An empty last price means no quote has been shown yet, so no request is sent.
			if (!s.equals("")) {
				// Refresh mode makes onResult clear waitingReply after the reply.
				activ.isRefreshing = true;
				PriceQueryMessage pricequerymessage = new PriceQueryMessage();
				pricequerymessage.flag3 = 'B';
				pricequerymessage.stkCode = activ.codeInput.getText().toString();
				String s1 = activ.priceInput.getText().toString();
				// The typed price is used when present; otherwise the last quoted price is used,
				// for example an empty price field with last price "10.50" sends "10.50".
				if (s1 == null || "".equals(s1))
					pricequerymessage.orderPrice = activ.lastPriceInput.getText()
							.toString();
				else
					pricequerymessage.orderPrice = activ.priceInput.getText()
							.toString();
				PersistentInfo.getInstance().fillRequestAt(pricequerymessage, activ.selectedShopIndex);
				try {
					PersistentInfo.getInstance().primaryResponse
							.sendRequest(pricequerymessage, activ);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}
}
