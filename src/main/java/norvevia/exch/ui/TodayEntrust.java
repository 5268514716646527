package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import lthj.exchangestock.R;

import norvevia.exch.message.CancelOrderMessage;
import norvevia.exch.message.HistoryQueryMessage;

import unnamed.TradeCallback;
import unnamed.BaseRequest;
import unnamed.PersistentInfo;
import unnamed.TodayEntrustHandler;
import unnamed.CancelResultListener;
import unnamed.TodayEntrustRefreshHandler;
import unnamed.StringUtil;

public class TodayEntrust extends Activity implements TradeCallback,
		android.view.View.OnClickListener, OnItemClickListener {
	public static TodayEntrust instance = null;
	public static android.view.View.OnClickListener rowClickListener;
	public int priceIndex;

	int selectedPosition;
	ProgressDialog progressDialog;

	private Vector rows;
	private Vector headers;
	int[] columnIndexes;
	private int keyColumn;
	private int idColumn;
	private ListView listView;
	ArrayList entries;
	private TodayEntrustAdapter adapter;
	private boolean failed = false;
	private String cancelOrderId = null;

	private Handler refreshHandler = new TodayEntrustRefreshHandler(this);

	private Handler reloginHandler = new TodayEntrustHandler(this);

	private Vector selectItemData(int pos, int column, int buy, int price) {
		Vector vt = null;
		Vector vRowData = null;
		try {
			String leftItemData = "";
			String CenterItemData = "";
			String RightItemData = "";
			if (rows != null) {
				vRowData = (Vector) rows.elementAt(pos);
				int columns = 0;
				vt = new Vector();
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						|| this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					columns = Math.min(vRowData.size(), headers.size());

					if (buy != -1) {
						leftItemData = leftItemData
								+ (String) headers.elementAt(buy)
								+ (String) vRowData.elementAt(buy) + "\n";

					}

					if (price != -1) {
						CenterItemData = CenterItemData
								+ (String) headers.elementAt(price)
								+ (String) vRowData.elementAt(price) + "\n";
					}
					int size = 0;
					for (int i = 0; i < columns; i++) {
						if (i != column && i != buy
								&& i != price) {
							if (i != headers.size() - 1) {
								String str = (String) vRowData.elementAt(i);
								char c = str.length() > 0 ? str.charAt(str.length() - 1) : '\0';
								if (!str.endsWith("\r") && !str.endsWith("\t")
										&& c != '\u0001') {
									if (size % 2 == 0) {
										leftItemData = leftItemData
												+ (String) headers.elementAt(i)
												+ (String) vRowData.elementAt(i)
												+ "\n";
									} else {
										RightItemData = RightItemData
												+ (String) headers.elementAt(i)
												+ (String) vRowData.elementAt(i)
												+ "\n";

									}
								} else {
									str = str.substring(0, str.length() - 1);
									if (size % 2 == 0) {
										leftItemData = leftItemData
												+ (String) headers.elementAt(i)
												+ str + "\n";
									} else {
										RightItemData = RightItemData
												+ (String) headers.elementAt(i)
												+ str + "\n";

									}
								}
							} else {
								if (size % 2 == 0) {
									leftItemData = leftItemData
											+ (String) headers.elementAt(i)
											+ (String) vRowData.elementAt(i);

								} else {
									RightItemData = RightItemData
											+ (String) headers.elementAt(i)
											+ (String) vRowData.elementAt(i);

								}
							}
							size++;
						}
					}
					vt.addElement(leftItemData);
					vt.addElement(CenterItemData);
					vt.addElement(RightItemData);
				}
			}
		} catch (Exception e) {
			System.out
					.println("-----TodayEntrust---selectItemData-e=" + e);
			vt = null;
		}
		return vt;
	}

	public static Vector getEntries(TodayEntrust condition) {
		return condition.rows;
	}

	private void fillList(Vector Entrust) {
		entries = new ArrayList();
		if (Entrust != null && Entrust.size() > 0) {
			int column = 0;
			int entrustLength = rows.size();
			Vector rowData;
			for (int i = 0; i < entrustLength; i++) {
				rowData = (Vector) rows.elementAt(i);
				String title = "";
				HashMap map = new HashMap();
				if (columnIndexes[2] != -1) {
					title = (String) headers.elementAt(columnIndexes[2])
							+ (String) rowData.elementAt(columnIndexes[2]);
					column = columnIndexes[2];
				} else {
					title = (String) headers.elementAt(0)
							+ (String) rowData.elementAt(0);
					column = 0;
				}
				if (columnIndexes[3] != -1) {
					String buy = (String) rowData.elementAt(columnIndexes[3]);
					if ("买入".equals(buy)) {
						map.put("buyFlag", "1");
					} else {
						map.put("buyFlag", "2");
					}
				}
				map.put("title", title);
				map.put("buttonR", "撤");
				Vector vt = selectItemData(i, column,
						columnIndexes[3], priceIndex);
				map.put("itemL", (String) vt.elementAt(0));
				map.put("itemC", (String) vt.elementAt(1));
				map.put("itemR", (String) vt.elementAt(2));
				map.put("id", Integer.toString(i));
				entries.add(map);
			}
		}
		if (adapter != null) {
			adapter = null;
		}
		adapter = new TodayEntrustAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setPadding(3, 0, 2, 0);
	}

	public static void refreshList(TodayEntrust condition, Vector Entrust) {
		condition.fillList(Entrust);
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(frameActivity.instance);
		progressDialog.setMessage("正在请求数据...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 查询委托
	 */
	public final void queryEntrust() {
		try {
			HistoryQueryMessage e = new HistoryQueryMessage();

			e.queryType = 49;
		    Calendar calendar = Calendar.getInstance();
		    e.startDate = StringUtil.padLeft(2, calendar.get(Calendar.YEAR)) + StringUtil.padLeft(2, calendar.get(Calendar.MONTH) + 1)
		            + StringUtil.padLeft(2, calendar.get(Calendar.DATE));
		    e.endDate = e.startDate;
			PersistentInfo.getInstance().fillRequest(e);
			showProgress();
			PersistentInfo.getInstance().primaryResponse.sendRequest(e, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 业务响应回调 */
	@Override
	public final void onResult(BaseRequest response) {
		try {
			dismissProgress();
			if (response instanceof CancelOrderMessage) {
				String resultCnInfo;
				if (((CancelOrderMessage) response).seq == 0) {
					resultCnInfo = "撤单请求已经被接受!";
				} else {
					resultCnInfo = "撤单异常!";
				}
				failed = false;
				new AlertDialog.Builder(frameActivity.instance).setTitle("提示")
						.setMessage(resultCnInfo).setPositiveButton("确定",
								new CancelResultListener(this)).show();
			} else if (response instanceof HistoryQueryMessage) {
				HistoryQueryMessage Entrust = (HistoryQueryMessage) response;
				if (Entrust.rows != null) {
					headers = Entrust.headers;
					rows = Entrust.rows;
					this.columnIndexes = Entrust.fieldValues;
					this.keyColumn = Entrust.fieldValues[0];
					this.idColumn = Entrust.firstValue;
					this.priceIndex = Entrust.secondValue;
					fillList(rows);
				}
			}
		} catch (Exception e) {
			System.out.println("---TodayEntrustNew--resCallBack-e=" + e);
		}

	}

	@Override
	public final void onMessage(String msg) {
		failed = true;
		dismissProgress();
		frameActivity.instance.showAlert("提示",msg);
	}

	@Override
	public void onClick(View v) {
		if (R.id.entrust_refresh == v.getId() || R.id.btn_refresh == v.getId()) {
			queryEntrust();
		} else if (R.id.trade_login_comm_password_input == v.getId()) {
			queryEntrust();
		} else if (v.getId() == R.id.tableMmsBtn) {
			selectedPosition = Integer.parseInt((String) v.getTag());
			try {
				if (rows != null) {
					CancelOrderMessage cancelO = new CancelOrderMessage();
					PersistentInfo.getInstance().fillRequest(cancelO);
					cancelOrderId = (String) ((Vector) rows
							.elementAt(selectedPosition)).elementAt(keyColumn);
					cancelO.orderNo = cancelOrderId;
					if (idColumn != -1) {
						String stockCode = (String) ((Vector) rows
								.elementAt(selectedPosition))
								.elementAt(idColumn);
						byte market = PersistentInfo.getInstance().getMarketCode(stockCode);
						if (market != 0) {
							cancelO.market = market;
						}
					}
					showProgress();
					PersistentInfo.getInstance().primaryResponse.sendRequest(cancelO, this);
				}
			} catch (Exception e) {
				System.out
						.println("---TodayEntrustNew-confirmCancelOrder-e=" + e);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		rowClickListener = this;
		frameActivity.currentActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.entrust_new_land);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.check_record_port);
		}
		listView = (ListView) findViewById(R.id.td_entrust_list);
		listView.setOnItemClickListener(this);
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

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		selectedPosition = position;
		listView.requestFocusFromTouch();
		listView.requestFocus();
		listView.setSelection(selectedPosition);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ( KeyEvent.KEYCODE_BACK == keyCode) {
			frameActivity.instance.confirmExit();
		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
			listView.getSelectedItemPosition();
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			listView.getSelectedItemPosition();
		}
		return true;
	}

}
