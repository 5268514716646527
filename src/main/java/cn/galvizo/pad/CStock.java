/*
 * A single activity loads stored settings, key bindings, display sizes and two stock lists from a
 * key/value store into CommonUtil fields and shows UI blocks through a static BlockManager.
 * Loaders and savers open a StockDbHelper on demand and most close it when done, so the next one
 * reopens it. Each record starts with a name string and an int; settings, keys and sizes then hold
 * a version string, "x" selecting the current field order and a number an older one. onCreate
 * reads an asset, onResume picks the block from intent extras, and exitApp saves all state and
 * ends the process.
 */
package cn.galvizo.pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.data.StockData;
import cn.galvizo.data.StockDbHelper;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockFlipper;
import cn.galvizo.ui.CBlockPicHis;
import cn.galvizo.ui.QuoteCell;


import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class CStock extends Activity {

	public static Uri dataUri = null;
	/**
	 * Set by the constructor and read by exitApp, so the static methods act on the most recently
	 * created activity.
	 */
	public static CStock instance = null;
	public static BlockManager blockManager = null;
	/**
	 * Guards initData so stored values are loaded once per run; the constructor and exitApp clear
	 * it, and onResume's restore branch sets it without calling initData.
	 */
	public static boolean initialized=false;
	public static boolean running = false;
	
	/**
	 * Opened lazily by each load or save method and set back to null by closeDatabase.
	 */
	protected StockDbHelper database=null;
	/**
	 * Set by exitApp before it stops the manager and tears the activity down.
	 */
	protected boolean exiting = false;
	/**
	 * Parsed from the "goodsid" intent extra in onResume; 0, also used when the extra is missing
	 * or empty, means no item was asked for.
	 */
	public int goodsId = 0;
	/**
	 * True only when the "blockid" extra names the picture-history layout; onResume then builds a
	 * CBlockPicHis instead of the main view.
	 */
	public boolean isPicHistory = false;
	public static int layoutId = R.layout.cstock_view;
	
	/**
	 * Each new activity object replaces the static instance and clears initialized, so the next
	 * initData call reloads everything from storage.
	 */
	public CStock() {
		final Runtime rt = Runtime.getRuntime();
		rt.freeMemory();

		instance = this;
		initialized=false;
		exiting=false;
		layoutId=R.layout.cstock_view;
	}

	/**
	 * Runs cat on /proc/cpuinfo and turns every "key : value" line into a map entry keyed by the
	 * upper-cased, trimmed text before the first colon. For example "processor : 0" gives key
	 * "PROCESSOR" and value "0"; lines without a colon are skipped, and a repeated key keeps the
	 * last line's value. On an IOException the map built so far is returned.
	 */
	private static Map readCpuInfo() {
		Map<String, String> result = new HashMap<String, String>();
		String str = "";
		try {
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			while (in.read(re) != -1) {
				str += new String(re);
			}
			String[] arr = str.split("\\n");
			for (int i = 0; i < arr.length; i++) {
				String t = arr[i].trim();
				if (t.length() != 0) {
					int loc = t.indexOf(":");
					if (loc < 0)
						continue;
					String f = t.substring(0, loc).trim();
					String v = t.substring(loc + 1).trim();
					result.put(f.toUpperCase(), v);
				}
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Teardown order matters: the trade stop command goes out first, state is saved while the
	 * activity still exists, sync and refresh stop before the activity is destroyed, and shared
	 * static state is cleared just before the process is killed.
	 */
	public static void exitApp() {
		if (instance != null) {
			if(CommonUtil.enableCache)
				instance.sendTradeCommand((byte) 4, null);
			
			// Any helper left open is closed and a fresh one opened before the saves run.
			instance.closeDatabase();
			instance.database = new StockDbHelper(instance, "emstock.db", "estock");
			// saveStockList closes the helper in its finally block, so the following saves reopen
			// it on demand.
			instance.saveStockList("ZJ", CommonUtil.historyList);
			instance.saveKeysAndSets();
			instance.saveSettingsQuietly();
			instance.closeDatabase();
			
			// 退出前的善后处理清理内存等
			instance.exiting = true;
			// Background sync and refresh are stopped before the blocks and CommonUtil state they
			// use are cleared below.
			if (blockManager != null) {
				blockManager.stopSync();
				blockManager.stopRefresh();
			}
			
			instance.closeOptionsMenu();
			instance.onDestroy();
			instance.finish();

			CommonUtil.clearAll();
			if (blockManager != null) {
				blockManager.clearAll();
				blockManager = null;
			}
			CommonUtil.isDemo = false;
			initialized = false;
			running = false;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		instance = null;
	}
	
	/**
	 * Safe to call twice: the null check makes the second call a no-op, and nulling the field
	 * makes the next loader or saver open a new helper.
	 */
	private void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * The current block is closed before the activity finishes; onStop does the same.
	 */
	@Override
	public void finish() {
		if (BlockManager.instance.currentBlock != null)
			BlockManager.instance.currentBlock.close();
		super.finish();
	}

	/**
	 * resetDefaults runs first so that every value found in storage overwrites a default, and
	 * anything missing keeps it. initialized is set only at the end, after the lists are loaded
	 * and the server address is updated.
	 */
	private void initData() {
		if (!initialized) {
			CommonUtil.resetDefaults();
			loadSettings();
			loadMySets();
			loadKeys();

			// With no stored value and timeZoneOffset not equal to 2, lastQuery is filled from
			// getLastQuery; an offset outside 0..2, such as 5, is reset to 0.
			if (CommonUtil.lastQuery == null || CommonUtil.lastQuery.length() == 0) {
				if (CommonUtil.timeZoneOffset != 2) {
					String imei = getLastQuery();
					if (imei != null && imei.length() > 0) {
						CommonUtil.lastQuery = imei;
					}
					if (CommonUtil.timeZoneOffset < 0 || CommonUtil.timeZoneOffset > 2)
						CommonUtil.timeZoneOffset= 0;
				}
			}

			// nextInt(2) yields 0 or 1, choosing one of two quote server addresses, each looked up
			// through CommonUtil.address with a built-in fallback.
			int index = new Random().nextInt(2);
			if (index < 0 || index > 2)
				index = 0;
			if (index == 0)
				CommonUtil.mobileServerUrl = CommonUtil.address("quote.mobile1", "http://mobile1.stockquote.example:80");
			else if (index == 1)
				CommonUtil.mobileServerUrl = CommonUtil.address("quote.mobile2", "http://mobile2.stockquote.example:80");

			// 恢复各线宽
			if (CommonUtil.lineWidth > 10)
				CommonUtil.lineWidth = 2;
			// Stored widths above 10 are treated as invalid: a border width of 12 becomes 1, a
			// line width of 12 becomes 2.
			if (CommonUtil.borderWidth > 10)
				CommonUtil.borderWidth = 1;

			// Fresh vectors replace the previous lists; "ZXG" fills historyByName and "ZJ" fills
			// historyList. An empty watchlist gets two default entries with ids 1 and 1399001.
			CommonUtil.historyByName = new Vector<FieldInfo>();
			CommonUtil.historyList = new Vector<FieldInfo>();
			loadStockList("ZXG",CommonUtil.historyByName);
			loadStockList("ZJ",CommonUtil.historyList);
			if(CommonUtil.historyByName.size()==0) {
				CommonUtil.historyByName.addElement(new FieldInfo(1, "上证指数"));
				CommonUtil.historyByName.addElement(new FieldInfo(1399001, "深证成指"));
			}

			// Runs after all stored values are in place so initialization and the server URL
			// update see the loaded settings.
			CommonUtil.initialize();
			CommonUtil.updateServerUrl(this);

			initialized = true;
		}
	}

	/**
	 * Record layout: name string, an int that is skipped, a count, then count pairs of id int and
	 * label string. A missing record leaves the list as it was; a parse error is printed; the
	 * helper is closed in every case.
	 */
	private void loadStockList(String name, Vector list)  {
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		if (database != null) {
			try {
				byte[] bytes = database.getStore().get(name);
				if(bytes!=null) {
					// The list is cleared only once a record is found, so the caller's contents
					// survive a missing key.
					list.removeAllElements();
					ByteReader reader = new ByteReader(name,bytes);
					reader.readString();
					reader.readInt();
					final int count = reader.readInt();
					int id = 0;
					String label = "";
					int state = 0;
					for (int i = 0; i < count; i++) {
						if (reader.available() > 0)
							id = reader.readInt();
						if (reader.available() > 0)
							label = reader.readString();
						// 以第一项是否为0决定顺序追加还是倒序插入
						if (state == 0)
							state = id == 0 ? 1 : -1;
						// Entries with id 0 are never added. Example with the first id non-zero:
						// saveStockList writes [A,B,C] as C,B,A, and inserting each at index 0
						// gives B,C and then A,B,C, the original order.
						if(id!=0) {
							if (state > 0)
								list.addElement(new FieldInfo(id, label));
							else
								list.insertElementAt(new FieldInfo(id, label),0);
						}
					}
					reader.close();
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			finally {
				closeDatabase();
			}
		}
	}

	/**
	 * Reads the "MySets" record into CommonUtil display fields; returns true only when a non-empty
	 * record was parsed. It does not close the helper, so in initData loadKeys and loadStockList
	 * reuse it and loadStockList closes it.
	 */
	private boolean loadMySets() {
		boolean result = false;
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		if (database != null) {
			byte[] bytes = database.getStore().get("MySets");
			if (bytes != null) {
				try {
					if (bytes.length > 0) {
						ByteReader reader = new ByteReader("MySets", bytes);
						reader.readString();
						reader.readInt();
						String version = reader.readString();
						// The "x" layout matches what saveKeysAndSets writes; the int read here
						// and the one skipped further down are the two constant 3 values that
						// saver writes.
						if (version.equals("x")) {
							reader.readInt();
							for(int i=0;i<30;i++) {
								if (reader.available() > 0)
									CommonUtil.currentSizes[i] = reader.readInt();
							}
							if (reader.available() > 0)
								CommonUtil.textSizeLarge = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.lineWidth= reader.readInt();
							if (reader.available() > 0)
								CommonUtil.borderWidth = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.maxRows = reader.readInt();
							// Rows outside 5..999 fall back to 10; a stored 3 becomes 10.
							if (CommonUtil.maxRows < 5 || CommonUtil.maxRows > 999)
								CommonUtil.maxRows = 10;
							if (reader.available() > 0)
								BlockManager.mode= reader.readInt();
							if (reader.available() > 0)
								CommonUtil.tickCount = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.cursorColumn = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.scrollOffset = reader.readInt();
							if (reader.available() > 0)
								reader.readInt();
							if (reader.available() > 0)
								CommonUtil.loadingState = reader.readInt();
						} else {
							// Older layout: fields arrive roughly in reverse order, gated by the
							// numeric version. A non-numeric version throws in parseInt, the
							// exception is printed, and the method returns false with loadingState
							// already set.
							if (reader.available() > 0)
								CommonUtil.loadingState = reader.readInt();
							int ver = Integer.parseInt(version);
							// Version "2" skips scrollOffset and cursorColumn but still reads
							// tickCount; version "1" skips all three.
							if(ver>2) {
								if (reader.available() > 0)
									CommonUtil.scrollOffset = reader.readInt();
								if (reader.available() > 0)
									CommonUtil.cursorColumn = reader.readInt();
							}
							if (ver > 1) {
								if (reader.available() > 0)
									CommonUtil.tickCount = reader.readInt();
							}
							if (reader.available() > 0)
								BlockManager.mode= reader.readInt();
							if (reader.available() > 0)
								CommonUtil.maxRows = reader.readInt();
							if (CommonUtil.maxRows < 5 || CommonUtil.maxRows > 999)
								CommonUtil.maxRows = 10;
							if (reader.available() > 0)
								CommonUtil.borderWidth = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.lineWidth= reader.readInt();
							if (reader.available() > 0)
								CommonUtil.textSizeLarge = reader.readInt();
							// In this layout the 30 sizes are stored last-to-first, so slot 29 is
							// filled first.
							for(int i=0;i<30;i++) {
								if (reader.available() > 0)
									CommonUtil.currentSizes[29 - i] = reader.readInt();
							}
						}
						reader.close();
						result = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Reads the "Keys" record into the key codes and offset fields; returns true on success.
	 * Setting minIndex to 1 afterwards is what lets saveKeysAndSets write this record back.
	 */
	private boolean loadKeys() {
		boolean result = false;
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		if (database != null) {
			byte[] bytes = database.getStore().get("Keys");
			if (bytes != null) {
				try {
					if (bytes.length > 0) {
						ByteReader reader = new ByteReader("Keys", bytes);
						reader.readString();
						reader.readInt();
						String version = reader.readString();
						if(version.equals("x")) {
							if (reader.available() > 0)
								CommonUtil.keyOk = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyBack= reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyUp = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyDown = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyLeft = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyRight = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.offsetStep = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.offsetBack = reader.readInt();
						} else {
							CommonUtil.offsetBack = Integer.parseInt(version);
							if (reader.available() > 0)
								CommonUtil.offsetStep = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyRight = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyLeft = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyDown = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyUp = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyBack= reader.readInt();
							if (reader.available() > 0)
								CommonUtil.keyOk = reader.readInt();
						}
						CommonUtil.minIndex=1;
						reader.close();
						result = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Builds a pipe-separated list of key=value pairs, each ending in "|", in the order mdn, imsi,
	 * imei, ver, phonetype. A SecurityException from the subscriber lookup is printed and the imsi
	 * stays empty.
	 */
	private String buildTradeParams() {
		String imsi = "";
		StringBuilder sb = new StringBuilder();
		sb.append("mdn=");
		sb.append(CommonUtil.userName);
		sb.append("|");
		sb.append("imsi=");
		TelephonyManager telephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (telephony != null)
				imsi = telephony.getSubscriberId();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
		sb.append(imsi);
		sb.append("|");
		sb.append("imei=");
		sb.append(getLastQuery());
		sb.append("|");
		sb.append("ver=");
		sb.append("4.1.0");
		sb.append("|");
		sb.append("phonetype=");
		sb.append("Android");
		sb.append("|");
		return sb.toString();
	}

	/**
	 * The confirm and cancel actions are delegated to the two listener classes given the activity.
	 */
	public final void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle("您确认要退出系统？")
				.setIcon(R.drawable.hint)
				.setPositiveButton("确定", new StockDialogDismissListener(this))
				.setNegativeButton("取消", new EmptyDialogClickListener(this))
				.create().show();
	}

	// 交易指令
	public final void sendTradeCommand(byte cmdId, StockData item) {
		// The current block must be non-null here; nothing is sent unless it reports itself
		// registered.
		if(BlockManager.instance.currentBlock.checkRegistered()) {
			String label = "";
			if (item != null) {
				// The item's code is run through a QuoteCell with column -2 to get the label text
				// used as the security code.
				QuoteCell cell = new QuoteCell(null);
				cell.value = item.code;
				cell.column = -2;
				label = cell.formatText();
			}
			System.out.println(label);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// 指定启动页面
			ComponentName cn = new ComponentName("cn.galvizo.pad", "lthj.exchangestock.NineGridActv");
			switch (cmdId) {
			case 0: {
				// 委托交易入口
				intent.setComponent(cn);
				// 用于区分命令的名称
				intent.putExtra("action_cmd", "cmd_run_trade");
				// 第二个参数标准参数值
				bundle.putString("action_param_standard", buildTradeParams());
				// 第三个参数uiid值
				String topId = String.valueOf(BlockManager.currentLayoutId);
				bundle.putString("action_param_uiid", topId);
				// 带入返回行情的包名action
				bundle.putString("action", CommonUtil.quotePackageName);
				intent.putExtras(bundle);
				break;
			}
			case 1: {
				// 委托买入入口
				intent.setComponent(cn);
				// 用于区分界面类型的名称
				intent.putExtra("action_cmd", "cmd_run_trade");
				// 第二个参数交易市场
				bundle.putString("action_param_market", "2");
				// 第三个参数交易证券代码
				bundle.putString("action_param_stockcode", label);
				// 第四个参数的交易类型
				bundle.putInt("action_param_direction", 1);
				// 第五个参数标准参数值
				bundle.putString("action_param_standard", buildTradeParams());
				// 第六个参数uiid值
				String topId = String.valueOf(BlockManager.currentLayoutId);
				bundle.putString("action_param_uiid", topId);
				// 带入返回行情的包名action
				bundle.putString("action", CommonUtil.quotePackageName);
				intent.putExtras(bundle);
				break;
			}
			case 2: {
				// 委托买出入口
				intent.setComponent(cn);
				// 用于区分命令的名称
				intent.putExtra("action_cmd", "cmd_run_trade");
				// 第二个参数交易市场
				bundle.putString("action_param_market", "2");
				// 第三个参数交易证券代码
				bundle.putString("action_param_stockcode", label);
				// 第四个参数的交易类型
				bundle.putInt("action_param_direction", 2);
				// 第五个参数标准参数值
				bundle.putString("action_param_standard", buildTradeParams());
				// 第六个参数uiid值
				String topId = String.valueOf(BlockManager.currentLayoutId);
				bundle.putString("action_param_uiid", topId);
				// 带入返回行情的包名action
				bundle.putString("action", CommonUtil.quotePackageName);
				intent.putExtras(bundle);
				break;
			}
			// Command 4 carries no bundle; any id not handled here starts the intent with no
			// component or extras set.
			case 4 : {
				// 停止委托交易
				intent.setComponent(cn);
				// 用于区分命令的名称
				intent.putExtra("action_cmd", "cmd_stop_trade");
				break;
			}
			}
			// When the target component is not installed, a long toast is shown instead of
			// failing.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// print error message
				String text = "未找到委托交易入口!";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(this, text, duration);
				toast.show();
			}
		}
	}

	/**
	 * Replaces the named record: deletes it, then writes the name, 4 plus the byte length written
	 * so far, the count, and each entry's id and label from last to first. loadStockList skips
	 * that second int and reverses the entries back into order.
	 */
	public final void saveStockList(String name, Vector list) {
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		if (database != null) {
			int count = list.size();
			if (count >= 0)  {
				try {
					database.getStore().delete(name);
						ByteWriter writer = new ByteWriter();
						writer.write(name);
						writer.write(4 + writer.getBytes().length);
						writer.write(count);
						for (int i = count-1; i >= 0; i--) {
							// Every element must be a FieldInfo; any other type throws
							// ClassCastException, which is caught and printed, and the record
							// stays deleted.
							FieldInfo item = (FieldInfo) list.elementAt(i);
							writer.write(item.id);
							writer.write(item.label);
						}
						writer.stream.close();
						database.getStore().save(name, writer.stream.toByteArray());
						writer.close();
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				finally {
					closeDatabase();
				}
			}
			else
				closeDatabase();
		}
	}

	// 屏幕模式横或竖屏的状态
	public final int getScreenMode() {
		// Returns the configuration orientation; when it is undefined it falls back to comparing
		// display sides, giving 3 for square, 1 for portrait and 2 for landscape, the values of
		// Android's orientation constants. For example 480x800 gives 1.
		Display getOrient = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = 0, width = getOrient.getWidth(), height = getOrient.getHeight();
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			if (width == height)
				orientation = 3;
			else if (width < height)
				orientation = 1;
			else
				orientation = 2;
		}
		return orientation;
	}

	/**
	 * Returns the telephony device id, or the cpuinfo SERIAL value when there is no telephony
	 * service, the id is null, blank, or made only of '0' characters. isZero becomes true as soon
	 * as a character other than '0' is found. The result is null when neither source has a value.
	 */
	public final String getLastQuery() {
		String imei = "";
		boolean isZero=false;
		TelephonyManager telephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (telephony != null)
				imei = telephony.getDeviceId();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
		if (imei != null) {
			for (int i=0;i<imei.length();i++) {
				if (imei.charAt(i) != '0') {
					isZero = true;
					break;
				}
			}
		}
		if (telephony == null || imei == null || imei.trim().length() == 0 || !isZero) {
			final Map map = readCpuInfo();
			if (map != null) {
				imei = (String) map.get("SERIAL");
			}
		}
		if (imei != null) {
			for (int i=0;i<imei.length() && imei.charAt(i) == '0';i++) {
			}
		}
		return imei;
	}

	/**
	 * Both size getters read the default display's current DisplayMetrics in pixels.
	 */
	public final int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public final int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	/**
	 * Reads the "Setting" record into account and server fields; returns true once a non-empty
	 * record is parsed. The helper is closed in all paths, including a missing record.
	 */
	public final boolean loadSettings() {
		boolean result = false;
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		if (database != null) {
			byte[] bytes = database.getStore().get("Setting");
			if (bytes != null) {
				try {
					if (bytes.length > 0) {
						ByteReader reader = new ByteReader("", bytes);
						reader.readString();
						reader.readInt();
						String name = reader.readString();
						if (name.equals("x")) {
							if (reader.available() > 0)
								CommonUtil.serverMode = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.versionCode = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.userName = reader.readString();
							if (reader.available() > 0)
								CommonUtil.accountToken = reader.readString();
							if (reader.available() > 0)
								CommonUtil.fontSizeLevel = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.encodeKey = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.timeZoneOffset = reader.readShort();
							if (reader.available() > 0)
								CommonUtil.lastQuery = reader.readString();
							if (reader.available() > 0)
								CommonUtil.invalidIndex = reader.readInt();
						} else {
							// In the older layout the version string holds encodeKey and the rest
							// follow a different order; timeZoneOffset is read as a short in both
							// layouts.
							CommonUtil.encodeKey = Integer.parseInt(name);
							if (reader.available() > 0)
								CommonUtil.fontSizeLevel = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.accountToken = reader.readString();
							if (reader.available() > 0)
								CommonUtil.userName = reader.readString();
							if (reader.available() > 0)
								CommonUtil.serverMode = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.versionCode = reader.readInt();
							if (reader.available() > 0)
								CommonUtil.timeZoneOffset = reader.readShort();
							if (reader.available() > 0)
								CommonUtil.lastQuery = reader.readString();
							if (reader.available() > 0)
								CommonUtil.invalidIndex = reader.readInt();
						}
						
						// Null strings become empty; a user name longer than 11 characters is cut
						// to its first 10, and a token longer than 6 to its first 5, so a
						// 7-character token keeps 5 and a 6-character one is unchanged.
						if (CommonUtil.userName == null)
							CommonUtil.userName="";
						else {
							if (CommonUtil.userName.length() > 11)
								CommonUtil.userName = CommonUtil.userName.substring(0, 10);
						}
						if (CommonUtil.accountToken == null)
							CommonUtil.accountToken="";
						else {
							if (CommonUtil.accountToken.length() > 6)
								CommonUtil.accountToken = CommonUtil.accountToken.substring(0, 5);
						}

						// The freshly read device id overrides the stored lastQuery when one is
						// available.
						String imei = getLastQuery();
						if (imei != null && imei.length() > 0)
							CommonUtil.lastQuery = imei;
						// With a user name and a lastQuery present, offset 0 becomes 1 and any
						// other value becomes 2; for example 1 becomes 2. Without a user name the
						// offset is left as read.
						if (CommonUtil.userName.length() > 0) {
							if (CommonUtil.lastQuery.length() > 0
									&& CommonUtil.timeZoneOffset == 0)
								CommonUtil.timeZoneOffset = 1;
							else if (CommonUtil.lastQuery.length() > 0)
								CommonUtil.timeZoneOffset = 2;
						}
						reader.close();
						result = true;
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				finally {
					closeDatabase();
				}
			}
			else
				closeDatabase();
		}
		return result;
	}

	/**
	 * Writes "Keys" only when minIndex is non-zero and isRefreshing is set, and "MySets" only when
	 * isLoadingMore is set; each flag is cleared after its record is saved. Always returns true,
	 * even when a write failed, and closes the helper.
	 */
	public final boolean saveKeysAndSets() {
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		
		if(CommonUtil.minIndex != 0 && CommonUtil.isRefreshing) {
			try {
				database.getStore().delete("Keys");
				ByteWriter writer = new ByteWriter();
				writer.write("Keys");
				writer.write(4 + writer.getBytes().length);
				writer.write("x");
				writer.write(CommonUtil.keyOk);
				writer.write(CommonUtil.keyBack);
				writer.write(CommonUtil.keyUp);
				writer.write(CommonUtil.keyDown);
				writer.write(CommonUtil.keyLeft);
				writer.write(CommonUtil.keyRight);
				writer.write(CommonUtil.offsetStep);
				writer.write(CommonUtil.offsetBack);
				writer.stream.close();
				database.getStore().save("Keys", writer.stream.toByteArray());
				writer.close();
				CommonUtil.isRefreshing = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if(CommonUtil.isLoadingMore) {
			try {
				database.getStore().delete("MySets");
				ByteWriter writer = new ByteWriter();
				writer.write("MySets");
				writer.write(4 + writer.getBytes().length);
				// Field order must match the "x" branch of loadMySets, including the constant 3
				// written here and again after scrollOffset.
				writer.write("x");
				writer.write(3);
				for(int i=0;i<30;i++)
					writer.write(CommonUtil.currentSizes[i]);
				writer.write(CommonUtil.textSizeLarge);
				writer.write(CommonUtil.lineWidth);
				writer.write(CommonUtil.borderWidth);
				// maxRows is clamped to 10 before writing when outside 5..999, so the shared value
				// is corrected too.
				if (CommonUtil.maxRows < 5 || CommonUtil.maxRows > 999)
					CommonUtil.maxRows = 10;
				writer.write(CommonUtil.maxRows);
				writer.write(BlockManager.mode);
				writer.write(CommonUtil.tickCount);
				writer.write(CommonUtil.cursorColumn);
				writer.write(CommonUtil.scrollOffset);
				writer.write(3);
				writer.write(CommonUtil.loadingState);
				writer.stream.close();
				database.getStore().save("MySets", writer.stream.toByteArray());
				writer.close();
				CommonUtil.isLoadingMore = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		closeDatabase();
		return true;
	}

	/**
	 * Writes the "Setting" record only when isQuerying is set, in the order read by the "x" branch
	 * of loadSettings. The flag is cleared only after the save succeeds; on an exception the
	 * method returns false.
	 */
	public final boolean saveSettings() {
		if (database == null)
			database = new StockDbHelper(this, "emstock.db", "estock");
		if (CommonUtil.isQuerying) {
			try {
				database.getStore().delete("Setting");
				ByteWriter writer = new ByteWriter();
				writer.write("Setting");
				writer.write(4 + writer.getBytes().length);
				writer.write("x");
				writer.write(CommonUtil.serverMode);
				writer.write(CommonUtil.versionCode);
				writer.write(CommonUtil.userName);
				writer.write(CommonUtil.accountToken);
				writer.write(CommonUtil.fontSizeLevel);
				writer.write(CommonUtil.encodeKey);
				writer.write(CommonUtil.timeZoneOffset);
				writer.write(CommonUtil.lastQuery);
				writer.write(CommonUtil.invalidIndex);
				writer.stream.close();
				database.getStore().save("Setting", writer.stream.toByteArray());
				CommonUtil.isQuerying = false;
				writer.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		closeDatabase();
		return true;
	}

	/**
	 * Calls saveSettings and discards its result.
	 */
	public final void saveSettingsQuietly() {
		if (saveSettings()) {
		}
	}

	/** The server accepted the login: the session is online and the settings are kept. */
	public final void onLoginSuccess() {
		// isDemo set to true makes onResume take its block-restoring branch when no item or
		// picture history is asked for. The save below writes only if isQuerying is set.
		CommonUtil.isDemo = true;
		saveSettingsQuietly();
	}

	/** Puts the watchlist back to its two default indexes and stores it. */
	public final void resetZxg() {
		CommonUtil.historyByName.removeAllElements();
		CommonUtil.historyByName.addElement(new FieldInfo(1, "上证指数"));
		CommonUtil.historyByName.addElement(new FieldInfo(1399001, "深证成指"));
		// Saved at once, in the reversed layout that loadStockList turns back into this order.
		saveStockList("ZXG", CommonUtil.historyByName);
	}

	/** Drops the signed-in account and its watchlist before another account logs in. */
	public final void clearAccount() {
		// These two fields reach storage only on a later saveSettings call with isQuerying set;
		// the watchlist is stored right away by resetZxg.
		CommonUtil.userName = "";
		CommonUtil.accountToken = "";
		resetZxg();
	}

	/** Stores the changed display and refresh settings and redraws the current block. */
	public final void applySettings() {
		// Setting isLoadingMore makes saveKeysAndSets write the "MySets" record; then the current
		// block recomputes its metrics and redraws.
		CommonUtil.isLoadingMore = true;
		saveKeysAndSets();
		if (BlockManager.instance.currentBlock != null) {
			BlockManager.instance.currentBlock.updateMetrics();
			BlockManager.instance.currentBlock.invalidate();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Calls onResume directly, so the block-selection logic runs again with the new
		// configuration.
		onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = true;
		// Window features must be requested before any content is set; the rest of the UI is built
		// later in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			AssetManager assets = getResources().getAssets();
			// The asset is read whole into a buffer sized by available(), line breaks removed, and
			// split on "=". With three or more parts, for example "800=b1=x", the first becomes
			// screenHeight, the second is prefixed into lastUrl, the third becomes companyName,
			// and a fourth, if present, the update URL. A missing asset is printed and defaults
			// stay.
			InputStream is = assets.open("conf.db");
			int len = is.available();
			byte[] buf = new byte[len];
			if (is.read(buf) > 0 && buf.length > 0) {
				String str = new String(buf);
				str = str.replace("\r\n", "");
				String[] values = str.split("=");
				if (values.length > 2) {
					CommonUtil.screenHeight = Integer.valueOf(values[0]);
					CommonUtil.lastUrl = "build：" + values[1];
					CommonUtil.companyName = values[2];
					if (values.length > 3)
						CommonUtil.updateDownloadUrl = values[3];
				} else if (values.length > 1) {
					CommonUtil.screenHeight = Integer.valueOf(values[0]);
					CommonUtil.lastUrl = "build：" + values[1];
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The manager is static, so it survives activity re-creation and is built only the first
		// time.
		if (blockManager == null)
			blockManager = new BlockManager();

		//初始化参数
		CommonUtil.isDemo = false;
		CommonUtil.resetDefaults();
		// Outside trial mode, stored data is loaded later by onResume's initData call.
		if(CommonUtil.isTrialMode)
			initData();
	}

	// 监听物理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is offered to the current block first; the exit dialog appears only when the
			// block does not consume it. With no current block the key is swallowed.
			if(blockManager.currentBlock != null && !blockManager.currentBlock.onKeyDown(keyCode, event))
				showExitDialog();
			break;
		case KeyEvent.KEYCODE_MENU:
			if (blockManager.currentBlock != null) {
				blockManager.currentBlock.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_SEARCH:
			// Search is mapped to a click on the current block's back image.
			if (blockManager.currentBlock != null && blockManager.currentBlock.backImage != null) {
				blockManager.currentBlock.backImage.performClick();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (blockManager.currentBlock != null) {
				blockManager.currentBlock.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (blockManager.currentBlock != null) {
				blockManager.currentBlock.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (blockManager.currentBlock != null) {
				blockManager.currentBlock.onKeyDown(keyCode, event);
			}
			break;
		default:
			// Digits, letters, delete, clear and enter go to the block's onKey; every other
			// unhandled key falls through to the default activity handling.
			if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) || keyCode == KeyEvent.KEYCODE_DEL
					|| keyCode == KeyEvent.KEYCODE_CLEAR || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (BlockManager.instance.currentBlock != null)
					BlockManager.instance.currentBlock.onKey(keyCode, event);
			} else
				result = false;
		}
		if (result) {
			return result;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Marks that the screen left the foreground; onResume clears the flag again.
		CommonUtil.pendingUpdate = true;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		CommonUtil.pendingUpdate = false;
		// With caching enabled in phone mode, resuming does nothing beyond clearing pendingUpdate.
		if(CommonUtil.enableCache) {
			if(CommonUtil.isPhoneMode)
				return;
		}
		
		String company = getIntent().getStringExtra("company");
		if (company != null) {
			CommonUtil.companyName = company;
		}
		String id = getIntent().getStringExtra("blockid");
		if (id != null && id.equals("R.layout.cstock_pichis")) {
			isPicHistory = true;
		} else
			isPicHistory = false;

		String indexId = getIntent().getStringExtra("goodsid");
		if (indexId == null || indexId.length()==0) {
			indexId = "0";
		}
		// A non-numeric "goodsid" extra makes this conversion throw.
		goodsId = new Integer(indexId);

		if (blockManager == null)
			blockManager = new BlockManager();

		// Restore branch: rebuild the screen from the last layout or the current block's tab index
		// when that is positive, copying state from the old block, which is then released.
		if (CommonUtil.isDemo && goodsId == 0 && !isPicHistory) {
			int layoutId = BlockManager.currentLayoutId;
			if (BlockManager.instance.currentBlock != null) {
				BlockManager.instance.currentBlock.hideLoading();
				final int id2 = BlockManager.instance.currentBlock.getTabIndex();
				if (id2 > 0)
					layoutId = id2;
			}
			CBlock block;
			boolean copied;
			if (layoutId > 0) {
				// In trial mode the current block is dropped first, so the new block copies from
				// null.
				if(CommonUtil.isTrialMode)
					BlockManager.instance.currentBlock = null;
				block = (CBlock) blockManager.inflateBlock(layoutId);
				copied = block.copyFrom(BlockManager.instance.currentBlock);
				if (BlockManager.instance.currentBlock != null) {
					BlockManager.instance.currentBlock.release();
					BlockManager.instance.currentBlock = null;
				}
			} else {
				block = BlockManager.instance.currentBlock;
				copied = false;
			}
			// If nothing was copied the block is released and the main menu shown; otherwise the
			// rebuilt block is shown as is.
			if (!copied) {
				block.release();
				block.showMainMenu();
			} else
				blockManager.showBlock(block);
			BlockManager.instance = blockManager;
			initialized = true;
			if (blockManager != null) {
				blockManager.startSync();
			}
		}
		else if (!CommonUtil.isDemo || goodsId != 0 || isPicHistory) {
			initData();
			
			// goodsId 0, or a non-zero id without picture history, both show the main cstock_view
			// layout and initialize its title panel.
			if (goodsId == 0) {
				blockManager.inflateBlock(R.layout.cstock_view);
				((CBlock)findViewById(R.id.TitlePanel)).init();
			} else {
				if (isPicHistory) {
					// For picture history the block is set up in a fixed order: flipper tabs, data
					// type from goodsId, init, menu bar, data load, background, then display. For
					// example goodsid "600" with that blockid shows history for data type 600.
					CBlockPicHis block = (CBlockPicHis) blockManager
							.inflateBlock(R.layout.cstock_pichis);
					block.viewMode = 0;
					CBlockFlipper flipper = (CBlockFlipper) block
							.findView(R.id.BlockFlipper);
					flipper.initTabs();
					flipper.refreshOnFlag(false);
					block.setBlockWithType(null, (byte) 2);
					block.setDataType(goodsId);
					block.init();
					block.initMenuBar();
					block.loadData();
					block.setBackgroundColor(CommonUtil.colorHeaderBg);
					blockManager.showBlock(block);
				} else {
					blockManager.inflateBlock(R.layout.cstock_view);
					((CBlock)findViewById(R.id.TitlePanel)).init();
				}
			}
		}
	}


	@Override
	public void onStop() {
		// Like finish, the current block is closed before the activity stops.
		if (BlockManager.instance.currentBlock != null)
			BlockManager.instance.currentBlock.close();
		super.onStop();
	}

}
