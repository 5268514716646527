/*
 * Keeps the user's saved brokers. It loads them from the store record "emstock_brokers", shows
 * them in a list with a six-character search box and an add button, and rewrites the record after
 * each change. setup always uses type 0 and sets cancelled, so getTypeCode reports 0 unless
 * copyFrom brings in another type. showAddDialog opens a CBlockTelOrder of type 2405 in a dialog,
 * with this block as its parent and the search text as extra. readData replaces the list from a
 * reply, saves it and posts a refresh to the UI thread.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * 券商列表(一级页面)
 */
public class CBlockTelOrderManager extends CBlock {
	protected String query = null;
	protected String suffix = null;
	protected String title;
	protected short orderType;
	/**
	 * When true, onLoad leaves the sub title bar untouched. Only copyFrom sets it in this class.
	 */
	protected boolean suppressTitle = false;

	// 加载过的券商
	protected Vector brokers = new Vector();

	// Views
	private ViewGroup contentView5 = null;
	private ListView brokerList = null;
	private ImageView searchButton = null;
	/**
	 * Length is capped at 6 in onHide. Its trimmed, upper-cased text becomes the add dialog's
	 * extra.
	 */
	EditText searchInput2 = null;
	protected AlertDialog dialog = null;

	// adapter
	private ArrayList brokerMaps = null;
	private TelOrderManagerListAdapter adapter = null;

	public CBlockTelOrderManager(Context context) {
		super(context);
	}

	public CBlockTelOrderManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads the same record and triple order (value1, value3, value2) that both classes write, so
	 * a format change must be made in both. Entries are appended. A parse exception is swallowed
	 * and keeps what was read.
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
					reader.readString();
					reader.readInt();
					int n = reader.readInt();
					if (n > 0) {
						for (int i = 0; i < n; i++) {
							TripleString broker = new TripleString();
							broker.value1 = reader.readString();
							broker.value3 = reader.readString();
							broker.value2 = reader.readString();
							brokers.add(broker);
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
	 * Does nothing until onHide has found the list view. Each row map holds the whole TripleString
	 * under "broker_obj"; the keys r_row1 and r_row2 passed to the adapter are not put into these
	 * maps.
	 */
	private void refreshList() {
		if (brokerList != null) {
			Vector<TripleString> brokers_temp = this.brokers;
			int len = brokers_temp.size();
			if(brokerMaps == null){
				brokerMaps = new ArrayList();
			}
			brokerMaps.clear();
			for (int i = 0; i < len; i++) {
				TripleString broker = (TripleString) brokers_temp.elementAt(i);
				HashMap map = new HashMap();
				map.put("broker_obj", broker);
				brokerMaps.add(map);
			}
			if (adapter == null) {
				adapter = new TelOrderManagerListAdapter(this, this.getContext(), brokerMaps,
						new String[] { "r_row1", "r_row2" }, new int[] {
								R.id.r_row1, R.id.r_row2 });
			}
			brokerList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	//将添加的证券保存到本地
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

	/**
	 * Any open dialog is dismissed and replaced. Example: typed " ab12 " becomes extra "AB12".
	 * extra is set after setup, and writeData then sends it after query and suffix. hideDialog
	 * next runs CBlock's loadData for the new block.
	 */
	protected final void showAddDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		String extra = "";
		if (this.searchInput2 != null) {
			extra = this.searchInput2.getText().toString().trim()
					.toUpperCase();
		}
		CBlockTelOrder list_block = new CBlockTelOrder(getContext());
		// Type 2405 with a null title makes the child show "券商列表". Its readData reads value1 and
		// value2 for each entry.
		list_block.setup(this, (short) 2405, null, null);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		list_block.setLayoutParams(params);
		list_block.setOrientation(LinearLayout.VERTICAL);
		dialog = new AlertDialog.Builder(CStock.instance)
				.setTitle("添加券商").setView(list_block).create();
		list_block.dialog = dialog;

		list_block.extra = extra;
		extra.length();
		list_block.hideDialog();
	}

	/**
	 * Rejects duplicates by value1 and value3 and returns 1. When the parent is a CBlockTelOrder
	 * the broker also goes into the parent's list and its result is returned. The local list,
	 * which holds the broker too, is refreshed and saved afterwards.
	 */
	public final int addBroker(TripleString broker) {
		// Stays 0 unless the parent is a CBlockTelOrder.
		int result = 0;
		for (int i = 0; i < brokers.size(); i++) {
			if (((TripleString) brokers.elementAt(i)).value1.compareTo(broker.value1) == 0
					&& ((TripleString) brokers.elementAt(i)).value3
							.compareTo(broker.value3) == 0) {
				return 1;
			}
		}
		// The parent's own duplicate check can return 1, and that value is returned, but the entry
		// is still added here.
		if (this.parentBlock instanceof CBlockTelOrder) {
			result = ((CBlockTelOrder) this.parentBlock).addBroker(broker);
		}
		if (brokers != null) {
			brokers.add(broker);
		}
		this.onHide();// 刷新界面
		saveBrokers();
		return result;
	}

	/**
	 * orderType is forced to 0, so cancelled is always set. The title is market, plus "-code" when
	 * code is non-empty: "X" and "1" give "X-1". A null market leaves the title null. Brokers load
	 * only into an empty list, so a repeated setup does not append the record twice.
	 */
	public final void setup(CBlock block, String market, String code) {
		this.titleText = "券商管理";
		this.parentBlock = block;
		this.orderType = 0;
		this.query = market;
		this.suffix = code;
		this.title = this.query;
		if (this.suffix != null && this.suffix.length() > 0)
			this.title = this.title + "-" + this.suffix;
		if (this.orderType == (short) 0)
			cancelled = true;// 不需要向服务器请求数据
		if (brokers != null && brokers.size() == 0) {
			loadBrokers();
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
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean copyFrom(CBlock block) {
		// Shares the source's brokers by reference. init then rebuilds the list rows.
		if (block instanceof CBlockTelOrderManager) {
			if (super.copyFrom(block)) {
				CBlockTelOrderManager rb = (CBlockTelOrderManager) block;
				this.title = rb.title;
				this.orderType = rb.orderType;
				this.query = rb.query;
				this.suffix = rb.suffix;
				this.suppressTitle = rb.suppressTitle;
				this.brokers = rb.brokers;
				this.init();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Each entry gets value1 and value2, both trimmed, and value3 only for type 2605, otherwise
	 * null. On success the list is replaced and saved. cancelled is set after an error reply as
	 * well. Always returns true.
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
					ts.value1 = CommonUtil.readString(stream).trim();
					ts.value2 = CommonUtil.readString(stream).trim();
					if (this.orderType == (short) 2605) {
						ts.value3 = CommonUtil.readString(stream).trim();
					}
					brokers.add(ts);
				}
				saveBrokers();
			} else
				this.handler.post(new TelOrderManagerMessageRunnable(this, content));

			this.cancelled = true;
			NetWorkthread.stopped = true;
		} catch (Exception ex) {
		}
		// Posted after the try block, so the list refreshes even when parsing threw.
		this.handler.post(new TelOrderManagerRefreshRunnable(this));
		return true;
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
		// Also finds the sub title bar on first use. A null title is passed through unchanged.
		if (!this.suppressTitle) {
			if (subTitleBar == null)
				this.subTitleBar = (CSubTitleBar) findView(R.id.subTitleBar);
			if (this.subTitleBar != null) {
				subTitleBar.setSelectedText(title);
			}
		}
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
		// The layout, search box and button listeners are set up once. The list view is looked up
		// on each call before refreshList rebuilds the rows.
		if (contentView5 == null) {
			Activity activity = (Activity) getContext();
			if (activity != null) {
				contentView5 = (ViewGroup) (activity
						.getLayoutInflater().inflate(
								cn.galvizo.emstock.R.layout.main_order_manager,
								null));
			}
			this.addView(contentView5);
		}

		if (contentView5 != null) {
			if (this.searchInput2 == null) {
				this.searchInput2 = (EditText) contentView5
						.findViewById(R.id.StockEdit);
				if (this.searchInput2 != null) {
					this.searchInput2
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									6) });
					this.searchInput2.setOnTouchListener(new TelOrderManagerTouchListener(this));
				}
			}
			if (this.searchButton == null) {
				searchButton = (ImageView) contentView5.findViewById(R.id.addBroker);
				if (searchButton != null)
					this.searchButton.setOnClickListener(new TelOrderManagerRefreshClickListener(this));
			}
			brokerList = (ListView) contentView5.findViewById(R.id.list);
			this.refreshList();
		}
	}

	@Override
	public final int getBlockType() {
		int type = 0;
		if (this.query != null)
			type += CommonUtil.getStringBytes(this.query);
		if (this.suffix != null)
			type += CommonUtil.getStringBytes(this.suffix);
		return type;
	}

	@Override
	public final short getTypeCode() {
		// Reports 0 once cancelled is set, which setup always does.
		return (this.cancelled) ? (short) 0 : this.orderType;
	}

	@Override
	public final void requestData() {
		this.onLoad();
		super.requestData();
	}

}
