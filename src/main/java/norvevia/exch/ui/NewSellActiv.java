/*
 * Runs a sell-order screen: stock code, price and quantity inputs, a ten-level order book (five
 * asks, five bids), a maximum-sellable field with a seek bar, and a spinner built from
 * PersistentInfo.indicatorPairs. Requests go out through PersistentInfo's primaryResponse with
 * this activity as the TradeCallback. Replies come back in onResult, which branches on the request
 * type, and failures come back in onMessage. The query and refresh buttons sync shopIndex with the
 * spinner and then send a StockInfoMessage, while submitSellOrder sends an 'S' OrderRequestMessage
 * built from the form. The queryMode flag is shared state: it is set by the request that was last
 * sent and decides how the next reply is applied, so a reply must arrive before another kind of
 * request is sent.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.OrderRequestMessage;
import norvevia.exch.message.PriceQueryMessage;
import norvevia.exch.message.StockInfoMessage;
import norvevia.exch.message.QuoteQuery;

import unnamed.TradeCallback;
import unnamed.BaseRequest;
import unnamed.TradeConstants;
import unnamed.PersistentInfo;
import unnamed.StockKey;
import unnamed.StringUtil;
import unnamed.CancelClickListener;
import unnamed.OkClickListener;
import unnamed.SubmitClickListener;
import unnamed.ConfirmClickListener;
import unnamed.FocusLostListener2;
import unnamed.VolumeSeekListener;
import unnamed.YesClickListener;
import unnamed.WirelessSettingsClickListener4;
import unnamed.TextContentHandler;
import unnamed.DoubleTapListener;
import unnamed.RefreshHandler2;
import unnamed.NewSellCodeWatcher;
import unnamed.SpinnerTextAdapter;
import unnamed.ScreenStateReceiver;

public class NewSellActiv extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TradeCallback {
	
	/**
	 * Limited to six characters by a LengthFilter in onCreate; every method that sends a request
	 * first checks for at least six characters and silently sends nothing otherwise.
	 */
	public EditText stockCodeInput;
    
    /**
     * Built at field initialisation with this activity, and attached to stockCodeInput in onCreate
     * before any code is set, so every setText on the code field, including those made during
     * onCreate, reaches it.
     */
    private TextWatcher codeWatcher = new NewSellCodeWatcher(this);

    /**
     * Set in onCreate to the activity being created, so it refers to the most recently created
     * instance.
     */
    public static NewSellActiv instance = null;

	/**
	 * Row of the spinner that is used for requests; the market byte for that row is read from
	 * indicatorPairs at shopIndex*2, and the value is passed to fillRequestAt for stock-info and
	 * order requests. Row 1, for example, reads element 2.
	 */
	private int shopIndex = 0;

	/**
	 * Raw Vector of spinner labels, rebuilt in onCreate and copied into an ArrayList for the
	 * adapter.
	 */
	Vector spinnerItems = new Vector();

	private int selectedRow = 0;

	/**
	 * Starts true for the first resume, and is set by onRestart, so onResume keeps the form.
	 */
	public boolean restarted = true;

	/**
	 * When true, the next onMessage also clears the order book and quote fields; both onMessage
	 * and a StockInfoMessage reply reset it to false, so it covers at most one error.
	 */
	public boolean clearOnError = false;

	/**
	 * True only after requestQuote; submitQuery, submitSellOrder and onCreate set it false. In
	 * onResult it chooses between the name-only and full-book handling of a StockInfoMessage, and
	 * it decides whether refreshing is reset.
	 */
	private boolean queryMode = false;
    private boolean refreshing = false;
    /**
     * When set, the next QuoteQuery reply received outside queryMode shows the code and count in
     * an alert, clears this flag and returns early.
     */
    private boolean pendingPriceQuery = false;

	/**
	 * Range is the number of units that can be sold, and the bar is disabled whenever that number
	 * is zero; the range is replaced on every quantity reply.
	 */
	private SeekBar quantitySeekBar;
	private EditText maxSellInput;
	public EditText priceInput;
	public EditText quantityInput;

	private EditText stockNameInput;

	private Spinner holdingSpinner;

	private TextView maxSellLabel;
	private TextView quantityLabel;

	
	private EditText askFivePriceInput;
	private EditText askFiveVolumeInput;
	private EditText askFourPriceInput;
	private EditText askFourVolumeInput;

	private EditText askThreePriceInput;
	private EditText askThreeVolumeInput;

	private EditText askTwoPriceInput;
	private EditText askTwoVolumeInput;

	private EditText askOnePriceInput;
	private EditText askOneVolumeInput;
	
	private EditText bidFivePriceInput;
	private EditText bidFiveVolumeInput;
	private EditText bidFourPriceInput;
	private EditText bidFourVolumeInput;

	private EditText bidThreePriceInput;
	private EditText bidThreeVolumeInput;

	private EditText bidTwoPriceInput;
	private EditText bidTwoVolumeInput;

	private EditText bidOnePriceInput;
	private EditText bidOneVolumeInput;

	private EditText latestPriceInput;
	
	/**
	 * Receives an empty Message after each StockInfoMessage reply, whichever orientation and mode
	 * applied.
	 */
	private Handler refreshHandler = new RefreshHandler2(this);

	/**
	 * Negative values are ignored, so -1 leaves the current index unchanged, while 0 or more
	 * replaces it.
	 */
	void setShopIndex(int flag) {
		if (flag >= 0) {
			shopIndex = flag;
		}
	}

	/**
	 * Rows run from the top of the book down: 0 to 4 are asks five to one and 5 to 9 are bids one
	 * to five. Row 7, for example, writes the bid-three fields. Any row outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void setBookRow(int row, String price, String num) {
		EditText[] prices = { askFivePriceInput, askFourPriceInput, askThreePriceInput, askTwoPriceInput,
				askOnePriceInput, bidOnePriceInput, bidTwoPriceInput, bidThreePriceInput, bidFourPriceInput,
				bidFivePriceInput };
		EditText[] nums = { askFiveVolumeInput, askFourVolumeInput, askThreeVolumeInput, askTwoVolumeInput,
				askOneVolumeInput, bidOneVolumeInput, bidTwoVolumeInput, bidThreeVolumeInput, bidFourVolumeInput,
				bidFiveVolumeInput };
		prices[row].setText(price);
		nums[row].setText(num);
	}

    /**
     * The tag is set to a Long holding the time of attachment before DoubleTapListener is
     * installed on the same field.
     */
    private void attachTouchClear(EditText field) {
        field.setTag(Long.valueOf(System.currentTimeMillis()));
        field.setOnTouchListener(new DoubleTapListener(this, field));
    }

    private Handler uiHandler = new TextContentHandler(this);
    /**
     * Registered for screen on and off broadcasts at the end of onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    /**
     * The dialog is built on frameActivity.instance rather than on this activity. Any exception
     * from building or showing it is printed, so a failed dialog never propagates into onResult.
     */
    private void showAlert(String title, String message) {
        try {
            new AlertDialog.Builder(frameActivity.instance).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("\u786e\u5b9a", new OkClickListener(this))
                    .show();
        } catch (Exception e) {
            System.out.println("---NewBuySell--showAlert--e=" + e);
        }
    }

    /**
     * Static accessor that lets code outside this class reach the private bar; it returns null
     * until onCreate has bound the view.
     */
    public static SeekBar getQuantitySeekBar(NewSellActiv instance) {
        return instance.quantitySeekBar;
    }

    /**
     * Static accessor for the private maximum-sellable field; it is null before onCreate binds it.
     */
    public static EditText getMaxSellInput(NewSellActiv instance) {
        return instance.maxSellInput;
    }


    /**
     * Each field is null-checked because this can run before onCreate binds the views, or after
     * onCreate stopped partway through its try block. The stock code is left alone here; resetForm
     * clears it. The seek bar ends with progress 0, maximum 0 and disabled.
     */
    private void clearInputs() {
        if (priceInput != null) {
            priceInput.setText("");
        }
        if (latestPriceInput != null) {
            latestPriceInput.setText("");
        }
        if (quantityInput != null) {
            quantityInput.setText("");
        }
        if (maxSellInput != null) {
            maxSellInput.setText("");
        }
        if (stockNameInput != null) {
            stockNameInput.setText("");
        }
        if (quantitySeekBar != null) {
            quantitySeekBar.setProgress(0);
            quantitySeekBar.setMax(0);
            quantitySeekBar.setEnabled(false);
        }

        if (askFivePriceInput != null) {
            askFivePriceInput.setText("");
        }
        if (askFiveVolumeInput != null) {
            askFiveVolumeInput.setText("");
        }
        if (askFourPriceInput != null) {
            askFourPriceInput.setText("");
        }
        if (askFourVolumeInput != null) {
            askFourVolumeInput.setText("");
        }
        if (askThreePriceInput != null) {
            askThreePriceInput.setText("");
        }
        if (askThreeVolumeInput != null) {
            askThreeVolumeInput.setText("");
        }
        if (askTwoPriceInput != null) {
            askTwoPriceInput.setText("");
        }
        if (askTwoVolumeInput != null) {
            askTwoVolumeInput.setText("");
        }
        if (askOnePriceInput != null) {
            askOnePriceInput.setText("");
        }
        if (askOneVolumeInput != null) {
            askOneVolumeInput.setText("");
        }

        if (bidFivePriceInput != null) {
            bidFivePriceInput.setText("");
        }
        if (bidFiveVolumeInput != null) {
            bidFiveVolumeInput.setText("");
        }
        if (bidFourPriceInput != null) {
            bidFourPriceInput.setText("");
        }
        if (bidFourVolumeInput != null) {
            bidFourVolumeInput.setText("");
        }
        if (bidThreePriceInput != null) {
            bidThreePriceInput.setText("");
        }
        if (bidThreeVolumeInput != null) {
            bidThreeVolumeInput.setText("");
        }
        if (bidTwoVolumeInput != null) {
            bidTwoVolumeInput.setText("");
        }
        if (bidTwoPriceInput != null) {
            bidTwoPriceInput.setText("");
        }
        if (bidOnePriceInput != null) {
            bidOnePriceInput.setText("");
        }
        if (bidOneVolumeInput != null) {
            bidOneVolumeInput.setText("");
        }
    }

    /**
     * Messages that contain the marker followed by the order-failed code get two buttons,
     * YesClickListener and WirelessSettingsClickListener4; every other message gets a single
     * ConfirmClickListener button. A null or too-short message throws inside the try, and then no
     * dialog is shown.
     */
    private void showErrorDialog(String message) {
        try {
            // The marker is four characters long, so index+5 skips one character after it. A
            // marker at index 10, for example, compares substring(15, 18) with codeOrderFailed.
            int index = message.indexOf("\u9519\u8bef\u4ee3\u7801");
            // the three characters starting five after the marker hold the error code
            if (index != -1
                    && TradeConstants.codeOrderFailed.equals(message.substring(index + 5, index + 8))) {
                new AlertDialog.Builder(frameActivity.instance)
                        .setTitle("\u63d0\u793a")
                        .setMessage(message)
                        .setPositiveButton("\u786e\u5b9a",
                                new YesClickListener(this))
                        .setNegativeButton("\u7f51\u7edc\u8bbe\u7f6e",
                                new WirelessSettingsClickListener4(
                                        this)).show();
            } else {
                new AlertDialog.Builder(frameActivity.instance)
                        .setTitle("\u63d0\u793a").setMessage(message)
                        .setPositiveButton("\u786e\u5b9a",
                                new ConfirmClickListener(this))
                        .show();
            }
        } catch (Exception e) {
            System.out.println("---showAlerDialog-e=" + e);
        }
    }

    /**
     * Sets queryMode before sending, so the QuoteQuery reply and any StockInfoMessage reply are
     * handled in query mode. The request is filled with fillRequest, not with shopIndex, and a
     * send failure is only printed, which leaves queryMode true.
     */
    public static void requestQuote(NewSellActiv activity) {
        if (activity.stockCodeInput.length() >= 6) {
            activity.queryMode = true;
            QuoteQuery query = new QuoteQuery();
            // Query type 19 is the value this request kind uses with the sender.
            query.m_ucQueryType = 19;
            query.m_strStockCode = activity.stockCodeInput.getText().toString();
            PersistentInfo.getInstance().fillRequest(query);
            try {
                PersistentInfo.getInstance().primaryResponse.sendRequest(query, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bar's progress is reset and queryMode cleared before the request is built, so the reply
     * fills the whole book. A non-empty cacheB routes the request through requestQuote with the
     * code as key; otherwise it is sent directly. The loading indicator, when shown, is hidden
     * again by onResult or onMessage.
     */
    private void submitQuery(boolean shouldShowLoading) {
    	if (stockCodeInput.length() >= 6) {
	        if (quantitySeekBar != null) {
	            quantitySeekBar.setProgress(0);
	        }
	        queryMode = false;
	        StockInfoMessage request = new StockInfoMessage();
	        request.stkCode = stockCodeInput.getText().toString();
	        PersistentInfo.getInstance().fillRequestAt(request,shopIndex);
	        try {
	        	if (shouldShowLoading) {
	        		frameActivity.instance.showLoading();
	        	}
	            if (PersistentInfo.getInstance().cacheB.size() > 0) {
	                PersistentInfo.getInstance().primaryResponse.requestQuote(stockCodeInput.getText()
	                        .toString(), request, this);
	            } else {
	                PersistentInfo.getInstance().primaryResponse.sendRequest(request, this);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    	}
    }

    /**
     * Static entry for code outside the class; it refreshes without showing the loading indicator.
     */
    public static void reloadQuote(NewSellActiv activ) {
        activ.submitQuery(false);
    }

    /**
     * Sends the form's raw text with no checks of its own; onClick validates the code length and
     * the non-empty price and quantity before the confirmation dialog. A failed send hides the
     * loading indicator here, because no reply will arrive to hide it.
     */
    public static void submitSellOrder(NewSellActiv activ) {
        try {
            activ.queryMode = false;
            OrderRequestMessage request = new OrderRequestMessage();
            request.bsFlag = (byte) 'S';
            request.stkCode = activ.stockCodeInput.getText().toString();
            request.orderPrice = activ.priceInput.getText().toString();
            request.orderQty = activ.quantityInput.getText().toString();
            PersistentInfo.getInstance().fillRequestAt(request, activ.shopIndex);

            frameActivity.instance.showLoading();
            PersistentInfo.getInstance().primaryResponse.sendRequest(request, activ);
        } catch (Exception e) {
            e.printStackTrace();
            frameActivity.instance.hideLoading();
        }
    }

    /**
     * Clearing the code's Editable is a text change, so codeWatcher also sees it, and then
     * clearInputs empties every other field.
     */
    public final void resetForm() {
        if (stockCodeInput != null) {
            stockCodeInput.getText().clear();
        }
        clearInputs();
    }



    /**
     * The loading indicator is hidden first for every reply, even a null one. The reply's runtime
     * type selects one branch, and any exception in a branch is printed and leaves the fields as
     * they were when it was thrown.
     */
    @Override
    public final void onResult(BaseRequest request) {
        frameActivity.instance.hideLoading();
        if (request != null) {
            try {
                if (request instanceof PriceQueryMessage) {
                    PriceQueryMessage resp = (PriceQueryMessage) request;
                    String result = resp.resultText;
                    String count;
                    // A blank or null result is treated as zero. A non-numeric result makes
                    // parseInt throw after maxSellInput is already set, so the bar keeps its old
                    // state.
                    if (result != null && (count = result.trim()).length() != 0) {
                        maxSellInput.setText(count);
                        int maxQty = Integer.parseInt(count);
                        if (maxQty == 0) {
                            maxSellInput.setText(count);
                            quantitySeekBar.setProgress(0);
                            quantitySeekBar.setMax(0);
                            quantitySeekBar.setEnabled(false);
                        } else {
                            quantitySeekBar.setProgress(0);
                            quantitySeekBar.setEnabled(true);
                            // This branch counts the bar in hundreds: a maximum of 1250 gives a
                            // range of 12, and the remainder of 50 is dropped.
                            quantitySeekBar.setMax(maxQty / 100);
                        }
                    } else {
                        count = "0";
                        maxSellInput.setText("0");
                        quantitySeekBar.setProgress(0);
                        quantitySeekBar.setMax(0);
                        quantitySeekBar.setEnabled(false);
                    }
                    if (queryMode) {
                        if (count != null && !"".equals(count)) {
                        }
                    } else {
                        if (resp.flag3 == 'S') {
                            String label = "\u53ef\u5356\u51fa\u6570\u91cf:" + count;
                        } else {
                            String label = "\u53ef\u4e70\u5165\u6570\u91cf:" + count;
                        }
                        String stockCode = resp.stkCode;
                    }
                } else if (request instanceof OrderRequestMessage) {
                    // The form is reset before the success alert, so the next order starts empty;
                    // the alert shows the reply's rawReply.
                    resetForm();
                    OrderRequestMessage resp = (OrderRequestMessage) request;
                    showAlert("\u59d4\u6258\u6210\u529f", "\u59d4\u6258\u53f7:" + resp.rawReply);
                } else if (request instanceof StockInfoMessage) {
                    clearOnError = false;
                    StockInfoMessage resp = (StockInfoMessage) request;
                    StringBuffer data = new StringBuffer();
                    // In query mode only the stock name is updated and the handler notified; the
                    // book and the seek bar are left untouched.
                    if (queryMode) {
                        if (resp.stkName != null && !"".equals(resp.stkName)) {
                            String stockName = resp.stkName;
                            stockNameInput.setText(stockName);
                        } else {
                            stockNameInput.setText("");
                        }
                        refreshHandler.sendMessage(new Message());
                    } else {
                        if (resp.stkName != null && !"".equals(resp.stkName)) {
                            String stockName = resp.stkName;
                            stockNameInput.setText(stockName);
                        } else {
                            stockNameInput.setText("");
                        }
                        // A fresh stock-info reply clears the maximum-sellable field and disables
                        // the bar until a new quantity reply sets a range.
                        maxSellInput.setText("");
                        quantitySeekBar.setProgress(0);
                        quantitySeekBar.setEnabled(false);

                        // Holds ten (label, price, volume) triples in display order: asks five to
                        // one, then bids one to five. Row 0, for example, takes price
                        // priceFields[20] and volume priceFields[21]. Bid one, row 5, takes 13 and
                        // 14. A priceFields array shorter than 26 throws here, after the name has
                        // been set.
                        Vector<String> listPrice = new Vector<String>();
                        listPrice.addElement("\u5356\u4e94");
                        listPrice.addElement(resp.priceFields[20]);
                        listPrice.addElement(resp.priceFields[21]);

                        listPrice.addElement("\u5356\u56db");
                        listPrice.addElement(resp.priceFields[18]);
                        listPrice.addElement(resp.priceFields[19]);

                        listPrice.addElement("\u5356\u4e09");
                        listPrice.addElement(resp.priceFields[3]);
                        listPrice.addElement(resp.priceFields[4]);

                        listPrice.addElement("\u5356\u4e8c");
                        listPrice.addElement(resp.priceFields[5]);
                        listPrice.addElement(resp.priceFields[6]);

                        listPrice.addElement("\u5356\u4e00");
                        listPrice.addElement(resp.priceFields[7]);
                        listPrice.addElement(resp.priceFields[8]);

                        listPrice.addElement("\u4e70\u4e00");
                        listPrice.addElement(resp.priceFields[13]);
                        listPrice.addElement(resp.priceFields[14]);

                        listPrice.addElement("\u4e70\u4e8c");
                        listPrice.addElement(resp.priceFields[11]);
                        listPrice.addElement(resp.priceFields[12]);

                        listPrice.addElement("\u4e70\u4e09");
                        listPrice.addElement(resp.priceFields[9]);
                        listPrice.addElement(resp.priceFields[10]);

                        listPrice.addElement("\u4e70\u56db");
                        listPrice.addElement(resp.priceFields[22]);
                        listPrice.addElement(resp.priceFields[23]);

                        listPrice.addElement("\u4e70\u4e94");
                        listPrice.addElement(resp.priceFields[24]);
                        listPrice.addElement(resp.priceFields[25]);

                        // The vector always holds 30 elements at this point, so this test always
                        // passes.
                        if (listPrice.size() > 0 && listPrice.size() % 3 == 0) {
                            HashMap map = new HashMap();
                            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                                // Portrait mode writes all ten rows through setBookRow, using the
                                // triple's index as the row.
                                for (int t = 0; t < (listPrice.size() / 3); t++) {
                                    String childAuthor = (String) listPrice.elementAt(t * 3);
                                    String price = (String) listPrice.elementAt(t * 3 + 1);
                                    String num = (String) listPrice.elementAt(t * 3 + 2);
                                    map = new HashMap();
                                    map.put("name", childAuthor);
                                    map.put("price", price);
                                    map.put("num", num);
                                    setBookRow(t, price, num);
                                }
                            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Landscape writes the same mapping by hand: triples 0 to 4 go to
                                // asks five to one, and triples 5 to 9 go to bids one to five. In
                                // any other orientation the book is left unchanged, but the
                                // handler message below is still sent.
                                for (int t = 0; t <= 4; t++) {
                                    String childAuthor = (String) listPrice.elementAt(t * 3);
                                    String price = (String) listPrice.elementAt(t * 3 + 1);
                                    String num = (String) listPrice.elementAt(t * 3 + 2);
                                    if (t == 0) {
                                        askFivePriceInput.setText(price);
                                        askFiveVolumeInput.setText(num);
                                    } else if (t == 1) {
                                        askFourPriceInput.setText(price);
                                        askFourVolumeInput.setText(num);
                                    } else if (t == 2) {
                                        askThreePriceInput.setText(price);
                                        askThreeVolumeInput.setText(num);
                                    } else if (t == 3) {
                                        askTwoPriceInput.setText(price);
                                        askTwoVolumeInput.setText(num);
                                    } else if (t == 4) {
                                        askOnePriceInput.setText(price);
                                        askOneVolumeInput.setText(num);
                                    }

                                }
                                for (int j = 5; j < (listPrice.size() / 3); j++) {
                                    String childAuthor = (String) listPrice.elementAt(j * 3);
                                    String price = (String) listPrice.elementAt(j * 3 + 1);
                                    String num = (String) listPrice.elementAt(j * 3 + 2);
                                    if (j == 9) {
                                        bidFivePriceInput.setText(price);
                                        bidFiveVolumeInput.setText(num);
                                    } else if (j == 8) {
                                        bidFourPriceInput.setText(price);
                                        bidFourVolumeInput.setText(num);
                                    } else if (j == 7) {
                                        bidThreePriceInput.setText(price);
                                        bidThreeVolumeInput.setText(num);
                                    } else if (j == 6) {
                                        bidTwoPriceInput.setText(price);
                                        bidTwoVolumeInput.setText(num);
                                    } else if (j == 5) {
                                        bidOnePriceInput.setText(price);
                                        bidOneVolumeInput.setText(num);
                                    }
                                }
                            }
                            Message msg = new Message();

                            refreshHandler.sendMessage(msg);
                        }
                    }
                    // Runs in both modes, so the order price and the latest price are reset to
                    // priceFields[0] on every stock-info reply, replacing any price the user
                    // typed.
                    priceInput.setText(resp.priceFields[0]);
                    latestPriceInput.setText(resp.priceFields[0]);
                    data.toString();
                } else if (request instanceof QuoteQuery) {
                    // The count comes from the first row of m_vecItems, at the column given by
                    // m_anFilter[2]. A null count changes nothing, and an empty one is shown as 0
                    // with the bar disabled.
                    QuoteQuery resp = (QuoteQuery) request;
                    if (resp.m_vecItems != null) {
                        Vector headers = resp.m_vecItems;
                        Vector result = (Vector) headers.elementAt(0);
                        String count = (String) result.elementAt(resp.m_anFilter[2]);
                        String remainLength;
                        if (count != null) {
                            remainLength = count.trim();
                            if (remainLength.length() == 0) {
                                count = "0";
                                maxSellInput.setText("0");
                                quantitySeekBar.setProgress(0);
                                quantitySeekBar.setMax(0);
                                quantitySeekBar.setEnabled(false);
                            } else {
                                maxSellInput.setText(remainLength);

                                int maxQty = 0;
                                // The decimal part is stripped before parsing. Unlike the
                                // PriceQueryMessage branch, the range here is the whole quantity,
                                // so 1250 gives a range of 1250.
                                count = StringUtil.stripDecimal(remainLength);
                                maxQty = Integer.parseInt(count.trim());
                                if (maxQty == 0) {
                                    maxSellInput.setText(count);
                                    quantitySeekBar.setProgress(0);
                                    quantitySeekBar.setMax(0);
                                    quantitySeekBar.setEnabled(false);
                                } else {
                                    quantitySeekBar.setEnabled(true);
                                    quantitySeekBar.setProgress(0);
                                    quantitySeekBar.setMax(maxQty);
                                }
                            }
                        }
                        if (queryMode) {
                            refreshing = false;
                        } else if (pendingPriceQuery) {
                            pendingPriceQuery = false;
                            showAlert(resp.m_strStockCode, count);
                            return;
                        }
                    }
                }
                // Runs for every non-null reply in query mode, except the pendingPriceQuery path,
                // which returns early and only runs when queryMode is false.
                if (queryMode) {
                    refreshing = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("---NewBuySell-reCallBack-e-=" + e);
            }
        }
    }

    /**
     * The price and quantity inputs are always emptied on an error; the book and quote fields are
     * emptied only when clearOnError was set, and the flag is then reset.
     */
    @Override
    public final void onMessage(String str) {
        try {
            priceInput.getText().clear();
            quantityInput.getText().clear();
            frameActivity.instance.hideLoading();
            showErrorDialog(str);
            if (clearOnError) {
                clearInputs();
            }
            clearOnError = false;
        } catch (Exception e) {
            System.out.println("---NewBuySell-errorExchCallBack-e=" + e);
        }
    }




	/**
	 * Makes shopIndex agree with the market of the typed code. If the current row's market byte
	 * matches, that row is kept and selected. Otherwise indexOfKey looks for a row with that byte.
	 * A row it finds becomes shopIndex and PersistentInfo.defaultIndex. If it finds none (a
	 * negative result), the spinner's current position is adopted without touching defaultIndex.
	 * Codes shorter than six characters, or an empty indicatorPairs, leave everything unchanged.
	 */
	public final void syncSpinnerSelection() {
		String stkCode = stockCodeInput.getText().toString();
		if (stkCode.length() >= 6) {
			byte indicatorCode = PersistentInfo.getInstance().getMarketCode(stkCode);
			if (PersistentInfo.getInstance().indicatorPairs != null && PersistentInfo.getInstance().indicatorPairs.size() > 0
					&& shopIndex >= 0) {
				int spinnerTag = -1;
				// indicatorPairs alternates market byte and name, so row n's byte is element n*2.
				// With shopIndex 1, for example, this reads element 2.
				if (indicatorCode == ((Byte)PersistentInfo.getInstance().indicatorPairs.elementAt(shopIndex*2)).byteValue()) {
					spinnerTag = shopIndex;
				} else {
					spinnerTag = PersistentInfo.getInstance().indexOfKey(indicatorCode);
				}

				if (shopIndex == spinnerTag) {
					holdingSpinner.setSelection(shopIndex);
					PersistentInfo.getInstance().defaultIndex = shopIndex;
				} else if (spinnerTag < 0) {
					int spinnerIndex = holdingSpinner.getSelectedItemPosition();

					if (spinnerIndex != android.widget.Spinner.INVALID_POSITION) {
						shopIndex = spinnerIndex;
					}
				} else {
					shopIndex = spinnerTag;
					PersistentInfo.getInstance().defaultIndex = shopIndex;
					holdingSpinner.setSelection(shopIndex);
				}
			}
		}
	}

	/**
	 * Going through setText means codeWatcher sees the new code just as it would a typed one.
	 */
	public final void setStockCode(final String stkCode) {
		System.out.println("-----code-*********************stkCode="+stkCode);
		stockCodeInput.setText(stkCode);
	}

    /**
     * All branches run inside one try, so an exception from any of them is only printed.
     */
    public void onClick(View v) {
        try {
            // Because the field is limited to six characters, only the too-short message can show
            // in practice. Once the code passes, the first empty field among price and quantity
            // takes focus and names the error. syncSpinnerSelection runs before either the error
            // dialog or the confirmation dialog.
            if (v.getId() == R.id.sellBtn) {
                if (stockCodeInput.length() < 6) {
                    showErrorDialog("\u80a1\u7968\u4ee3\u7801\u4e0d\u8db36\u4f4d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002");
                } else if(stockCodeInput.length() > 6){
                	showErrorDialog("\u80a1\u7968\u4ee3\u7801\u4e0d\u80fd\u5927\u4e8e6\u4f4d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002");
                }else {
                    String stockCodeW = "";
   
                    if (stockCodeInput.length() < 6) {
                    	stockCodeW = "\u80a1\u7968\u4ee3\u7801\u4e0d\u8db36\u4f4d\uff0c";
    					stockCodeInput.requestFocusFromTouch();
                        stockCodeInput.requestFocus();
                    } else if (priceInput.getText().toString().equals("")) {
                        stockCodeW = "\u4ef7\u683c\u8f93\u5165\u9519\u8bef\uff0c";
                        priceInput.requestFocusFromTouch();
                        priceInput.requestFocus();
                    } else if (quantityInput.getText().toString().equals("")) {
                        stockCodeW = "\u6570\u91cf\u8f93\u5165\u9519\u8bef\uff0c";
                        quantityInput.requestFocusFromTouch();
                        quantityInput.requestFocus();
                    }
                    syncSpinnerSelection();
                    if (!stockCodeW.equals("")) {
                        showErrorDialog(stockCodeW + "\u8bf7\u91cd\u65b0\u8f93\u5165\u3002");
                    } else {
                        // The confirmation text lists the code, price and quantity on separate
                        // lines; the order itself is sent only through the dialog's
                        // SubmitClickListener button.
                        StringBuffer str = new StringBuffer();
                        String stockCode = stockCodeInput.getText().toString();
                        str.append("\u80a1\u7968:" + stockCode);
                        str.append("\n");

                        String sellPrice = priceInput.getText().toString();

                        str.append("\u4ef7\u683c:");
                        str.append(sellPrice);
                        str.append("\n");
                        String sellNum = quantityInput.getText().toString();

                        str.append("\u6570\u91cf:");
                        str.append(sellNum);
                        final String message = str.toString();
                        try {

                            new AlertDialog.Builder(frameActivity.instance)
                                    .setTitle("\u5356\u51fa")
                                    .setMessage(message)
                                    .setPositiveButton("\u786e\u5b9a",
                                            new SubmitClickListener(this))
                                    .setNegativeButton("\u53d6\u6d88",
                                            new CancelClickListener(this))
                                    .show();
                        } catch (Exception e) {
                            System.out.println("---newBuySell-showConfirmDialog-e=" + e);
                        }
                    }
                }
            } else if (v.getId() == R.id.stockQueryButton || v.getId() == R.id.btn_refresh) {
				syncSpinnerSelection();
				submitQuery(true);
			} else if (v.getId() == R.id.resetBtn) {
			    resetForm();
			} else if (v.getId() == R.id.askPrice9EditText) {
			    String price = askFivePriceInput.getText().toString();
			    priceInput.setText(price);
			} else if(v.getId() == R.id.askPrice8EditText){
				String price = askFourPriceInput.getText().toString();
				priceInput.setText(price);
			}else if(v.getId() == R.id.askPrice7EditText){
				String price = askThreePriceInput.getText().toString();
				priceInput.setText(price);
			}else if(v.getId() == R.id.askPrice6EditText){
				String price = askTwoPriceInput.getText().toString();
				priceInput.setText(price);
			}else if(v.getId() == R.id.askPrice5EditText){
				String price = askOnePriceInput.getText().toString();
				priceInput.setText(price);
			}else if (v.getId() == R.id.buyPrice4EditText) {
				String price = bidFivePriceInput.getText().toString();
				priceInput.setText(price);
			} else if (v.getId() == R.id.buyPrice3EditText) {
				String price = bidFourPriceInput.getText().toString();
				priceInput.setText(price);
			} else if (v.getId() == R.id.buyPrice2EditText) {
				String price = bidThreePriceInput.getText().toString();
				priceInput.setText(price);
			} else if (v.getId() == R.id.buyPrice1EditText) {
				String price = bidTwoPriceInput.getText().toString();
				priceInput.setText(price);
			} else if (v.getId() == R.id.buyPrice0EditText) {
				String price = bidOnePriceInput.getText().toString();
				priceInput.setText(price);
			}
        } catch (Exception e) {
            System.out.println("---NewBuySell-onClick-e=" + e);
        }
    }

    /**
     * Item ids for the options menu, counted from Menu.FIRST.
     */
    private static final int MENU_LOGOUT = Menu.FIRST;
    private static final int MENU_ABOUT = Menu.FIRST + 1;

    /**
     * instance and frameActivity.currentActivity are set before any view work.
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content has been added. The book views are bound outside the try, so a missing
     * one aborts onCreate; the code and quote setup inside the try stops at its first exception,
     * which is only printed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        frameActivity.currentActivity = this;

        int orian = getResources().getConfiguration().orientation;

        setContentView(R.layout.new_sell);

        maxSellLabel = (TextView) findViewById(R.id.maxSellLabel);
        maxSellLabel.setText("\u6700\u5927\u53ef\u5356");
        Button sellButton = (Button) findViewById(R.id.sellBtn);
        sellButton.setOnClickListener(this);
        Button resetButton = (Button) findViewById(R.id.resetBtn);
        resetButton.setOnClickListener(this);
        
        askFivePriceInput = (EditText)findViewById(R.id.askPrice9EditText);
        askFiveVolumeInput = (EditText) findViewById(R.id.askVolume9EditText);
        askFourPriceInput= (EditText)findViewById(R.id.askPrice8EditText);
        askFourVolumeInput= (EditText) findViewById(R.id.askVolume8EditText);
        askThreePriceInput = (EditText)findViewById(R.id.askPrice7EditText);
        askThreeVolumeInput = (EditText) findViewById(R.id.askVolume7EditText);
        askTwoPriceInput =  (EditText)findViewById(R.id.askPrice6EditText);
        askTwoVolumeInput = (EditText) findViewById(R.id.askVolume6EditText);
        askOnePriceInput =  (EditText)findViewById(R.id.askPrice5EditText);
        askOneVolumeInput = (EditText) findViewById(R.id.askVolume5EditText);
        bidFivePriceInput =(EditText)findViewById(R.id.buyPrice4EditText);
        bidFiveVolumeInput =(EditText)findViewById(R.id.buyVolume4EditText);
        bidFourPriceInput =(EditText)findViewById(R.id.buyPrice3EditText);
        bidFourVolumeInput =(EditText)findViewById(R.id.buyVolume3EditText);
        bidThreePriceInput =(EditText)findViewById(R.id.buyPrice2EditText);
        bidThreeVolumeInput =(EditText)findViewById(R.id.buyVolume2EditText);
        bidTwoPriceInput =(EditText)findViewById(R.id.buyPrice1EditText);
        bidTwoVolumeInput =(EditText)findViewById(R.id.buyVolume1EditText);
        bidOnePriceInput =(EditText)findViewById(R.id.buyPrice0EditText);
        bidOneVolumeInput =(EditText)findViewById(R.id.buyVolume0EditText);
        
        askFivePriceInput.setOnClickListener(this);
        askFourPriceInput.setOnClickListener(this);
        askThreePriceInput.setOnClickListener(this);
        askTwoPriceInput.setOnClickListener(this);
        askOnePriceInput.setOnClickListener(this);
        bidFivePriceInput.setOnClickListener(this);
        bidFourPriceInput.setOnClickListener(this);
        bidThreePriceInput.setOnClickListener(this);
        bidTwoPriceInput.setOnClickListener(this);
        bidOnePriceInput.setOnClickListener(this);
        
        Bundle bundle = getIntent().getExtras();

        try {
        	stockCodeInput = (EditText) findViewById(R.id.stockCodeText);
        	stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			stockCodeInput.addTextChangedListener(codeWatcher);

			stockNameInput = (EditText) findViewById(R.id.stockNameText);

            TextView sellPriceLabel = (TextView) findViewById(R.id.sellPriceLabel);
            sellPriceLabel.setTextColor(Color.GREEN);
            TextView quantityLabel = (TextView) findViewById(R.id.quantityLable);
            quantityLabel.setTextColor(Color.GREEN);
            quantityLabel.setText("\u5356\u51fa\u6570\u91cf");

            priceInput = (EditText) findViewById(R.id.sellPriceEditText);
            latestPriceInput = (EditText) findViewById(R.id.lastesPriceEditText);

            quantityInput = (EditText) findViewById(R.id.quantityEditText);
            maxSellInput = (EditText) findViewById(R.id.maxSellEditText);

            quantitySeekBar = (SeekBar) findViewById(R.id.quantitySeekBar);
            quantitySeekBar.setEnabled(false);

            this.quantityLabel = (TextView) findViewById(R.id.quantityLable);

            holdingSpinner = (Spinner) findViewById(R.id.holdingSpinner);

            // Two extras can preset the code: "code" when buySellFlag is 2, and "stockCode" with
            // "shopIndex" when fromQueryStock is set. The second is applied later, so it wins when
            // both are present.
            if (bundle != null) {
                boolean hasStock = bundle.getBoolean("fromQueryStock", false);
                if (bundle.containsKey("code") && bundle.containsKey("buySellFlag") && bundle.getInt("buySellFlag") == 2) {
                    String stockCode = bundle.getString("code");
                    if (stockCode != null) {
                        setStockCode(stockCode);
                    }
                }
                if (hasStock) {
                    setShopIndex(bundle.getInt("shopIndex"));
                    setStockCode(bundle.getString("stockCode"));
                }
            }

            priceInput.setOnFocusChangeListener(new FocusLostListener2(this));

            // Initial range only; every quantity reply replaces it, and the bar stays disabled
            // until one enables it.
            quantitySeekBar.setMax(100);
            quantitySeekBar
                    .setOnSeekBarChangeListener(new VolumeSeekListener(this));


            queryMode = false;
            String telephone = PersistentInfo.getInstance().telephone;
            Vector indicators = PersistentInfo.getInstance().indicatorPairs;
            spinnerItems.removeAllElements();

            // indicatorPairs holds (market byte, name) pairs
            if (indicators.size() > 0) {
                // Each label is the market name followed by the field that
                // StringUtil.findFieldByFlag picks from telephone for that market byte.
                for (int i = 0; i < indicators.size() / 2; i++) {
                    byte kind = ((Byte) indicators.elementAt(i * 2)).byteValue();
                    String kindCode = StringUtil.findFieldByFlag(telephone, kind);
                    String name = (String) indicators.elementAt(i * 2 + 1);
                    spinnerItems.addElement(name + kindCode);
                }
                // The stored defaultIndex is adopted unless a non-negative shopIndex arrived
                // together with fromQueryStock, so an explicit index from the caller takes
                // precedence.
                if (PersistentInfo.getInstance().defaultIndex >= 0 && (bundle == null
                        || !bundle.getBoolean("fromQueryStock", false) || bundle.getInt("shopIndex", -1) < 0)) {
                    shopIndex = PersistentInfo.getInstance().defaultIndex;
                }
            } else {
                // With no indicator pairs the spinner still gets one blank item, so it is never
                // empty.
                spinnerItems.addElement("      ");
            }

            ArrayList<String> list = new ArrayList<String>();

            if (spinnerItems != null) {
                for (int i = 0; i < spinnerItems.size(); i++) {
                    list.add((String) spinnerItems.elementAt(i));
                }
            }
            SpinnerTextAdapter adapter = new SpinnerTextAdapter(this, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holdingSpinner.setAdapter(adapter);

            // For trade flags 1 and 2 the current stock from PersistentInfo is applied last,
            // overriding any code or index taken from the intent; an index of -1 from indexOfKey
            // is skipped.
            if (PersistentInfo.getInstance().tradeFlag == 1
                    || PersistentInfo.getInstance().tradeFlag == 2) {
                StockKey key = PersistentInfo.getInstance()
                        .getCurrentStock();
                if (key != null) {
                    int index = PersistentInfo.getInstance().indexOfKey(key.kind);
                    if (index != -1) {
                        setShopIndex(index);
                    }
                    setStockCode(key.code);
                }
            }

            attachTouchClear(stockCodeInput);
            attachTouchClear(priceInput);
            attachTouchClear(quantityInput);

            // Registration happens last in the try, so an exception earlier in it leaves the
            // receiver unregistered.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, filter);
		} catch (Exception e) {
			System.out.println("---newbuysell-="+e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Adds two items, but onOptionsItemSelected consumes every selection without acting on it.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(0, MENU_LOGOUT, 0, "\u91cd\u65b0\u767b\u5f55")
                .setIcon(android.R.drawable.ic_menu_save);
        menu.add(0, MENU_ABOUT, 0, "\u5173\u4e8e").setIcon(
                android.R.drawable.ic_menu_delete);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Focus is cleared from the three editable inputs whenever the activity leaves the foreground.
     */
    protected void onPause() {
        super.onPause();

        stockCodeInput.clearFocus();
        priceInput.clearFocus();
        quantityInput.clearFocus();
    }

    /**
     * Left empty and without setIntent, so getIntent keeps the intent that created the activity
     * and a new one changes nothing on the form.
     */
    protected void onNewIntent(Intent intent) {
    }

    /**
     * onRestart runs before onStart and onResume, so the next onResume sees the flag set and keeps
     * the form.
     */
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    protected void onResume() {
        super.onResume();


        // The first resume and a resume through onRestart keep the form; others clear it. The
        // flag is reset so the next plain resume clears again.
        if (!restarted) {
            resetForm();
        }

        restarted = false;
    }

    /**
     * The receiver registered in onCreate is unregistered before the superclass tears the activity
     * down.
     */
    protected void onDestroy() {

        unregisterReceiver(screenReceiver);


        super.onDestroy();
    }


    /**
     * Consuming the back key's down event stops the default finish; the matching key-up then asks
     * frameActivity.instance to confirm exiting.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true for every key, so no key-up event reaches the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
           frameActivity.instance.confirmExit();
        }

        return true;
    }
}
