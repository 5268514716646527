/*
 * Runs a form for moving money from the brokerage side to a bank. onCreate fills a bank spinner
 * and a currency spinner from the bank rows held by PersistentInfo. The user enters a bank
 * password, a fund password and an amount. Confirm checks that none is empty and opens a
 * confirmation dialog whose positive button goes to ToBankConfirmListener. requestTransfer packs
 * the inputs into one pipe-delimited parameter string and sends it with this activity as the
 * TradeCallback. onResult and onMessage then hide the loading indicator and report the reply
 * through showAlert. Listener classes write the chosen bank and currency back through the static
 * setters.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import norvevia.exch.message.OrderListReply;
import norvevia.exch.message.OtherParamMessage;
import unnamed.BankItemSelectListener;
import unnamed.BaseRequest;
import unnamed.DoubleTapTouchListener;
import unnamed.NoOpClickListener;
import unnamed.PersistentInfo;
import unnamed.SpinnerTextAdapter;
import unnamed.ToBankConfirmListener;
import unnamed.ToBankConfirmListener2;
import unnamed.ToBankOkListener;
import unnamed.ToBankSelectListener;
import unnamed.TradeCallback;
import unnamed.TradeConstants;
import unnamed.WirelessSettingsListener;

public class ToBankActivity extends Activity implements View.OnClickListener, TradeCallback {
	private EditText directionText;
	/**
	 * Rows of the last OrderListReply; headerLines holds that reply's column headers.
	 */
	private Vector transferRecords;
	/**
	 * The same Vector as PersistentInfo's bankList. In each row, column 0 is sent as bankcode, 1
	 * is the spinner label, 2 is the currency code and 3 is sent as bankacc.
	 */
	private Vector bankList;
	private Vector headerLines;
	
	private TextView firstInfoLabel, secondInfoLabel, thirdInfoLabel;
	
	/**
	 * Set in onCreate so that other classes can reach the live screen.
	 */
	public static ToBankActivity instance;
	public EditText bankPwdInput;
	private EditText fundPwdInput, amountInput;
	/**
	 * Index into bankList used by requestTransfer. It stays 0 until setSelectedIndex is called.
	 */
	private int selectedIndex;
	/**
	 * Stays null until a listener calls setSelectedCurrency, and while it is null the request
	 * carries an empty moneytype.
	 */
	private String selectedCurrency;
	private Spinner  bankSpinner;
   private Spinner currencySpinner;


	/**
	 * Static setters that return the value they store let the listener classes write these private
	 * fields.
	 */
	public static int setSelectedIndex(ToBankActivity activity, int index) {
		activity.selectedIndex = index;
		return index;
	}

	public static String setSelectedCurrency(ToBankActivity activity, String currency) {
		activity.selectedCurrency = currency;
		return currency;
	}

	/**
	 * Tags the field with the current time in milliseconds, then hands the field to
	 * DoubleTapTouchListener, which can read that tag.
	 */
	private void attachTouchListener(EditText text) {
		text.setTag(Long.valueOf(System.currentTimeMillis()));
		text.setOnTouchListener(new DoubleTapTouchListener(this, text));
	}
	
	private void showAlert(String x, String y) {
		try {
			 // Looks for the error-code marker in the message. If it is found, the code starts
			 // five characters after the marker's index and is three characters long: the
			 // four-character marker plus one separator are skipped.
			 int l = y.indexOf("错误代码");
             if (l != -1) {
                 // This error code gets a dialog with an extra network-settings button; every
                 // other message gets a single OK button.
                 if (TradeConstants.codeOrderFailed.equals(y.substring(l + 5, l + 8))) {
                     new AlertDialog.Builder(frameActivity.instance).setTitle("提示").setMessage(y)
                             .setPositiveButton("确定", new ToBankConfirmListener2(this))
                             .setNegativeButton("网络设置", new WirelessSettingsListener(this)).show();
                     return;
                 }
             }
             new AlertDialog.Builder(frameActivity.instance).setTitle(x).setMessage(y)
                     .setPositiveButton("确定", new ToBankOkListener(this)).show();
		} catch (Exception ex) {
            // Failures while building the dialog are only printed, so the user sees nothing.
            System.out.println("---NewBuySell--showAlert--e=" + ex);
		}
    }

	public final void requestTransfer() {
      try {
      	
          OtherParamMessage req = new  OtherParamMessage();
          req.reserved2 = "0";
          String str = "";
          // The direction is always 0, and each key=value pair ends with "|".
          str +="transferto="+"0"+"|";
          str +="bankpwd="+bankPwdInput.getText().toString()+"|";
          str +="userpwd="+fundPwdInput.getText().toString()+"|";
          str +="money="+amountInput.getText().toString()+"|";
          String temp = "";
          // Currency names map to codes 0, 1 and 2. A null or unknown currency leaves the pair as
          // "moneytype=|".
          if(selectedCurrency!=null)
          {
              if("人民币".equals(selectedCurrency))
            	  temp="0";
              else if("美元".equals(selectedCurrency))
            	  temp="1";
              else if("港元".equals(selectedCurrency))
                  temp="2";
          }
          str +="moneytype="+temp+"|";
          // Both lookups use selectedIndex. An index outside bankList throws, and the catch below
          // hides the loading indicator again.
          str +="bankcode="+(String)((Vector)bankList.elementAt(selectedIndex)).elementAt(0)+"|";
          str +="bankacc="+(String)((Vector)bankList.elementAt(selectedIndex)).elementAt(3)+"|";
          req.otherParam = str;
          
          // reserved1 carries the character length of the whole string; for example
          // "transferto=0|" alone would count 13.
          req.reserved1 = Integer.toString(req.otherParam.length());
          // The shared session data is filled into the request before sending.
          PersistentInfo.getInstance().fillRequest(req);
          // The loading indicator shown here is hidden in onResult, onMessage or the catch below.
          frameActivity.instance.showLoading();
          PersistentInfo.getInstance().primaryResponse.sendRequest(req, this);
      } catch (Exception e) {
          System.out.println("---TradeTransferAc--requestTransferInOutData-e=" + e);
          frameActivity.instance.hideLoading();
      }
  }


	
	@Override
	public void onResult(BaseRequest response) {
		try {
			frameActivity.instance.hideLoading();
			// A null reply still hides the loading indicator first.
			if (response == null) {
				return;
			}
			
			if (response instanceof OrderListReply) {
				OrderListReply rep = (OrderListReply) response;
				int seqno = rep.seqNo;
				int pageno = rep.pageNo;

				headerLines = rep.headers;

				transferRecords = rep.rows;

				
				List data = null;
				if (headerLines != null) {

					// Needs at least three headers. Each one is trimmed and cut at its first
					// colon, so "Time:x" shows "Time". A header without a colon makes indexOf
					// return -1, substring throws, and the outer catch swallows it.
					String title1Str = ((String)headerLines.elementAt(0)).trim();
					String newTitle1Str = title1Str.substring(0, title1Str.indexOf(":"));
					firstInfoLabel.setText(newTitle1Str);
					
					String title2Str = ((String)headerLines.elementAt(1)).trim();
					String newTitle2Str = title2Str.substring(0, title2Str.indexOf(":"));
					secondInfoLabel.setText(newTitle2Str);
					
					String title3Str = ((String)headerLines.elementAt(2)).trim();
					String newTitle3Str = title3Str.substring(0, title3Str.indexOf(":"));
					thirdInfoLabel.setText(newTitle3Str);
					
					// The resulting list is kept only in this local variable.
					data = filterStockData(transferRecords);
					
				}
				
			} else if(response instanceof OtherParamMessage)
	        {
	            OtherParamMessage rep=(OtherParamMessage)response;
	            // Builds one line per header as "header:first cell of row i". The loop assumes
	            // rows has at least as many entries as headers.
	            int count=rep.headers.size();
	            String str="";
	            for(int i=0;i<count;i++)
	            {
	                Vector nv=(Vector)rep.rows.elementAt(i);
	                str+=((String)rep.headers.elementAt(i)+":"+(String)nv.elementAt(0)+"\n");
	            }	            
	            showAlert("提示", str);
	        }	
			
		} catch (Exception e) {
			System.out.println("---TradeTransferActivity-responseExchCallBack-e=" + e);
		}
	}
	
	/** 
     * 描述：将转账记录转换为列表数据
     */
	private List filterStockData(Vector c) {
		List list = new ArrayList();
		if(c!=null && c.size()>0) {
			int nrow = c.size();

			HashMap map;
			for (int i = 0; i < nrow; i++) {
				map = new HashMap();
			
				Vector nv = (Vector) c.elementAt(i);
				String summary = (String) nv.elementAt(0);
				String time = (String) nv.elementAt(0);
				String money = (String) nv.elementAt(1);
			
				map.put("summary", summary);
				map.put("time", time);
				map.put("money", money);
			
				list.add(map);
			}
		}
		
		return list;
	}

	@Override
	public void onMessage(String str) {
		// A text message also ends the loading state and is shown through showAlert, so a marked
		// error code can bring up the network-settings button.
		frameActivity.instance.hideLoading();
		showAlert("提示", str);
	}

	@Override
	public void onClick(View v) {
		try {
			// The fields are checked in order: bank password, then fund password, then amount.
			// Only the first empty one is reported.
			if (v.getId() == R.id.tobank_confirm) {
				String bankpwd = bankPwdInput.getText().toString();
				String fundpwd = fundPwdInput.getText().toString();
				String money = amountInput.getText().toString();
				String alertMsg = "";
				if (bankpwd==null || bankpwd.compareTo("")==0 ) {
					alertMsg = "银行密码";
				} else if (fundpwd==null || fundpwd.compareTo("")==0  ) {
					alertMsg = "资金密码";
				} else if (money==null || money.compareTo("")==0) {
					alertMsg = "转账金额";
				}
				
				if(alertMsg!="") {
					alertMsg += "不能为空,请重新输入!";
					showAlert("提示", alertMsg);
				} else {
					// The positive button goes to ToBankConfirmListener and cancel goes to
					// NoOpClickListener; nothing is sent from this method.
					try {
				         new AlertDialog.Builder(frameActivity.instance).setTitle("提示").setMessage(
				                 "是否转账？").setPositiveButton("确定", new ToBankConfirmListener(this)).setNegativeButton(R.string.cancel_btn_text,
				                 new NoOpClickListener(this)).show();
					} catch (Exception ex) {
			            System.out.println("---NewBuySell--showAlert--e=" + ex);
					}
				}

				
			} else if (v.getId() == R.id.tobank_reset) {
				// Reset clears only the three text inputs; both spinner selections stay as they
				// are.
				if(bankPwdInput!=null)
					bankPwdInput.getText().clear();
				
				if(fundPwdInput!=null)
					fundPwdInput.getText().clear();
				
				if(amountInput!=null)
					amountInput.getText().clear();
				
			}
		} catch (Exception e) {
			System.out.println("---TradeTransferAc--" + e);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is assigned before the layout is built.
        instance=this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		View child;
		
		int mOrientation = this.getResources().getConfiguration().orientation;
		// The same layout is inflated and set as the content view in both orientations.
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {	
			// The inflater comes from getParent(), the hosting activity, rather than from this
			// activity.
			child  = LayoutInflater.from(getParent()).inflate(R.layout.tobank_ms, null);
			setContentView(child);
		} else {
			mOrientation = this.getResources().getConfiguration().orientation;
			child  = LayoutInflater.from(getParent()).inflate(R.layout.tobank_ms, null);
			setContentView(child);
		}
		
		// Registers this screen as frameActivity's current one.
		frameActivity.currentActivity=this;
		directionText = (EditText) findViewById(R.id.tobank_direction);

		bankSpinner = (Spinner) findViewById(R.id.tobank_bankname);
		currencySpinner = (Spinner) findViewById(R.id.tobank_currency);

		bankPwdInput = (EditText) findViewById(R.id.tobank_bankpwd);
		fundPwdInput = (EditText) findViewById(R.id.fundpwd);
		amountInput = (EditText) findViewById(R.id.amount);
		Button confimTransferBtn = (Button) findViewById(R.id.tobank_confirm);
		Button resetTransferBtn = (Button) findViewById(R.id.tobank_reset);
        confimTransferBtn.setOnClickListener(this);
        resetTransferBtn.setOnClickListener(this);
		
        try {
			directionText.setText("券商->银行");
			List bankstringList = new ArrayList();
              
             // Bank labels come from column 1 of each bank row.
             int count=PersistentInfo.getInstance().bankList.size();
             bankList=PersistentInfo.getInstance().bankList;

             for(int i=0;i<count;i++)
                 bankstringList.add((String)((Vector)bankList.elementAt(i)).elementAt(1));
             Context context=this;
             SpinnerTextAdapter bankAdapter = null;
             bankAdapter  = new SpinnerTextAdapter(context, bankstringList);
             
             //设置下拉列表的风格
             bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             
             bankSpinner.setAdapter(bankAdapter);

             bankSpinner.setOnItemSelectedListener(new ToBankSelectListener(this));
             
             ArrayList countryList = new ArrayList();
             
             // Just after setAdapter this is the first position. If bankList is empty the position
             // is -1, elementAt throws, and the catch skips the currency setup and the touch
             // listeners.
             int selectedPosition=bankSpinner.getSelectedItemPosition();
             
             String moneytype=(String)((Vector)bankList.elementAt(selectedPosition)).elementAt(2);
             // Codes "0", "1" and "2" offer a single currency; any other value offers all three.
             // This list is built once here.
             if("0".equals(moneytype))
             	countryList.add("人民币");
             else if("1".equals(moneytype))
            	 countryList.add("美元");
             else if("2".equals(moneytype))
                 countryList.add("港元");
             else
             {
                 countryList.add("人民币");
                 countryList.add("美元");
                 countryList.add("港元");
             }
             SpinnerTextAdapter currencyAdapter = null;
             currencyAdapter = new SpinnerTextAdapter(this,
                 countryList);
                 currencyAdapter
                         .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                 currencySpinner.setAdapter(currencyAdapter);

                 // The listener gets countryList, so it can turn a selected position into a
                 // currency name.
                 currencySpinner.setOnItemSelectedListener(new BankItemSelectListener(this,countryList ));

             // Attached last, so these are skipped if anything above throws.
             attachTouchListener(bankPwdInput);
             attachTouchListener(fundPwdInput);
             attachTouchListener(amountInput);
			
		} catch (Exception e) {
			System.out.println("---TradeTransferAC-initView-e=" + e);
		}
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is consumed on key-down, so the default handling never runs.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back acts on key-up by asking frameActivity to confirm exit; every other key-up is also
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
           frameActivity.instance.confirmExit();

		}
		
		return true;
	}
}
