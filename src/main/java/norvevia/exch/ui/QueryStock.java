/*
 * Shows the result of a stock query as a list with buy and sell buttons, and hands a chosen row to
 * the buy or sell screen. requestQuery sends a query through PersistentInfo's primaryResponse with
 * this activity as the callback. onResult keeps the reply's headers, rows and filter indexes in
 * fields. It then builds the list through populateList and buildRowText or, in errorMode, shows
 * one value in an alert. Buttons reach onClick, which either re-runs the query or passes a row
 * position to confirmBuySell; that method switches frameActivity's tab and pushes the stock code
 * and an account index into NewBuyActiv or NewSellActiv.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.QuoteQuery;

import unnamed.TradeCallback;
import unnamed.BaseRequest;
import unnamed.TradeConstants;
import unnamed.QueryStockHandler;
import unnamed.QueryStockHandler2;
import unnamed.ResultOkListener;
import unnamed.QueryWirelessListener;
import unnamed.FinishOkListener;
import unnamed.PersistentInfo;

//个股查询列表主界面
public class QueryStock extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TradeCallback {
	private ListView listView;
	/**
	 * Each element is one result row, a Vector of String fields lined up by column with headers;
	 * only onResult sets it.
	 */
	private Vector rows;
	/**
	 * Column labels; every displayed value is written as its header label followed directly by the
	 * field text.
	 */
	private Vector headers;
	/**
	 * Column of the stock code and list title, from m_anFilter[1]; -1 means none, and the list
	 * then titles each row from column 0.
	 */
	int titleIndex;
	/**
	 * Column placed first in the landscape left block, from m_anFilter[2]; -1 means no such
	 * column.
	 */
	int detailIndex;
	/**
	 * Column naming the account type, from m_anFilter[0]; -1 makes confirmBuySell look the account
	 * up from the whole row instead.
	 */
	private int buttonIndex;
	/**
	 * Set in onCreate so other classes can reach the live screen.
	 */
	public static QueryStock instance = null;
	private StockAdapter adapter;

	/**
	 * One HashMap per non-null row, rebuilt by each populateList call.
	 */
	ArrayList items;
	public String message = "";
	/**
	 * Scratch texts of the row being built in populateList; after its loop they hold the last
	 * row's values.
	 */
	String leftText = "", centerText = "", rightText = "";
	/**
	 * When true, onResult shows the first row's detail field in an alert instead of filling the
	 * list.
	 */
	public boolean errorMode;
	private int selectedRow;

	//列表项上文字信息
	private Vector buildRowText(int row, int nameIdx, int detailIdx) {
		// Builds the landscape text of one row as two strings, left and right, with each field
		// written as header plus value on its own line. Fields at nameIdx and detailIdx are
		// skipped, and the rest are dealt alternately to left and right, with the detail field
		// heading the left block. Any exception, such as a failed String cast or an index out of
		// range, makes the result null.
		Vector rowTxts = null;
		try {
			if (rows != null) {
				String leftStr = "", rightStr = "";
				Vector vtr = (Vector) rows.elementAt(row);
				rowTxts = new Vector();
				// 取得屏幕方向,横竖屏的状态
				Configuration cfg = getResources().getConfiguration();
				// In portrait the result is always null, and populateList then shows only the
				// title of the row.
				if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
					// ----竖屏
					rowTxts = null;
					// ----横屏状态，按左右对齐显示
				} else if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {

					// Only columns present in both the row and headers are read, so a row shorter
					// than headers never reaches the last-header case below.
					int min = Math.min(vtr.size(), headers.size());
					if (detailIdx != -1)
						leftStr = (String) headers.elementAt(detailIdx)
								+ (String) vtr.elementAt(detailIdx)
								+ "\n";
					// cnt counts fields placed so far; an even count goes left, an odd count goes
					// right.
					int cnt = 0;
					boolean remark = false; // ------数据行的编辑标志
					String tmpStr;
					for (int i = 0; i < min; i++) {
						if (i == nameIdx || i == detailIdx)
							continue;
						// 判断是否为表头中的最后一项

						if (i == headers.size() - 1) {
							if (cnt % 2 == 0) {
								leftStr += (String) headers.elementAt(i)
										+ (String) vtr.elementAt(i);
							} else {
								rightStr += (String) headers.elementAt(i)
										+ (String) vtr.elementAt(i);
							}
							cnt++;
							break;
						}
						// ------扣除数据行数据中包含的标志
						tmpStr = (String) vtr.elementAt(i);
						// An empty field gives an empty tmpEnd and carries no marker.
						String tmpEnd = tmpStr
								.substring(Math.max(0, tmpStr.length() - 1));
						// A field ending in a carriage return, a tab or the character \1 carries a
						// one-character marker, which is cut off below before display.
						if (tmpStr.endsWith("\r") || tmpStr.endsWith("\t")
								|| (tmpEnd.length() > 0 && tmpEnd.charAt(0) == '\1')) {
							remark = true;
						} else {
							remark = false;
						}

						if (!remark) {
							if (cnt % 2 == 0) {
								leftStr += (String) headers.elementAt(i)
										+ (String) vtr.elementAt(i)
										+ "\n";
							} else {
								rightStr += (String) headers.elementAt(i)
										+ (String) vtr.elementAt(i)
										+ "\n";
							}
							cnt++;
						} else {

							tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
							if (cnt % 2 == 0) {
								leftStr += (String) headers.elementAt(i)
										+ tmpStr + "\n";
							} else {
								rightStr += (String) headers.elementAt(i)
										+ tmpStr + "\n";
							}
							cnt++;
						}

					}
					// Exactly two elements are added, which populateList reads back as left and
					// right.
					rowTxts.addElement(leftStr);
					rowTxts.addElement(rightStr);
				}
			}
		} catch (Exception e) {
			System.out.println("-----TodayEntrust---selectItemData-e=" + e);
			rowTxts = null;
		}
		return rowTxts;
	}

	/**
	 * Static access to the current rows for other classes.
	 */
	public static Vector getRows(QueryStock rc) {
		return rc.rows;
	}

	// 确认买卖股票
	private void confirmBuySell(int which, int position) {
		// which is 1 for buy and 2 for sell; any other value only works out the account index and
		// switches no tab. position indexes rows directly. Any failure, including titleIndex being
		// -1, is caught and logged before a tab is switched.
		try {
			selectedRow = position;
				Intent intent = new Intent();
				// Within this method the bundle is read back only for shopIndex, where getInt
				// gives -1 when no account was found.
				Bundle bundle = new Bundle();
				bundle.putInt("buySellFlag", which);
				bundle.putBoolean("fromQueryStock", true);
            if (buttonIndex == -1){
            	// Matches the whole row against the stored accounts and stores the result as
            	// PersistentInfo's defaultIndex, even when it is -1.
            	PersistentInfo.getInstance().defaultIndex = PersistentInfo.getInstance().indexOfAnyKey((Vector) rows
    					.elementAt(selectedRow));
            	if(PersistentInfo.getInstance().defaultIndex!=-1){
            		bundle.putInt("shopIndex", PersistentInfo.getInstance().defaultIndex);
            	}
            }else{
            	// Looks up the account type named in the row, then turns the first byte of the
            	// match into an account position.
            	String shopType = (String) ((Vector) rows.elementAt(selectedRow))
    					.elementAt(buttonIndex);
    			if (shopType != null) {
    				Vector shopTypelist = PersistentInfo.getInstance()
    						.findIndicatorByName(shopType);

    				if (shopTypelist != null) {

    					byte kp = (((Byte) shopTypelist.elementAt(0)).byteValue());
    					int num = PersistentInfo.getInstance().indexOfKey(kp);

    					bundle.putInt("shopIndex", num);

    				}
    			}
            }
				// ---代码中对应的股票代码
				if (titleIndex != -1)
					bundle.putString("stockCode", (String) ((Vector) rows
							.elementAt(selectedRow)).elementAt(titleIndex));

				String code = (String) ((Vector) rows.elementAt(selectedRow)).elementAt(
						titleIndex);

				frameActivity.instance.getTabHost();

				if (which == 1) {

						frameActivity.instance
								.clickTab(R.id.btn_buy);

						// The tab's screen may already be open, so the chosen account is set on it
						// before the code, whose market keeps an account that matches it.
						NewBuyActiv.instance.setShopIndex(bundle.getInt("shopIndex", -1));
						NewBuyActiv.instance.setCode(code);
				} else if (which == 2) {

						frameActivity.instance
								.clickTab(R.id.btn_sell);
						NewSellActiv.instance.setShopIndex(bundle.getInt("shopIndex", -1));
						NewSellActiv.instance.setStockCode(code);

				}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---QueryStock-confirmSellOrBuyStock-e=" + e);
		}
	}

	/**
	 * Shows str in a dialog built on frameActivity.instance. The match case applies when str
	 * contains the four-character error-code label and the three characters starting one past its
	 * end equal TradeConstants.codeOrderFailed. That dialog, under the fixed prompt title, offers
	 * OK plus a network-settings button; any other text is titled label and offers only OK with
	 * FinishOkListener. A str too short for the three-character read throws, and the exception is
	 * only logged, so no dialog appears.
	 */
	private void showAlert(String label, String str) {
		try {
			int index = str.indexOf("错误代码");
			if (index != -1
					&& TradeConstants.codeOrderFailed.equals(str.substring(
							index + 5, index + 8))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(frameActivity.instance)
						.setTitle("提示");
				builder
						.setMessage(str)
						.setPositiveButton("确定",
								new ResultOkListener(this))
						.setNegativeButton("网络设置",
								new QueryWirelessListener(this)).show();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						frameActivity.instance).setTitle(label);
				builder.setMessage(str)
						.setPositiveButton("确定",
								new FinishOkListener(
										this)).show();
			}

		} catch (Exception e) {
			System.out.println("---QueryStock--showAlert--e=" + e);
		}
	}

	// 列表内容
	private void populateList(Vector rows) {
		String value;
		// Rebuilds items from rows and installs a fresh StockAdapter; null rows are skipped but
		// keep their index. Null or empty rows still install an adapter over an empty items list.
		items = new ArrayList();

		if (rows != null && rows.size() > 0) {
			int len = rows.size();
			for (int i = 0; i < len; i++) {
				Vector vector = (Vector) rows.elementAt(i);
				if (vector == null) {
					continue;
				}
				HashMap itemData = new HashMap();
				int col = 0;
				// The title is the header plus value of titleIndex, or of column 0 when titleIndex
				// is -1; col tells buildRowText which column to leave out.
				if (titleIndex != -1) {
					value = (String) headers.elementAt(titleIndex)
							+ (String) vector.elementAt(titleIndex);
					col = titleIndex;
				} else {
					value = (String) headers.elementAt(0)
							+ (String) vector.elementAt(0);
					col = 0;
				}

				itemData.put("title", value);
				itemData.put("buttonL", "买");
				itemData.put("buttonR", "卖");
				Vector vValue = buildRowText(i, col, detailIndex);
				// Two empty strings stand in for a null from buildRowText, so each split below
				// gives one empty line and the item shows just its title.
				if (vValue == null) {
					vValue = new Vector();
					vValue.addElement("");
					vValue.addElement("");
				}

				String lStr = (String) vValue.elementAt(0);
				String rStr = (String) vValue.elementAt(1);
				String lArr[] = lStr.split("\n");
				String rArr[] = rStr.split("\n");

				// Computed but unused; the lines below check how many lines each side has.
				int min = Math.min(lArr.length, rArr.length);

					leftText = lArr[0] + "\n";
					centerText = rArr[0] + "\n";
					rightText = value + "\n";
					if (lArr.length > 1) {
						leftText += lArr[1] + "\n";
					}
					if (rArr.length > 1) {
						rightText += rArr[1] + "\n";
					}
					if (lArr.length > 2) {
						centerText += lArr[2] + "\n";
					}
					if (rArr.length > 2) {
						centerText += rArr[2] + "\n";
					}
					if (lArr.length > 3) {
						leftText += lArr[3] + "\n";
					}

				itemData.put("itemL", leftText);
				itemData.put("itemR", rightText);
				itemData.put("itemC", centerText);
				// The row's index in rows, as text; onClick passes a button's tag through
				// Integer.parseInt as such a row position.
				itemData.put("id", Integer.toString(i));
				items.add(itemData);
			}
		}

		if (adapter != null) {
			adapter = null;
		}

		adapter = new StockAdapter(QueryStock.this, this);
		listView.setAdapter(adapter);

	}

	/**
	 * Static entry for other classes to rebuild the list from a given row set, which is read
	 * against this activity's current headers and indexes.
	 */
	public static void populateListFrom(QueryStock rc, Vector r) {
		rc.populateList(r);
	}

	/**
	 * Sends a new query only when frameActivity has no progress dialog showing, so a click during
	 * loading is ignored. The loading indicator is shown before sending and hidden in onResult or
	 * onMessage, or here if building or sending throws.
	 */
	public final void requestQuery() {

		if (frameActivity.instance.progressDialog == null
				|| (frameActivity.instance.progressDialog != null && !frameActivity.instance.progressDialog
						.isShowing())) {

			try {

				QuoteQuery query = new QuoteQuery();
				query.m_ucQueryType = 0x13;

				PersistentInfo.getInstance().fillRequest(query);
				frameActivity.instance.showLoading();
				PersistentInfo.getInstance().primaryResponse.sendRequest(query,
						QueryStock.this);

			} catch (Exception e) {
				e.printStackTrace();
				frameActivity.instance.hideLoading();
			}
		}
	}

	/**
	 * Hides the loading indicator first in every case; a null response is dropped with no message.
	 * The reply's headers, rows and three m_anFilter indexes replace the fields before either
	 * branch, so confirmBuySell later reads this reply's columns.
	 */
	@Override
	public final void onResult(BaseRequest response) {
		frameActivity.instance.hideLoading();
		if (response != null) {
			QuoteQuery queryResponse = (QuoteQuery) response;
			try {
				if (queryResponse.m_vecItems == null
						|| queryResponse.m_vecItems.size() == 0) {
					showAlert("提示", "查询数据为空！");

				} else {
					headers = queryResponse.header;
					rows = queryResponse.m_vecItems;
					titleIndex = queryResponse.m_anFilter[1];
					detailIndex = queryResponse.m_anFilter[2];
					buttonIndex = queryResponse.m_anFilter[0];
					if (errorMode) {
						// Uses the first row only; a detailIndex of -1 throws here and is caught
						// and logged.
						Vector rowV = (Vector) rows.elementAt(0);
						String notice = (String) headers.elementAt(detailIndex)
								+ (String) rowV.elementAt(queryResponse.m_anFilter[2]);
						showAlert(queryResponse.m_strStockCode, notice);
					} else {
						populateList(rows);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("---QueryStock--responseExchCallBack-e="
						+ e);
			}
		}

	}

	// 交易通迅返回异常时调用此提示框
	@Override
	public final void onMessage(String message) {
		showAlert("提示", message);
		frameActivity.instance.hideLoading();
	}
	
	private Handler mainHandler = new QueryStockHandler2(this);
	private Handler dataHandler = new QueryStockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView and throws otherwise.
		super.onCreate(savedInstanceState);
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Publishes this screen through the static field and as frameActivity's current activity
		// before its views exist.
		instance = this;
		frameActivity.currentActivity = this;

		setContentView(R.layout.show_message_list2);
		listView = (ListView) findViewById(R.id.main_list);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    super.onActivityResult(requestCode, resultCode, data); 
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming every key-down stops the default back handling, leaving the back key to
		// onKeyUp.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back asks frameActivity to confirm exit; every key-up is reported as handled.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// --- 二次验证
			frameActivity.instance.confirmExit();

		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
			// ---上
			int position = listView.getSelectedItemPosition();

		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			// ---下

			int position = listView.getSelectedItemPosition();

		}
		return true;

	}

	@Override
	public void onClick(View v) {
		// Both refresh buttons and OK simply re-run the query.
		if (v.getId() == R.id.update || v.getId() == R.id.btn_refresh) {
			requestQuery();
		} else if (v.getId() == R.id.ok) {
			requestQuery();
		}else if (v.getId() == R.id.buystock) {

			// A null or non-numeric tag makes parseInt throw out of onClick.
			String id = (String) v.getTag();

			System.out.println("---v--buy id=" + id);
			confirmBuySell(1, Integer.parseInt(id));

		}else if (v.getId() == R.id.salestock) {

			String id = (String) v.getTag();

			System.out.println("---v--sell id=" + id);
			confirmBuySell(2, Integer.parseInt(id));

		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "重新登录").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, 2, 0, "关于").setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
