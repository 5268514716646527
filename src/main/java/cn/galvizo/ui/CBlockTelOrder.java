/*
 * Shows a list of brokers, each a TripleString, either loaded from the local store record
 * "emstock_brokers" or read from a server reply, in a list view that is inflated on first use.
 * setup fixes orderType and title. For type 0 it loads the saved brokers and sets cancelled, so
 * getTypeCode reports 0. For other types, writeData builds the request from query, suffix and
 * extra, and readData fills brokers and posts the result to the UI thread through handler. onHide
 * rebuilds the list rows from brokers, and addBroker appends an entry, refreshes the rows and
 * rewrites the whole stored record.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DbStore;
import cn.galvizo.emstock.R;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockTelOrder extends CBlock {
	/**
	 * Set from setup's title argument. It is written first in the request and, when non-null, used
	 * as the displayed title.
	 */
	protected String query = null;
	protected String suffix = null;
	protected String extra = null;
	protected String title;

	/**
	 * Holds TripleString entries. value1 and value3 identify an entry in addBroker and are the two
	 * strings shown per row. copyFrom shares this Vector by reference.
	 */
	protected Vector brokers = new Vector();
	protected ArrayList brokerMaps = null;
	protected short orderType;

	protected TelOrderListAdapter adapter = null;

	// View
	private ViewGroup contentView4 = null;
	private ListView brokerList = null;
	protected AlertDialog dialog = null;

	protected TextView titleView10 = null;

	public CBlockTelOrder(Context context) {
		super(context);
	}

	public CBlockTelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The record is a name string, an int version, a count n, then n triples in the order value1,
	 * value3, value2, which is the order saveBrokers writes. Entries are appended without clearing
	 * brokers. Returns true only when a non-empty buffer was read to the end. A read exception is
	 * swallowed and keeps any entries already added.
	 */
	private boolean loadBrokers() {
		boolean result = false;
		if (DbStore.exists(CStock.instance, "emstock.db")) {
			DbStore store = DbStore.open(CStock.instance, "emstock.db", "estock");
			byte[] buffer = store.get("emstock_brokers");
			try {
				if (buffer != null && buffer.length > 0) {
					ByteReader reader = new ByteReader("emstock_brokers",
							buffer);
					// The stored name and version are read past without being checked.
					reader.readString();
					reader.readInt();
					int n = reader.readInt();
					if (n > 0) {
						for (int i = 0; i < n; i++) {
							TripleString ts = new TripleString();
							ts.value1 = reader.readString();
							ts.value3 = reader.readString();
							ts.value2 = reader.readString();
							brokers.add(ts);
						}
					}
					reader.close();
					result = true;
				}
			} catch (Exception e) {
			} finally {
				store.close();
			}
		}
		return result;
	}

	/**
	 * Replaces the sub title bar contents with one label and then clicks it, so
	 * TelOrderClickListener runs at once. Without a sub title bar it does nothing and returns
	 * false.
	 */
	public final boolean initTitleBar() {
		boolean flag = false;
		if (subTitleBar != null) {
			subTitleBar.clear();
			TextView txt = createLabelItem("我的券商");
			txt.setOnClickListener(new TelOrderClickListener(this));
			subTitleBar.addItem(txt);
			subTitleBar.setPadding(0, 1, 0, 1);
			subTitleBar.relayout();
			if (menuItemTrade != null) menuItemTrade.setSelected(true);
			txt.performClick();
			flag = true;
		}
		return flag;
	}

	/**
	 * Calls CBlock's loadData, bypassing this class's empty override, then dismisses the dialog if
	 * one was attached.
	 */
	public final void hideDialog() {
		super.loadData();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// 添加过的账户
	public final int addBroker(TripleString ts) {
		// compareTo needs non-null value1 and value3 in both entries. A match returns 1 and
		// changes nothing. Otherwise the entry is appended, the rows are rebuilt and the store is
		// rewritten, and 0 is returned.
		for (int i = 0; i < brokers.size(); i++) {
			if (((TripleString) brokers.elementAt(i)).value1.compareTo(ts.value1) == 0
					&& ((TripleString) brokers.elementAt(i)).value3
							.compareTo(ts.value3) == 0) {
				return 1;
			}
		}
		brokers.add(ts);
		this.onHide();// 刷新界面
		saveBrokers();
		return 0;
	}

	/**
	 * Example: type 0 with a null title and suffix "A" gives "我的券商-A". Any other type with a null
	 * title gives "券商列表".
	 */
	public final void setup(CBlock block, short type, String title,
			String suffix) {
		this.titleText = "委托交易";
		this.parentBlock = (block);
		this.orderType = type;
		this.query = title;
		this.suffix = suffix;
		if (query == null) {
			if (this.orderType == (short) 0) {
				this.title = "我的券商";
			} else {
				this.title = "券商列表";
			}
		} else {
			this.title = this.query;
		}
		if (suffix != null && suffix.length() > 0)
			this.title = this.title + "-" + suffix;
		// Type 0 lists only local data: the saved brokers are loaded and cancelled is set, so
		// getTypeCode returns 0.
		if (this.orderType == (short) 0) {
			// 本地加载过的券商账户
			loadBrokers();
			// 点击的是我的券商,不发请求,直接根据本地数据查询显示,如果发请求,显示是全部的券商信息
			cancelled = true;
		}
			
		loadingMessage = "正在下载...";
	}

	@Override
	public final void writeData(DataOutputStream stream) {
		try {
			if (this.query != null)
				CommonUtil.writeCharArray(stream, this.query);
			if (this.suffix != null)
				CommonUtil.writeCharArray(stream, this.suffix);
			if (this.extra != null)
				CommonUtil.writeCharArray(stream, this.extra);

			if (this.orderType == (short) 2703)
				stream.writeShort(1);
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean copyFrom(CBlock block) {
		// Takes over the source's brokers by reference, then init rebuilds the rows and
		// initTitleBar clicks the label again.
		if (block instanceof CBlockTelOrder) {
			if (super.copyFrom(block)) {
				CBlockTelOrder rb = (CBlockTelOrder) block;
				this.title = rb.title;
				this.orderType = rb.orderType;
				this.query = rb.query;
				this.suffix = rb.suffix;
				this.extra = rb.extra;
				this.brokers = rb.brokers;
				this.init();
				this.initTitleBar();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The reply is an int errno and a message, then, when errno is 0, a count followed by each
	 * entry. Each entry has value1, then value2 unless the type is 2703, then value3 for 2605 or
	 * 2703. Example: 2605 reads three strings, 2703 reads value1 and value3, and any other type
	 * reads value1 and value2 with value3 left null. Always returns true. A parse error keeps the
	 * partly filled list.
	 */
	@Override
	public final boolean readData(DataInputStream stream,
			NetworkThread NetWorkthread) {
		try {
			int errno = stream.readInt();
			String content = CommonUtil.readString(stream);

			if (errno == 0) {
				int nBroker = stream.readInt();

				brokers.clear();
				for (int i = 0; i < nBroker; i++) {
					TripleString ts = new TripleString();
					ts.value1 = CommonUtil.readString(stream);
					if (this.orderType != (short) 2703)
						ts.value2 = CommonUtil.readString(stream);
					if (this.orderType == (short) 2605
							|| this.orderType == (short) 2703)
						ts.value3 = CommonUtil.readString(stream);
					brokers.add(ts);
				}
				// From now on getTypeCode reports 0 instead of orderType.
				this.cancelled = true;
				this.handler.post(new TelOrderCountRunnable(this, nBroker));
			} else
				this.handler.post(new TelOrderMessageRunnable(this, content));

			NetWorkthread.stopped = true;
		} catch (Exception ex) {
		}
		return true;
	}

	// 将添加的券商保存到本地
	public final boolean saveBrokers() {
		DbStore store = DbStore.open(CStock.instance, "emstock.db", "estock");
		try {
			store.delete("emstock_brokers");
			byte[] dbdata;
			ByteWriter writer = new ByteWriter();
			writer.write("emstock_brokers");

			int version = 1;

			int nData = brokers.size();
			writer.write(version);
			writer.write(nData);

			int size = brokers.size();
			if (size > 0) {
				for (int k = 0; k < size; ++k) {
					TripleString ts = (TripleString) brokers.elementAt(k);
					writer.write(ts.value1);
					writer.write(ts.value3);
					writer.write(ts.value2);
				}

				writer.stream.close();
				dbdata = writer.stream.toByteArray();
				store.save("emstock_brokers", dbdata);
				writer.close();

				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			store.close();
		}
		return false;
	}

	public final void showAddPrompt() {
		// Prompts only for the local list (type 0) when it has no entries. The buttons are handled
		// by TelOrderRefreshListener and TelOrderCancelListener.
		if (this.orderType == (short) 0 && this.brokers.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("您还未添加过券商，是否添加券商?").setCancelable(false)
					.setPositiveButton("确定", new TelOrderRefreshListener(this))
					.setNegativeButton("取消", new TelOrderCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public final void init() {
		super.init();
		this.canGoBack();
		// 刷新列表界面
		this.onHide();
	}

	@Override
	public final void onLoad() {
		if (this.subTitleBar == null)
			this.subTitleBar = (CSubTitleBar) findView(R.id.subTitleBar);
		// Throws if title is null, so setup or copyFrom must run first. Inside a dialog the title
		// goes to the dialog; otherwise it selects the matching sub title bar text.
		title = title.replace(" ", "").trim();
		if (this.dialog == null && this.subTitleBar != null)
			this.subTitleBar.setSelectedText(title);
		else if (this.dialog != null)
			dialog.setTitle(title);
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final boolean initMenuBar() {
		boolean flag = super.initMenuBar();
		if (menuItemTrade != null)
			menuItemTrade.setPressed(true);
		return flag;
	}

	/*
	 * 刷新列表界面
	 */
	@Override
	public final void onHide() {
		// The cast needs an Activity context. The layout is inflated and added only once, then
		// reused.
		if (contentView4 == null) {
			Activity activity = (Activity) getContext();
			if (activity != null) {
				contentView4 = (ViewGroup) (activity
						.getLayoutInflater().inflate(
								cn.galvizo.emstock.R.layout.layout_order_list,
								null));
			}
			this.addView(contentView4);
		}

		if (contentView4 != null) {
			// The list view and its item listener are set up only once.
			if (brokerList == null) {
				brokerList = (ListView) contentView4.findViewById(R.id.broker_list);
				TelOrderItemClickListener itemListener = new TelOrderItemClickListener(this);
				brokerList.setOnItemClickListener(itemListener);
			}

			if (brokerList != null) {
				// 券商列表项
				@SuppressWarnings("unchecked")
				int size = brokers.size();
				if (brokerMaps == null) {
					brokerMaps = new ArrayList();
				} else {
					brokerMaps.clear();
				}
				// Each non-null entry becomes a map of r_row1 = trimmed value1 and r_row2 =
				// trimmed value3, with null strings shown as "". brokerMaps is cleared and
				// refilled in place, so an adapter created once keeps showing the current list.
				for (int i = 0; i < size; i++) {
					if (brokers.elementAt(i) == null)
						continue;
					HashMap map = new HashMap();
					String key1 = "";
					String key2 = "";
					if (((TripleString) brokers.elementAt(i)).value1 != null)
						key1 = ((TripleString) brokers.elementAt(i)).value1.trim();
					if (((TripleString) brokers.elementAt(i)).value3 != null)
						key2 = ((TripleString) brokers.elementAt(i)).value3.trim();
					map.put("r_row1", key1);
					map.put("r_row2", key2);
					brokerMaps.add(map);
				}

				if (adapter == null)
					adapter = new TelOrderListAdapter(this, this
							.getContext(), brokerMaps, new String[] {"r_row1",
							"r_row2" }, new int[] { R.id.r_row1, R.id.r_row2 });

				adapter.setLeftGravity();
				adapter.notifyDataSetChanged(); 
				brokerList.setAdapter(adapter);
			}
		}
	}

	@Override
	public final int getBlockType() {
		int type = 0;
		if (query != null)
			type += CommonUtil.getStringBytes(query);
		if (suffix != null)
			type += CommonUtil.getStringBytes(suffix);
		if (this.extra != null)
			type += CommonUtil.getStringBytes(this.extra);
		// Example: type 2703 with only query set gives query's byte count plus 2.
		if (this.orderType == (short) 2703)
			type += 2;
		return type;
	}

	@Override
	public final short getTypeCode() {
		return (this.cancelled) ? (short) 0 : this.orderType;
	}

	@Override
	public final void requestData() {
		// onLoad runs before the request so the title is set first.
		this.onLoad();
		super.requestData();
	}


}
