/*
 * Lists orders for a date range entered as start and end fields, both set to today on creation. A
 * query click validates the two fields and sends either a same-day OrderQuery or a HistoryQuery
 * through PersistentInfo's primaryResponse, with this form as the callback; the frame's loading
 * indicator shows meanwhile. onResult keeps the returned headers, rows and column indexes and
 * rebuilds the list, and onMessage empties the list and shows the message in a dialog. Each list
 * row is a HashMap holding a title, an optional buy/sell flag and, in landscape, three text
 * columns built by selectItemData.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.HistoryQuery;
import norvevia.exch.message.OrderQuery;

import unnamed.BaseRequest;
import unnamed.CloseFormClickListener;
import unnamed.DismissFormClickListener;
import unnamed.EditTextTouchListener;
import unnamed.PersistentInfo;
import unnamed.QueryHistoryHandler;
import unnamed.StringUtil;
import unnamed.TradeCallback;
import unnamed.TradeConstants;
import unnamed.WirelessSettingsClickListener3;

/**
 * 历史委托查询界面.
 * 
 */
public class QueryHistoryForm extends Activity implements View.OnClickListener,
		 AdapterView.OnItemClickListener, TradeCallback {

	/**
	 * 日期选择面板.
	 */
	DatePicker datePicker;

	/**
	 * Today, joined with dashes; validateAndQuery compares both fields to it exactly as typed.
	 */
	private String todayText;// 当日交易日期

	public EditText startDateEdit; // 开始日期编缉框

	public EditText endDateEdit; // 结束日期框

	private ListView listView;

	int selectedIndex; // 被选中记录的索引

	/** 供外部访问当前窗口的入口. */
	public static QueryHistoryForm instance = null;

	/** 字段头. */
	private Vector headers; // 标头数据

	/** 查询数据. */
	private Vector rows;
	
	private Button queryButton;

	/** 数据类型索引. */
	int titleIndex;

	/** 买卖标志索引. */
	int buyFlagIndex;
	
	/**
	 * Row column placed first in the centre text of the landscape details; -1 means none. onResult
	 * sets it from each response.
	 */
	public int centerIndex;
	
	/**
	 * Same as centerIndex, for the right text.
	 */
	public int rightIndex;
	
	/** 列表适配器 */
	private HistoryAdapter adapter;

	/** 数据行集合. */
	ArrayList historyItems;

	/** 消息回调Handler. */
	private Handler handler = new QueryHistoryHandler(this);

	/**
	 * Makes each EditText two levels below the picker's first child unfocusable, so the date parts
	 * cannot be typed into directly. The casts require that layout, a LinearLayout of ViewGroups;
	 * any other layout throws ClassCastException.
	 */
	private DatePicker createDatePicker(Context context) {
		datePicker = new DatePicker(context);
		LinearLayout linearLayout = (LinearLayout) datePicker.getChildAt(0);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) linearLayout
					.getChildAt(i);
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				View view = viewGroup.getChildAt(j);
				if (view instanceof EditText) {
					viewGroup.getChildAt(j).setFocusable(false);
				}
			}
		}
		return datePicker;
	}

	/**
	 * 生成横屏下列表项左、中、右三列的内容.
	 */
	private Vector selectItemData(int position, int titleflagIndex,
			int buyFlagIndex, int centerIndex, int rightIndex) {

		// Returns null in portrait, when rows is null or on any exception; in landscape it returns
		// the left, centre and right strings, each made of header-plus-value lines.
		try {
			if (rows != null) {
				Vector items = (Vector) rows.elementAt(position);
				String leftDateStr = "";
				String centerDateStr = "";
				String rightDateStr = "";
				Vector vecDate = new Vector();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					return null;

				}
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Only columns present in both the row and the header list are visited.
					int itemCount = Math.min(items.size(), headers.size());

					if (buyFlagIndex != -1)
						leftDateStr = (String) headers.elementAt(buyFlagIndex)
								+ (String) items.elementAt(buyFlagIndex) + "\n";

					if (centerIndex != -1)
						centerDateStr = (String) headers.elementAt(centerIndex)
								+ (String) items.elementAt(centerIndex) + "\n";

					if (rightIndex != -1)
						rightDateStr = (String) headers.elementAt(rightIndex)
								+ (String) items.elementAt(rightIndex) + "\n";

					int itemIndex = 0;
					for (int i = 0; i < itemCount; i++) {
						// The title, flag, centre and right columns are skipped here, so each of
						// them appears only once.
						if (i == titleflagIndex || i == buyFlagIndex
								|| i == centerIndex || i == rightIndex) {
							continue;
						}

						// Each visited column except the header list's last ends with a newline.
						if (i != headers.size() - 1) {
							String item = (String) items.elementAt(i);
							// An empty value gives 0 here and is never trimmed; a value ending in
							// \r, \t or the 0x01 character loses that one last character.
							char ae = item.length() > 0 ? item.charAt(item.length() - 1) : 0;
							if (item.endsWith("\r") || item.endsWith("\t") // 为结尾换行符
									|| ae == 0x01) {
								item = item.substring(0, item.length() - 1);
								// The remaining columns are dealt by their position among the
								// non-skipped ones: 0 right, 1 centre, 2 left, 3 right, 4 centre,
								// 5 left, and so on.
								if (itemIndex == 1 || (itemIndex - 1) % 3 == 0) {// 中间项

									centerDateStr = centerDateStr
											+ (String) headers.elementAt(i)
											+ item + "\n";
								} else if (itemIndex == 0 || itemIndex % 3 == 0) {// 右边项

									rightDateStr = rightDateStr
											+ (String) headers.elementAt(i)
											+ item + "\n";

								} else {// 左边项

									leftDateStr = leftDateStr
											+ (String) headers.elementAt(i)
											+ item + "\n";
								}
							} else {

								if (itemIndex == 1 || (itemIndex - 1) % 3 == 0) {// 中间项

									centerDateStr = centerDateStr
											+ (String) headers.elementAt(i)
											+ (String) items.elementAt(i)
											+ "\n";
								} else if (itemIndex == 0 || itemIndex % 3 == 0) {// 右边项

									rightDateStr = rightDateStr
											+ (String) headers.elementAt(i)
											+ (String) items.elementAt(i)
											+ "\n";

								} else {// 左边项

									leftDateStr = leftDateStr
											+ (String) headers.elementAt(i)
											+ (String) items.elementAt(i)
											+ "\n";
								}
							}

						} else {
							if (itemIndex == 1 || (itemIndex - 1) % 3 == 0) {// 中间项

								centerDateStr = centerDateStr
										+ (String) headers.elementAt(i)
										+ (String) items.elementAt(i);
							} else if (itemIndex == 0 || itemIndex % 3 == 0) {// 右边项

								rightDateStr = rightDateStr
										+ (String) headers.elementAt(i)
										+ (String) items.elementAt(i);

							} else {// 左边项

								leftDateStr = leftDateStr
										+ (String) headers.elementAt(i)
										+ (String) items.elementAt(i);
							}
						}

						// 去掉左边项中成交类型及之后的内容，并把证券名称从右边项移到左边项
						if (leftDateStr.indexOf("成交类型") != -1) {
							// These checks run after every column, not once at the end. The moved
							// security-name part runs to the end of the right text, so any columns
							// already appended after it move with it.
							leftDateStr = leftDateStr.substring(0, leftDateStr
									.indexOf("成交类型"));
						}
						if (rightDateStr.indexOf("证券名称") != -1) {
							leftDateStr = leftDateStr
									+ rightDateStr
											.substring(
													rightDateStr
															.indexOf("证券名称"),
													rightDateStr.length());
							rightDateStr = rightDateStr.substring(0,
									rightDateStr.indexOf("证券名称"));
						}
						itemIndex++;
					}
					vecDate.addElement(leftDateStr);
					vecDate.addElement(centerDateStr);
					vecDate.addElement(rightDateStr);
				}
				return vecDate;
			}

		} catch (Exception ex) {
			System.out.println("-----TodayEntrust---selectItemData-e=" + ex);
		}

		return null;
	}

	/**
	 * These static entry points let other classes reach the handler and the rows, redisplay a row
	 * list, or rerun the same-day query.
	 */
	public static Handler getHandler(QueryHistoryForm form) {
		return form.handler;
	}

	public static Vector getTradeList(QueryHistoryForm form) {
		return form.rows;
	}

	public static void showTradeList(QueryHistoryForm form, Vector tradeList) {
		form.updateList(tradeList);
	}

	public static void refreshTrades(QueryHistoryForm form) {
		form.requestTodayData();
	}

	/**
	 * 设置日期字段监听.
	 * @param editText EditText
	 */
	private void setupDateField(EditText editText) {
		editText.setOnTouchListener(new EditTextTouchListener(this, editText));
	}

	/**
	 * 更新ListView.
	 * @param vector Vector
	 */
	private void updateList(Vector vector) {
		// historyItems is rebuilt from scratch; null or empty input leaves it empty, which is how
		// onMessage clears the list.
		historyItems = new ArrayList();
		if (vector != null && vector.size() > 0) {
			int count = vector.size();
			for (int i = 0; i < count; i++) {
				// 建立保存数据行的Vector
				Vector items = (Vector) vector.elementAt(i);
				if (items != null) {
					HashMap map = new HashMap();

					// 取得买卖标志

					if (buyFlagIndex != -1) {
						// A value containing 买 marks the row 1 and any other value, null included,
						// marks it 2; with no flag column the key is absent.
						String market = (String) items.elementAt(buyFlagIndex);
						if (market != null && market.contains("买")) {
							map.put("buyFlag", "1");
						} else {
							map.put("buyFlag", "2");
						}
					}
					// The title and details are read from rows at the same index, not from the
					// argument, so the argument must line up with rows; onResult passes rows
					// itself.
					items = (Vector) rows.elementAt(i);
					String itemTitle = (String) headers.elementAt(titleIndex)
							+ (String) items.elementAt(titleIndex);
					map.put("title", itemTitle);

					Vector detailVector = selectItemData(i, titleIndex,
							buyFlagIndex, centerIndex, rightIndex);
					// A null detail result, as in portrait, leaves all three column texts empty.
					String leftStr = detailVector != null ? (String) detailVector.elementAt(0) : "";
					String centerStr = detailVector != null ? (String) detailVector.elementAt(1) : "";
					String rightStr = detailVector != null ? (String) detailVector.elementAt(2) : "";
					
					map.put("itemL", leftStr);
					map.put("itemC", centerStr);
					map.put("itemR", rightStr);
					historyItems.add(map);
				}
			}
		}
		if (adapter != null) {
			adapter = null;
		}
		adapter = new HistoryAdapter(this, this);
		listView.setAdapter(adapter);
	}

	/**
	 * 显示错误信息.
	 * @param message String
	 */
	private void showErrorDialog(String message) {
		AlertDialog.Builder builder;
		// The code is the three characters that start five past the 错误代码 label, so "错误代码：123"
		// gives "123". A message too short for that throws StringIndexOutOfBoundsException. A
		// match with TradeConstants.codeOrderFailed gets both a dismiss button and a network
		// settings button.
		if (message.indexOf("错误代码") != -1
				&& TradeConstants.codeOrderFailed.equals(message.substring(
						message.indexOf("错误代码") + 5, message.indexOf("错误代码") + 8))) {
			builder = new AlertDialog.Builder(frameActivity.instance)
					.setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定",
							new DismissFormClickListener(this))
					.setNegativeButton("网络设置",
							new WirelessSettingsClickListener3(this));
		} else {
			builder = new AlertDialog.Builder(frameActivity.instance)
					.setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定", new CloseFormClickListener(this));
		}
		builder.show();
	}

	/**
	 * 验证各个查询条件的有效性
	 */
	private void validateAndQuery() {
		// Both fields must have exactly 8 characters once dashes are removed. The dash-free texts
		// are then parsed as yyyyMMdd integers, which compare in date order, and the history query
		// is sent only when start ≤ end ≤ today's date on the device.
		String equalsStr = "-";

		int startDate = 0;
		int endDate = 0;
		String startStr = "";
		String endStr = "";

		// The today check compares the raw text, so today typed without dashes takes the history
		// path.
		if ((startDateEdit.getText().toString()).replaceAll(equalsStr, "")
				.length() == 8
				&& endDateEdit.getText().toString().replaceAll(equalsStr, "")
						.length() == 8) {
			/** 特殊处理，当起止时间都为当日时，不查询当日委托，查询当前委托 */
			if (todayText.equals(startDateEdit.getText().toString())
					&& todayText.equals(endDateEdit.getText().toString())) {
				requestTodayData();
			} else {
				startStr = startDateEdit.getText().toString();
				startStr = startStr.replaceAll(equalsStr, "");
				// Non-digit characters make parseInt throw NumberFormatException, and nothing in
				// this path catches it.
				startDate = Integer.parseInt(startStr);

				endStr = endDateEdit.getText().toString();
				endStr = endStr.replaceAll(equalsStr, "");
				endDate = Integer.parseInt(endStr);

				Calendar calendar = Calendar.getInstance();
				Date date = calendar.getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String dateStr = dateFormat.format(date);
				int nowDate = Integer.parseInt(dateStr);
				System.out.println(dateStr);
				if (endDate >= startDate) {// 正常
					// 校验日期
					if (endDate > nowDate) {
						showErrorDialog("结束日期不能超过手机系统的当前日期!");
					} else {
						requestHistoryData();
					}
				} else {
					showErrorDialog("结束日期不能在开始日期之前!");
				}
			}
		} else {
			showErrorDialog("长度必须为8位格式，请重新输入。\n例:20100501");
		}
	}

	/**
     * 请求历史委托数据
     */
    private void requestHistoryData() {    
        // Sends the field texts with dashes removed and without validation; refreshData calls it
        // directly. Loading is hidden here only if building or sending throws; otherwise onResult
        // or onMessage hides it.
        try {
            HistoryQuery historyQuery = new HistoryQuery();
            //设置交易日期
            String s1 = startDateEdit.getText().toString();                        
            historyQuery.m_strStartDate = s1.replaceAll("-", "");
            s1 = endDateEdit.getText().toString();            
            historyQuery.m_strEndDate = s1.replaceAll("-", "");
            //填入请求信息
            PersistentInfo.getInstance().fillRequest(historyQuery);
            //响应回调
            frameActivity.instance.showLoading();
            PersistentInfo.getInstance().primaryResponse.sendRequest(historyQuery, this);
        } catch (Exception exception) {            
            System.out.println("---QueryHistoryForm-requestHistoryData-e="+exception);            
            frameActivity.instance.hideLoading();
        }
    }

    /**
     * 刷新数据.
     */
    public final void refreshData() {
        // If the trimmed start field differs from today's yyyy-MM-dd text, the history query is
        // sent; a missing field or today's date sends the same-day query. The end field plays no
        // part in the choice.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        DateFormat dateFormat = new DateFormat();
        String dateStr =   (String)DateFormat.format("yyyy-MM-dd", date);                        
        if (startDateEdit == null || startDateEdit.getText() == null )
        	requestTodayData();
        else if (!dateStr.equals(startDateEdit.getText().toString().trim()))
        	requestHistoryData();
        else	       	
        	requestTodayData();
    }

	/**
	 * 呼出日期选择对话框.
	 * @param context Context
	 * @param editText EditText
	 */
	public final void showDatePickerDialog(Context context, EditText editText) {
		// The dialog uses the given context, but the picker is built on this form and replaces the
		// datePicker field on every call. Each button's DatePickListener gets that button's label
		// and the target field.
		Dialog dialog = new AlertDialog.Builder(context).setView(
				createDatePicker(this)).setPositiveButton("确定",
				new DatePickListener(this, "确定", editText)).setNegativeButton(
				"关闭", new DatePickListener(this, "关闭", editText)).create();
		
		
		dialog.show();

	}
	
	/**
     * 处理Exch服务器的回调.
     * @param response BaseRequest
     */
    @Override
    public final void onResult(final BaseRequest response) {
        try {
            // Loading is hidden first, whatever the response. A null row list or a response of
            // another type leaves the current list unchanged.
            frameActivity.instance.hideLoading();
            //判断是否有应答数据
            if (response != null) {
                //若为订单查询类型
                if (response instanceof OrderQuery) {
                    //类型转换并更新
                    OrderQuery orderQuery = (OrderQuery) response;
                    if (orderQuery.m_vecListItems != null) {
                    	headers = orderQuery.m_vecListHeader; //字段头
                        rows = orderQuery.m_vecListItems; //数据行
                        // The column roles are read from these fields as they stand: title,
                        // buy/sell flag, centre and right, in that order.
                        titleIndex = orderQuery.m_nMarketType;
                        buyFlagIndex = orderQuery.m_nPageRowCount;
                        centerIndex=orderQuery.m_nRangeEnd;
                        rightIndex=orderQuery.m_nRangeStart;
                        
                        //更新ListView
                        updateList(rows);
                    }
                } else if (response instanceof HistoryQuery) { //若为历史交易数据
                    //类型转换并更新
                    HistoryQuery ev = (HistoryQuery) response;
                    if (ev.m_vecItems != null) {
                    	headers = ev.m_vecHeader; //字段头
                        rows = ev.m_vecItems; //数据
                        // For a history response, m_nDataType gives the title column and m_nUnit
                        // the flag column.
                        titleIndex = ev.m_nDataType;
                        buyFlagIndex = ev.m_nUnit;
                        centerIndex=ev.m_nRangeEnd;
                        rightIndex=ev.m_nRangeStart;
                        //更新ListView
                        updateList(rows);
                    }
                }
            }
        } catch (Exception exception) {      
            System.out.println("---QueryHistoryForm-responseExchCallBack-e="+exception);           
        }
    }
    
    /**
     * 处理Exch服务器的回调.
     * @param message String 服务器应答消息
     */
    @Override
    public final void onMessage(final String message) {
        try {
            frameActivity.instance.hideLoading();
            // The list is emptied before the dialog, so it stays empty even if showErrorDialog
            // throws and no dialog appears.
            updateList(null);
            showErrorDialog(message);
        } catch (Exception exception) {
            System.out.println("---QueryHistoryForm-errorExchCallBack-e="+exception);
        }
    }

	public final void requestTodayData() {
		// The request is skipped while the frame's progress dialog is showing; with no dialog, or
		// a hidden one, it is sent.
		if (frameActivity.instance.progressDialog == null
				|| (frameActivity.instance.progressDialog != null && !frameActivity.instance.progressDialog
						.isShowing())) {
			try {
				OrderQuery queryOrder = new OrderQuery();
				queryOrder.m_strOrderNo = null;
				
				 Calendar calendar = Calendar.getInstance();
		            // Calendar.MONTH counts from 0, hence the +1; the start and end dates are the
		            // same string.
		            queryOrder.m_strStartDate = StringUtil.padLeft(2, calendar.get(Calendar.YEAR))
		            +StringUtil.padLeft(2, (calendar.get(Calendar.MONTH)+1))
		            +StringUtil.padLeft(2, calendar.get(Calendar.DATE));
		            queryOrder.m_strEndDate = queryOrder.m_strStartDate;
		                
				
				queryOrder.m_ucQueryType = 19;
				PersistentInfo.getInstance().fillRequest(queryOrder);
				frameActivity.instance.showLoading();
				PersistentInfo.getInstance().primaryResponse
						.sendRequest(queryOrder, this);
			} catch (Exception exception) {				
				System.out.println("---QueryHistoryForm-requestTodayData-e="+exception);				
				frameActivity.instance.hideLoading();
			}
		}

	}

	@Override
	public void onClick(View v) {

		// Every trigger, the frame's refresh too, runs the same validation and query.
		if (v.getId() == R.id.btn_history_query || v.getId() == R.id.btn_refresh) {
			validateAndQuery();

		} else if (v.getId() == R.id.btn_query_or_record) {
			validateAndQuery();
		} else if (v==queryButton) {

			validateAndQuery();
		}

	}

	
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.query_rangting);

		startDateEdit = (EditText) findViewById(R.id.range_max_text);
		endDateEdit = (EditText) findViewById(R.id.range_min_text);

		listView = (ListView) findViewById(R.id.rangingList);
		listView.setOnItemClickListener(this);
		
		queryButton = (Button) findViewById(R.id.rangingQueryButton);
		queryButton.setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		
		// Calendar.MONTH is 0-based, hence the +1; the dash-joined text is what refreshData
		// compares against and what validateAndQuery strips.
		todayText=StringUtil.padLeft(2, calendar.get(Calendar.YEAR)) + "-" +
		StringUtil.padLeft(2, calendar.get(Calendar.MONTH)+1)
		+ "-" + StringUtil.padLeft(2, calendar.get(Calendar.DATE));	 
		
		startDateEdit.setText(todayText);// 设置默认为当天
		endDateEdit.setText(todayText);// 设置默认为当天

		setupDateField(startDateEdit); // 设置日期编缉框的触摸处理
		setupDateField(endDateEdit);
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

	 

	/**
	 * Returns true for every key, consuming all key-down events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On key-up, back asks the frame to confirm exit; true is returned for every key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			frameActivity.instance.confirmExit();
		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {// 向上键
			int position = listView.getSelectedItemPosition();

		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {// 向下键
			int position = listView.getSelectedItemPosition();

		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Stores the tapped position and moves focus and selection to it;
			// requestFocusFromTouch leaves touch mode so the selected row can show as highlighted.
			selectedIndex = (int) position;
			listView.requestFocusFromTouch();
			listView.requestFocus();
			listView.setSelection(selectedIndex);


		} catch (Exception e) {
			System.out.println("---QueryHistoryForm-onItemClick--e="+e);	
		}

	}

}
