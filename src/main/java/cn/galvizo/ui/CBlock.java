/*
 * Serves as the base LinearLayout for screen blocks: it keeps session-wide state in static fields,
 * reads and writes the fixed binary records of the quote protocol, and gives subclasses shared
 * helpers for menus, dialogs, text cells and code entry. Data is fetched through loadData, which
 * calls requestData. That method checks connectivity, stops any earlier NetworkThread and starts a
 * new one whose block field points back at this block. readPushMessage, readLoginResponse and
 * readServerStatus parse server records and post their UI work as tasks to a block's handler, so
 * dialogs run on that handler's thread. getTypeCode, writeData, readData, onDataChanged,
 * drawContent and onPressDown are non-final hooks whose base versions return defaults or do
 * nothing. Static fields such as blockItems, searchInput and dialogShown are shared by every
 * block, so a change made by one block is seen by all the others.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.data.ByteWriter;
import cn.galvizo.data.DbStore;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.data.StockData;
import cn.galvizo.data.StockItem;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Each block owns its own handler, paint, dialogs and at most one active request. The static
 * fields below hold state that outlives any single block. Blocks here are obtained from
 * BlockManager.inflateBlock and cast to the expected subclass.
 */
public class CBlock extends LinearLayout {
	static protected int stateNormal = 1;
	static protected int stateLoading = 2;
	static protected int stateError = 3;
	static protected int stateNone = 0;
	
	/**
	 * Holds the last measured block height. updateMetrics overwrites it on every size change, and
	 * writeLoginInfo sends it as a short, so 355 is only the value before the first layout.
	 */
	static public int screenCode = 355;
	static public int blockWidth = 0;
	static public int modeFlag = 2;
	/**
	 * writeUpdateInfo sends this as a single byte, so only the low eight bits reach the server; 20
	 * fits without loss.
	 */
	static public int pageSize = 20;
	/**
	 * readPushMessage moves currentTime into lastTime before it reads the new server time. On the
	 * first record lastTime is still 0, so both are made equal and the first interval measures
	 * zero.
	 */
	static public int lastTime = 0;
	static public int currentTime = 0;
	static protected int lastCode = 0;
	
	/**
	 * readServerStatus sets hasPendingFlag whenever this is anything other than 0 or 1.
	 */
	static protected short bufferType = 0;
	/**
	 * Replaced by the value in a successful server status record and sent back by writeUpdateInfo.
	 */
	static protected int clientVersion = 0;
	
	/**
	 * handleServerMessage sets this after it handles a message. Once it is true, the generic
	 * notice dialog is no longer built for any block.
	 */
	static protected boolean dialogShown = false;
	static public boolean serverBusy = false;
	/**
	 * Starts from CommonUtil.address with a built-in default. The static block below swaps it when
	 * the test server is selected, and a successful server status record replaces it again.
	 */
	static public String serverAddress = CommonUtil.address("quote.server", "mobile.quotes.example:80");
	
	static {
		if (CommonUtil.useTestServer) {
			serverAddress = CommonUtil.address("quote.testServer", "203.0.113.22:8020");
		}
	}
	
	static public int sessionId = 0;
	static public int sessionFlags = 0;
	static public int sessionMode = 0;
	/**
	 * Holds the StockItem entries filled by readBlockList. nextScrollText cycles through them, and
	 * createInfoTitle hands them to a type-400 info title instead of fetching them again.
	 */
	static public Vector blockItems = new Vector();
	static protected int defaultColor = CommonUtil.colorWhite;
	static protected int menuSelection = 0;
	static public int lastSelection = 0;
	static protected int lastTabIndex = 0;
	static public FlagThread flagThread = null;
	
	/**
	 * Fallback ticker text. nextScrollText overwrites it with the name of the item it has just
	 * returned, so init can show the latest item when the ticker is not scrolling.
	 */
	static protected String defaultNotice = "示例操盘手，透视股市的X光，客服热线：400-000-0000。";
	/**
	 * Starts at -1 so that the first pre-increment in nextScrollText lands on item 0.
	 */
	static protected int selectedItemIndex = -1;
	static protected boolean hasPendingFlag = false;
	static public String imageTag = "eadimg";
	static protected Bitmap cachedBitmap = null;
	static protected int adVersion = 0;
	static protected int proxyType = -1;
	static protected int lastProxyType = -1;
	/**
	 * Holds the last code typed into the search box and is shared by all blocks. showSearchBox
	 * preloads it, while back presses and handleInput clear it.
	 */
	static protected String searchInput = "";
	
	/**
	 * The block's single network thread. stopRequest detaches and drops it, and requestData
	 * replaces it.
	 */
	protected NetworkThread request;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected CMenuBar menuBar = null;
	protected CTitleBar titleBar = null;
	protected CSubTitleBar subTitleBar = null;
	protected ProgressDialog progressDialog = null;
	/**
	 * Created on the thread that constructs the block; every post below runs its task on that
	 * thread's looper.
	 */
	protected Handler handler = new Handler();
	protected CScrollTextView scrollText = null;
	protected String loadingMessage = "正在请求数据...";
	protected AlertDialog alertDialog = null;
	protected AlertDialog searchDialog = null;
	
	/**
	 * Defaults used until updateMetrics reads the real width and font ascent after the first size
	 * change.
	 */
	public int viewWidth = 1270;
	public float textAscent = 26;
	
	public TextView titleView = null;
	public TextView subTitleView = null;
	public TextView priceView = null;
	public ImageView backImage = null;
	public ImageView refreshImage = null;
	
	/**
	 * Set by the two-argument constructor or by copyFrom. handleInput walks this chain to find a
	 * search or grid block, and showPicCurve passes it to the curve as its source.
	 */
	public CBlock parentBlock = null;
	public ViewGroup contentView = null;
	protected CBlock childBlock = null;
	protected boolean canRefresh = true;
	protected String titleText = "操盘手L2主力版";
	protected String defaultOkText = "确认";
	protected String defaultCancelText = "取消";
	
	public StockData dataModel = new StockData();
	protected boolean resultFlag = false;
	protected boolean loadingFlag = false;
	protected String emptyText = "";
	/**
	 * While this is true, requestData starts no request and loadData shows no loading indicator.
	 * cancelRequest, close and a missing network set it.
	 */
	public boolean cancelled = false;
	/**
	 * Forces requestData to start a thread even when getTypeCode() is 0; the request that uses it
	 * clears it.
	 */
	public boolean needsReload = false;
	public boolean hasData = false;
	/**
	 * Set once writeLoginData finishes, and cleared when a login response or server status record
	 * is read.
	 */
	public boolean needsRefresh = false;
	
	public boolean requestFinished = false;
	
	protected TimeoutThread blockListener = null;
	protected boolean ready = false;
	protected int retryCount = 0;
	
	protected RelativeLayout menuItemHome = null;
	protected RelativeLayout menuItemZxg = null;
	protected RelativeLayout menuItemMarket = null;
	protected RelativeLayout menuItemNews = null;
	protected RelativeLayout menuItemTrade = null;
	protected RelativeLayout menuItemSystem = null;
	/**
	 * Tab index stored by setLayoutId and returned by getTabIndex; -1 means no tab has been
	 * chosen.
	 */
	protected int selectedIndex = -1;
	
	protected boolean isRefreshing = false;
	protected boolean keepOpen = false;
	protected boolean isPopping = false;
	protected boolean isActive = true;
	
	/**
	 * editBox is the on-screen box from showEditBox and searchEditBox is the one inside the search
	 * dialog. onKey sends keys to editBox when it exists and to searchEditBox otherwise.
	 */
	protected ymEditBox editBox = null;
	protected ymEditBox searchEditBox = null;
	protected byte inputType = -1;
	
	protected PopupWindow popupWindow = null;
	protected int pendingIndex = -1;
	protected boolean checkedFlag = false;
	public boolean requestStopped = false;
	/**
	 * Fetched by the first requestData call and reused after that.
	 */
	private ConnectivityManager connectivityManager;

	private ProgressBar loadingBar;
	
	/**
	 * Used when the block is inflated from XML. contentView is looked up, but the id is not
	 * changed and parentBlock stays null.
	 */
	public CBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = (ViewGroup) findView(R.id.contentView);
	}
	
	/**
	 * The chained constructor already finds contentView and sets the root id; parentBlock is
	 * assigned only after it returns.
	 */
	public CBlock(Context context, CBlock parent) {
		this(context);
		this.parentBlock = parent;
		contentView = (ViewGroup) findView(R.id.contentView);
		setId(R.id.root);
	}

	public CBlock(Context context) {
		super(context);
		contentView = (ViewGroup) findView(R.id.contentView);
		setId(R.id.root);
	}
	
	public static void onCreateBlock() {
	}
	
	public static void onRecycleBlock() {
	}

	protected static void onInitData() {
	}
	
	public static short getRequestType1() {
		return 1;
	}
	
	public static short getRequestType2() {
		return 2;
	}
	
	public static short getRequestType101() {
		return 101;
	}
	
	public static short getRequestType3301() {
		return 3301;
	}
	
	// 先按用户名和查询串更新用户类型，再返回登录包头长度
	public static int getHeaderLength() {
		// Sets the user type. An 11-character name gives 1 when a query string exists and the type
		// is still 0, and 2 otherwise; any other name length gives 0. Calling this twice with the
		// same values moves an 11-character user from 1 to 2, because the second call no longer
		// sees 0.
		if (CommonUtil.userName.length() == 11) {
			if (CommonUtil.lastQuery.length() > 0 && CommonUtil.timeZoneOffset == 0) {
				CommonUtil.timeZoneOffset = 1;
			}
			else {
				CommonUtil.timeZoneOffset = 2;
			}
		}
		else {
			CommonUtil.timeZoneOffset = 0;
		}
		// The 26 fixed bytes match the fixed fields that writeLoginData emits: one short (2
		// bytes), the key and screen-height ints (8) and four trailing ints (16). The rest is the
		// byte count CommonUtil reports for each of the four variable fields, taken in the order
		// they are written.
		return (26 + CommonUtil.getStringBytes(CommonUtil.lastQuery)
					+ CommonUtil.getEncodedLength(CommonUtil.userName)
					+ CommonUtil.getStringBytes(CommonUtil.accountToken)
					+ CommonUtil.getStringBytes(CommonUtil.platform));
	}
	
	/**
	 * Sizes a dialog window relative to the screen. Its width is five-eighths of the screen width
	 * in screen mode 1 and half otherwise, and its height is three-fifths of the screen height. On
	 * a 1280 by 800 screen that gives 800 or 640 by 480. Callers here apply it after show(), once
	 * the window exists.
	 */
	protected static void setDialogLayout(Dialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0; 
		lp.y = 0;
		if (CStock.instance.getScreenMode() == 1) {
			lp.width = CStock.instance.getScreenWidth() * 5 / 8;
		}
		else {
			lp.width = CStock.instance.getScreenWidth() * 1 / 2;
		}
		lp.height = CStock.instance.getScreenHeight() * 3 / 5;
		lp.alpha = 0.99f;
		dialog.onWindowAttributesChanged(lp);
	}
	
	public static void drawDashedLine(Canvas canvas, float x1, float y1, float x2, float y2) {
		drawDashedLineColor(canvas, x1, y1, x2, y2, CommonUtil.colorShadow);
	}
	
	/**
	 * Strokes a one-pixel line from (x1,y1) to (x2,y2) as 5-pixel dashes with 5-pixel gaps,
	 * starting one pixel into the pattern. Each call makes a new Paint and Path, so nothing
	 * carries over between draws.
	 */
	public static void drawDashedLineColor(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
		Paint paint = new Paint(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5}, 1);
		path.computeBounds(new RectF(), false);
		paint.setPathEffect(effects);
		paint.setColor(color);  
		canvas.drawPath(path, paint);
		path.close();
	}
	
	/**
	 * Only hands the layout to BlockManager.showBlock; no styling is done here.
	 */
	protected static void applyTheme(ViewGroup layout) {
		BlockManager.instance.showBlock(layout);
	}
	
	/**
	 * TYPE_NULL stops the soft keyboard from opening for the field. A null field is ignored.
	 */
	public static void disableInput(final EditText editText) {
		if (editText != null) {
			editText.setInputType(InputType.TYPE_NULL);
		}
	}

	/**
	 * Removes the on-screen edit box from contentView and forgets it, so the next showEditBox call
	 * builds a fresh one.
	 */
	protected void reset() {
		if (editBox != null) {
			contentView.removeView(editBox);
			editBox = null;
		}
	}
	
	/**
	 * Only key-down events have any effect. Digit and letter key codes become characters by
	 * offset: KEYCODE_7 gives '0' + 7 = '7' and KEYCODE_B gives 'A' + 1 = 'B', so letters always
	 * arrive in upper case. Clear and Delete remove one character, Enter and the D-pad centre
	 * submit, and other keys are ignored. A null edit box makes every key do nothing.
	 */
	static public void handleKeyInput(final ymEditBox editBox, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyChar = -1;
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				keyChar = keyCode - KeyEvent.KEYCODE_0 + '0';
			}
			else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
				keyChar = keyCode - KeyEvent.KEYCODE_A + 'A';
			}
			if ((keyChar >= '0' && keyChar <= '9')
					|| (keyChar >= 'a' && keyChar <= 'z')
					|| (keyChar >= 'A' && keyChar <= 'Z')) {
				if (editBox != null) {
					editBox.appendText(new String(new char[]{(char) keyChar}));
				}
			}
			else if (keyCode == KeyEvent.KEYCODE_CLEAR
					|| keyCode == KeyEvent.KEYCODE_DEL) {
				if (editBox != null) {
					editBox.deleteChar();
				}
			}
			else if (keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (editBox != null) {
					editBox.submit();
				}
			}
		}
	}

	/**
	 * Reads one push record. It starts with a status byte. When bit 0 is set, it continues with an
	 * int mode, an int category, title and content strings, an int link type and, for link type 3,
	 * one more string that is read and dropped. The record then always ends with an int server
	 * time and an int data version. Any exception is printed and stops the parse.
	 */
	public static void readPushMessage(DataInputStream in) {
		try {
			byte status = in.readByte();
			if ((status & 1) != 0) {
				int mode = in.readInt();
				// A new mode is stored, and the shared data is marked for reloading through
				// isLoadingMore.
				if (BlockManager.mode != mode) {
					BlockManager.mode = mode;
					CommonUtil.isLoadingMore = true;
				}
				int categoryId = in.readInt();
				String title = CommonUtil.readString(in).trim();
				String content = CommonUtil.readString(in).trim();
				int linkType = in.readInt();
				if (linkType == 3) {
					CommonUtil.readString(in);
				}
				// The notice goes through the current block's handler so the dialog work runs on
				// that block's thread, not on the network reader.
				BlockManager.instance.currentBlock.handler.post(new ScheduledCallTask(title, content, categoryId));
			}
			lastTime = currentTime;
			currentTime = in.readInt();
			if (lastTime == 0) {
				lastTime = currentTime;
			}
			CBlock currentBlock = BlockManager.instance.currentBlock;
			if (BlockManager.instance.currentBlock != null) {
				// FlagCompareTask receives the block captured above, so a later change of
				// currentBlock does not redirect it.
				BlockManager.instance.currentBlock.handler.post(new FlagCompareTask(currentBlock));
			}
			int version = in.readInt();
			StockData.updateVersion(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a block-list record: a short category and a status byte. When bit 0 is set, the shared
	 * list is cleared and rebuilt from an int version, a short count and, for each item, a long
	 * id, an int flag and three strings. When bit 0 is clear, the old list is kept. Exceptions are
	 * swallowed, so a cut-off record can leave the list partly filled.
	 */
	public static void readBlockList(DataInputStream in) {
		int count;
		StockItem item;
		try {
			short category = in.readShort();
			byte status = in.readByte();
			if ((status & 1) != 0) {
				blockItems.removeAllElements();
				int version = in.readInt();
				// A version that differs from BlockManager.state is stored and flags a reload, the
				// same way readPushMessage handles a new mode.
				if (BlockManager.state != version) {
					BlockManager.state = version;
					CommonUtil.isLoadingMore = true;
				}
				// A zero or negative count leaves the list empty.
				count = in.readShort();
				long id;
				int flag;
				String name;
				String extra;
				String text;
				for (int i = 0; i < count; i++) {
					id = in.readLong();
					flag = in.readInt();
					name = CommonUtil.readString(in);
					extra = CommonUtil.readString(in);
					text = CommonUtil.readString(in);
					// The first string, trimmed, becomes the item name. The third string, with
					// "..." appended, becomes its text, and the second is kept as remark.
					item = new StockItem(category, 0, id, flag, name.trim(), text + "...", false);
					item.remark = extra;
					blockItems.addElement(item);
				}
				// Both selections go back to the first item because the list has been replaced.
				lastSelection = 0;
				menuSelection = 0;
			}
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Keeps the caller's StockData object itself, so after copyFrom the source block and this
	 * block share one instance. reset() is skipped for null, but onDataChanged still runs.
	 */
	protected void setDataModel(StockData input) {
		dataModel = input;
		if (dataModel != null) {
			dataModel.reset();
		}
		onDataChanged();
	}
	
	/**
	 * Writes an 8-byte heartbeat: the int 207 followed by the int 0. readLoginResponse treats a
	 * reply id of 207 as the login answer.
	 */
	public static void writeHeartbeat(DataOutputStream out) {
		try {
			out.writeInt(207);
			out.writeInt(0);
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Reads an ad-image header: an int version, two shorts that are skipped, then an int payload
	 * length. The payload is read and saved only when the version differs from adVersion and the
	 * length is positive. The stored record holds the table name, the version, the length, a start
	 * offset and the image bytes. Returns true once the header is handled, and false if anything
	 * throws.
	 */
	public static boolean readAdImage(DataInputStream in) {
		boolean status = false;
		try {
			int version = in.readInt();
			in.readShort();
			in.readShort();
			int length = in.readInt();
			if (CBlock.adVersion != version) {
				if (length > 0) {
					DbStore db = DbStore.open(CStock.instance, "emstock.db", imageTag);
					db.createTable("adimgdata");
					
					ByteWriter bufferStream;
					byte[] bit = readBytes(in, length);
					bufferStream = new ByteWriter();
					bufferStream = new ByteWriter();
					bufferStream.write("adimgdata");
					bufferStream.write(version);
					bufferStream.write(length);
					// The start offset is the byte count written so far plus 4, taken before this
					// int itself is written.
					bufferStream.write(bufferStream.getBytes().length + 4);
					bufferStream.write(bit);  // 图片二进制数据
					bufferStream.stream.close();
					db.save("adimgdata", bufferStream.stream.toByteArray());//保存数据
					db.close();
					bufferStream.close();
				}
			}
			status = true;
		}
		catch(Exception ex) {
		}
		return status;
	}

	/**
	 * Reads exactly length bytes through a chunk of at most 8192 bytes; a length of 20000 arrives
	 * in reads of 8192, 8192 and 3616. readFully throws EOFException when the stream ends early,
	 * so a short payload fails instead of returning fewer bytes. A length of 0 returns an empty
	 * array, and a negative length throws when the chunk array is created.
	 */
	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int count = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, count);
			buffer.write(chunk, 0, count);
			remaining -= count;
		}
		return buffer.toByteArray();
	}

	/**
	 * Gives this block the source's parent and data model. If the source had its search dialog
	 * open, that dialog is closed and a new one opens on this block. Returns false only for a null
	 * source.
	 */
	public boolean copyFrom(CBlock source) {
		boolean status = true;
		if (source == null) {
			status = false;
		}
		else {
			parentBlock = source.parentBlock;
			setDataModel(source.dataModel);
			if (source.searchDialog != null) {
				source.searchDialog.dismiss();
				source.searchDialog = null;
				showSearchBox();
			}
		}
		return status;
	}
	
	protected static View createView(int id) {
		return BlockManager.instance.inflateBlock(id);
	}
	
	/**
	 * Writes the 4 bytes that getVersionLength reports.
	 */
	static public void writeVersion(DataOutputStream outputStream) {
		try {
			outputStream.writeInt(BlockManager.mode);
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Writes an int state, a byte page size and an int client version, which are the 9 bytes
	 * getUpdateInfoLength reports.
	 */
	public static void writeUpdateInfo(DataOutputStream out) {
		try {
			out.writeInt(BlockManager.state);
			out.writeByte((byte) pageSize);
			out.writeInt(clientVersion);
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Writes a short 0, the int adVersion, then the width and screenCode as shorts. These are the
	 * 10 fixed bytes counted in getLoginInfoLength. It then writes the query string when there is
	 * no user name, or the encoded user name otherwise. The width comes from the current block
	 * when one exists, and from the screen otherwise.
	 */
	public static void writeLoginInfo(DataOutputStream out) {
		try {
			out.writeShort(0);
			out.writeInt(adVersion);
			out.writeShort((short) ((BlockManager.instance.currentBlock != null)? BlockManager.instance.currentBlock.viewWidth : CStock.instance.getScreenWidth()));
			out.writeShort((short) screenCode);
			if (CommonUtil.userName == null || CommonUtil.userName.length() == 0) {
				CommonUtil.writeCharArray(out, CommonUtil.lastQuery);
			}
			else {
				CommonUtil.writeEncodedString(out, CommonUtil.userName);
			}
		}
		catch (Exception ex) {}
	}
	

	/**
	 * The inflated root must be a CBlockList or the cast throws; the list is shown before it is
	 * returned.
	 */
	protected static CBlockList createBlockList() {
		CBlockList blockList = (CBlockList) BlockManager.instance.inflateBlock(R.layout.blocklist);
		BlockManager.instance.showBlock(blockList);
		return blockList;
	}
	
	protected static CBlockListInfo createBlockListInfo() {
		CBlockListInfo blockList = (CBlockListInfo) BlockManager.instance.inflateBlock(R.layout.blocklistinfo);
		BlockManager.instance.showBlock(blockList);
		return blockList;
	}
	
	public static int getPacketCodeEight() {
		return 8;
	}
	
	/**
	 * Steps round-robin through blockItems: with three items, successive calls move the index from
	 * -1 to 0, 1, 2 and back to 0. A null or empty list returns defaultNotice unchanged. The
	 * returned name also becomes the new defaultNotice.
	 */
	public static String nextScrollText() {
		String message = defaultNotice;
		if (blockItems == null) {
			return message;
		}
		int count = blockItems.size();
		if (count == 0) {
			return message;
		}
		if (++selectedItemIndex >= count || selectedItemIndex < 0) {
			selectedItemIndex = 0;
		}
		message = ((StockItem) blockItems.elementAt(selectedItemIndex)).displayName;

		int index = selectedItemIndex;
		if (index >= count || index < 0) {
			index = 0;
		}
		defaultNotice = ((StockItem) blockItems.elementAt(index)).displayName;
		return message;
	}

	public static int getUpdateInfoLength() {
		return 9;
	}
	
	public static int getVersionLength() {
		return 4;
	}
	
	/**
	 * Must stay in step with writeLoginInfo. The same null-or-empty user-name test chooses which
	 * string is counted, and the 10 fixed bytes are added to it.
	 */
	public static int getLoginInfoLength() {
		if (CommonUtil.userName != null && CommonUtil.userName.length() != 0) {
			return (CommonUtil.getEncodedLength(CommonUtil.userName) + 10);
		}
		return (CommonUtil.getStringBytes(CommonUtil.lastQuery) + 10);
	}
	
	/**
	 * Marks the block cancelled and posts a NetworkErrorTask, so the error handling runs on the
	 * handler's thread.
	 */
	public final void cancelRequest() {
		cancelled = true;
		if (handler != null) {
			handler.post(new NetworkErrorTask(this));
		}
	}
	
	/**
	 * Posts a ProxyDialogShower for this block to the handler instead of running it on the
	 * caller's thread.
	 */
	public void postRefresh() {
		handler.post(new ProxyDialogShower(this));
	}
	
	protected boolean isBackHandled() {
		return false;
	}
	
	public void hideLoading() {
		hideProgress(true);
		reset();
	}
	
	/**
	 * Tears the block down. clearState already stops the request through hideLoading, so the later
	 * hideProgress and stopRequest calls find nothing left, because each checks for null first.
	 * The menu bar is reset and dropped, so init would look it up again.
	 */
	public void release() {
		clearState();
		if (menuBar != null) {
			menuBar.reset();
			menuBar = null;
		}
		hideProgress(true);
		stopRequest();
	}

	/**
	 * Hides the progress dialog without stopping the network thread. It also marks the block
	 * cancelled, so later loads start nothing.
	 */
	public void close() {
		cancelled = true;
		hideProgress(false);
		if (handler != null) {
			handler.post(null);
			handler.handleMessage (null);
		}
	}

	/**
	 * Repeats the constructor lookups. Call it after the block's layout is in place so that
	 * contentView can be found.
	 */
	public final void bindViews() {
		contentView = (ViewGroup) findView(R.id.contentView);
		setId(R.id.root);
	}
	
	public View getParentView() {
		return ((View) getParent());
    }

	/**
	 * Outside demo mode this returns false without showing anything, because result is assigned
	 * only inside the demo branch. In demo mode it returns true when login succeeded and a user
	 * name is set. Otherwise it shows a register or login prompt with three buttons and returns
	 * false.
	 */
	public final boolean checkRegistered() {
		boolean status = true;
		boolean result = false;
		if (CommonUtil.isDemo){
			if (!CommonUtil.loginSucceeded || CommonUtil.userName == null || CommonUtil.userName.length() <= 0) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage("如果您不是注册用户，请先注册，或用已经注册的手机号和密码登录！")
				.setTitle("温馨提示")
				.setCancelable(true)
				.setPositiveButton("注册", new MemoDialogClickListener(this));
				builder.setNegativeButton("取消", new DismissDialogClickListener(this));
				builder.setNeutralButton("登录", new LoginDialogClickListener(this));

				builder.create().show();
				status = false;
			}
			result = status;
		}
		return result;
	}
	
	/**
	 * Proceeds only when checkRegistered returns true. In debug mode it sends trade command 0 with
	 * the current data model; otherwise it sets up a BlockMemo with -1, 201 and an empty string
	 * and tells it to load.
	 */
	public void showMemoOrRegister() {
		if (checkRegistered()) {
			if (CommonUtil.debugMode) {
				CStock.instance.sendTradeCommand((byte)0, dataModel);
			}
			else {
				CBlockMemo blockMemo = new BlockMemo(this, getContext());
				blockMemo.setData(this, -1, 201, "");
				blockMemo.loadData();
			}
		}
	}
	
	/**
	 * Shows a non-cancelable message with one button and sizes it after show(). A
	 * ClearInputOnDismissListener runs whenever the dialog closes. The dialog is returned so
	 * callers can dismiss it.
	 */
	public final AlertDialog showAlert(String infoText, String okText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(infoText)
		.setCancelable(false)
		.setPositiveButton(okText, new NoOpClickListener(this));
		AlertDialog alert = builder.create();
		alert.setOnDismissListener(new ClearInputOnDismissListener(this));
		alert.show();
		setDialogLayout(alert);
		return alert;
	}
	
	public final AlertDialog showAlertWithTitle(String titleText, String infoText, String okText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(infoText)
		.setTitle(titleText)
		.setCancelable(false)
		.setPositiveButton(okText, new DialogDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		setDialogLayout(alert);
		return alert;
	}
	
	/**
	 * Builds one menu cell with an icon and a label and adds it to the menu bar; weight 1 makes
	 * the cells share the bar's width equally. The icon's view id is its drawable id. The icon
	 * sits above the label in screen mode 1 and beside it otherwise. Returns null when there is no
	 * menu bar; initMenuBar calls this only after menuBar has been found.
	 */
	protected final RelativeLayout createMenuItem(int imageId, String labelText) {
		RelativeLayout menuItem = null;
		if (this.menuBar != null) {
			CMenuBar menuBar = this.menuBar;
			Context context = getContext();
			menuItem = new RelativeLayout(context, null, R.attr.padAddStyle);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER;
			params.leftMargin = 1;
			params.topMargin = 1;
			params.rightMargin = 1;
			params.bottomMargin = 2;
			menuItem.setLayoutParams(params);
			LinearLayout itemLayout = new LinearLayout(context);
			if (CStock.instance.getScreenMode() == 1) {
				itemLayout.setOrientation(LinearLayout.VERTICAL);
			}
			else {
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageView imageView = new ImageView(context);
			itemLayout.addView(imageView);
			imageView.setId(imageId);
			imageView.setImageResource(imageId);
			LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(imageParams);
			// The label is inflated from a layout so that it picks up that layout's styling. The
			// context must be an Activity for this cast.
			TextView labelView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.menu_item_label, null);
			itemLayout.addView(labelView);
			labelView.setText(labelText);
			labelView.setTextSize(13);
			LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.gravity = Gravity.CENTER;
			labelView.setLayoutParams(labelParams);
			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			itemParams.topMargin = 5;
			itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			itemLayout.setLayoutParams(itemParams);
			menuItem.addView(itemLayout);
			menuBar.addMenu(menuItem);
		}
		return menuItem;
	}
	
	/**
	 * Makes a centred white text cell that shares the row width through weight 1. The text size is
	 * 13 in screen mode 1 and CommonUtil.textSizeLarge otherwise.
	 */
	protected final TextView createTextItem(CharSequence labelText) {
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.TOP;
		params.topMargin = 1;
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.bottomMargin = 1;
		TextView labelText2 = new TextView(this.getContext());
		labelText2.setLayoutParams(params);
		labelText2.setGravity(Gravity.CENTER);
		if (CStock.instance.getScreenMode() == 1) {
			labelText2.setTextSize(13);
		}
		else {
			labelText2.setTextSize(CommonUtil.textSizeLarge);
		}
		labelText2.setTextColor(CommonUtil.colorWhite);
		labelText2.setText(labelText);
		labelText2.setPadding(0, 1, 0, 1);
		return labelText2;
	}
	
	/**
	 * Opens an info title for the first title and the first type only. typeText is followed by
	 * "->" when it is non-empty. Returns null when either array is null.
	 */
	protected final CBlock createInfoTitle(String typeText, String[] titles, short[] types) {
		if (titles != null && types != null && titles.length >= 0 && types.length >= 0) {
			if (typeText.length() > 0) {
				typeText += "->";
			}
			
			CBlockInfoTitle infoTitle = ((CBlockInfoTitle) BlockManager.instance.inflateBlock(R.layout.blockinfotitle));
			infoTitle.setup(this, typeText + titles[0], types[0]);
			// For type 400, when a list is already in memory, the title gets that list and is
			// marked cancelled so its own requestData starts no fetch.
			if (types[0] == 400 && blockItems.size() > 0) {
				infoTitle.setItems(blockItems);
				infoTitle.cancelled = true;
				infoTitle.loadingFlag = false;
			}
			BlockManager.instance.showBlock(infoTitle);
			return infoTitle;
		}
		return null;
	}
	
	/**
	 * Can run more than once. The handler, menu bar and title bars are looked up only when
	 * missing, while the loading bar, content view, title, back and refresh images and the ticker
	 * are looked up on every call.
	 */
	public void init() {
		if (handler == null) {
			handler = new Handler();
		}
		if (menuBar == null) {
			menuBar = (CMenuBar) findView(R.id.menuBar);
			initMenuBar();
		}
		if (titleBar == null) {
			titleBar = (CTitleBar) findView(R.id.titleBar);
		}
		if (subTitleBar == null) {
			subTitleBar = (CSubTitleBar) findView(R.id.subTitleBar);
		}
		
		loadingBar	= (ProgressBar) findView(R.id.loadingBar);
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		contentView = (ViewGroup) findView(R.id.contentView);
		titleView = (TextView) findView(R.id.title);
		
		backImage = (ImageView)findView(R.id.imgBack);
		if(backImage != null ){
			backImage.setOnClickListener(new BlockClickListener(this));
		}
		refreshImage = (ImageView)findView(R.id.imgRefresh);
		if(refreshImage != null ){
			refreshImage.setOnClickListener(new BlockClickListener4(this));
		}
		paint.setTextSize(13);
		// The shared default text height is the font's bottom minus its top at size 13. paint
		// keeps size 13 until updateMetrics switches it to textSizeLarge.
		CommonUtil.textSizeDefault = (paint.getFontMetrics().bottom - paint.getFontMetrics().top) ;
		scrollText = (CScrollTextView) findView(R.id.scroll);
		if (scrollText != null) {
			// A ticker that is already scrolling moves on to the next item; otherwise it shows the
			// current notice.
			if (scrollText.scrolling) {
				scrollText.setText(CBlock.nextScrollText());
			}
			else {
				scrollText.setText(CBlock.defaultNotice);
			}
			scrollText.setTextSize(16);
			scrollText.setBackgroundColor(CommonUtil.colorHeaderBg);
			scrollText.prepare(((Activity) getContext()).getWindowManager());
			scrollText.startScrolling();
			scrollText.setFocusable(false);
			scrollText.setOnClickListener(new ColumnClickListener(this));
		}
	}
	
	/**
	 * Runs only while NetworkThread.enabled is true. requestData may set cancelled when there is
	 * no network, and then no loading indicator appears. showLoading only reveals the inline
	 * loading bar, and the dialog branch acts only when a progressDialog has been assigned.
	 */
	public void loadData() {
		if (NetworkThread.enabled) {
			requestData();
			if (!cancelled) {
				if (progressDialog == null) {
					showLoading();
				}
				if (progressDialog != null) {
					progressDialog.setMessage(loadingMessage);
					progressDialog.show();
				}
			}
		}
	}
	
	public void onLoad() {
		
	}
	
	public void onHide() {
	}
	
	/**
	 * cachedBitmap is static, so clearing one block drops the cached image for every block.
	 */
	public void clearState() {
		hideLoading();
		if (scrollText != null) {
			scrollText.stopScrolling();
		}
		if (alertDialog != null) {
			alertDialog.cancel();
			alertDialog = null;
		}
		cachedBitmap = null;
	}
	
	/**
	 * Searches in this order: this view's own tree, then contentView's subtree, then the whole
	 * Activity window. A hit in contentView's subtree is returned only if it is not contentView
	 * itself. During construction contentView is still null, so lookups go from this view straight
	 * to the Activity.
	 */
	public final View findView(int viewId) {
		View view = null;
		view = findViewById(viewId);
		if (view == null) {
			if (contentView != null) {
				view = contentView.findViewById(viewId);
				if (view != null && view != contentView) {
					return view;
				}
			}
			if (getContext() instanceof Activity) {
				view = ((Activity) getContext()).findViewById(viewId);
			}
		}
		return view;
	}
	
	public final void setLayoutId(int index) {
		selectedIndex = index;
	}
	
	/**
	 * While the search dialog is showing, Back closes it and the key goes no further. When there
	 * is no search dialog, any key first opens one and is then passed on, so typing 6 on a plain
	 * block opens the search box already holding "6". Keys go to the on-screen edit box when there
	 * is one, and to the search box otherwise.
	 */
	public final void onKey(int keyCode, KeyEvent event) {
		if (searchDialog != null && (searchDialog.isShowing() || keyCode == KeyEvent.KEYCODE_BACK)) {
			if (keyCode == KeyEvent.KEYCODE_BACK && searchDialog != null && searchDialog.isShowing()) {
				searchDialog.dismiss();
				searchDialog = null;
				return;
			}
		}
		else {
			showSearchBox();
		}
		if (editBox != null) {
			handleKeyInput(editBox, keyCode, event);
		}
		else {
			handleKeyInput(searchEditBox, keyCode, event);
		}
	}
	
	protected void drawContent(Canvas canvas) {}
	
	/**
	 * Goes through updateZxg with an empty name, so a favourite added this way is stored without a
	 * name.
	 */
	protected final boolean selectMenuItemByCode(int code, short stockType) {
		boolean status = updateZxg(code, "", stockType);
		
		return status;
	}
	
	
	
	/**
	 * Edits the local favourites list, and only for users who have no user name. Returns false
	 * only for code 0, and true otherwise, including when nothing changed.
	 */
	protected final boolean updateZxg(int code, String name, short stockType) {
		
		if (code == 0) {
			return false;
		}
		
		if (CommonUtil.userName == null || CommonUtil.userName.length() == 0) {
			Integer c_code = new Integer(code);
			String code_str = "";
			// Codes above 1000000 are shown by their last six digits, zero-padded: 1600000 is
			// shown as 600000.
			if (c_code>1000000) {
				code_str = CommonUtil.padNumber(c_code % 1000000,6);
			}
			else{
				code_str = ""+c_code;
			}
			Vector<FieldInfo> favorites = CommonUtil.historyByName;
			int index = CommonUtil.findIndexByCode(favorites, code);
			
			// stockType 1 adds a code that is not listed yet, and stockType 2 removes one that is.
			// Any other combination changes nothing, but the list is still saved below.
			if (index < 0 && 1 == stockType) {
				
				FieldInfo info = new FieldInfo(c_code, name);
				favorites.addElement(info);
				
				if(BlockManager.instance.menuBlock != null){
					if(BlockManager.instance.menuBlock.gridTop != null){
						BlockManager.instance.menuBlock.gridTop.onDataChanged();
						BlockManager.instance.menuBlock.gridTop.onHide();
					}
				}
				//添加提示
				if (CommonUtil.userName == null || CommonUtil.userName.length() == 0) {
					Toast toast = Toast.makeText(getContext(), "添加"+code_str+"自选成功", 2000);
					int[] position = new int[2];
					// The toast is offset by this block's position on screen.
					getLocationOnScreen(position);
					toast.setGravity(Gravity.CENTER, position[0], position[1]);
					toast.show();
				}
			}
			else if (index >= 0 && 2 == stockType) {
				favorites.removeElementAt(index);
				if(BlockManager.instance.menuBlock != null){
					if(BlockManager.instance.menuBlock.gridTop != null){
						BlockManager.instance.menuBlock.gridTop.onDataChanged();
						BlockManager.instance.menuBlock.gridTop.onHide();
					}
				}
				//删除提示
				if (CommonUtil.userName == null || CommonUtil.userName.length() == 0) {
					Toast toast = Toast.makeText(getContext(), "删除"+code_str+"自选成功", 2000);
					int[] position = new int[2];
					getLocationOnScreen(position);
					toast.setGravity(Gravity.CENTER, position[0], position[1]);
					toast.show();
				}
			}
			// The list is saved under the key "ZXG" by every call that gets this far.
			CStock.instance.saveStockList("ZXG", favorites);
		}
		
		return true;
	}
	
	/**
	 * Opens the server-side add screen only for an 11-character user name with a non-zero user
	 * type; every other case returns at once. The result is always true.
	 */
	protected final boolean addToZxg(int code, short stockType) {
		if (CommonUtil.userName == null || CommonUtil.userName.length() != 11 || CommonUtil.timeZoneOffset == 0) {
			return true;
		}
		
		CBlockAddZXG addZXG = new CBlockAddZXG(getContext());
		addZXG.startOperation(this, stockType, code);
		addZXG.showStatusDialog();
		
		return true;
	}
	
	/**
	 * Reads an int reply id. Only 207 carries the two strings and sets status 1. The welcome text
	 * is built only when both strings are non-empty; otherwise the message is empty. needsRefresh
	 * is cleared and the thread is told to stop. A ServerMessageTask is posted even after an
	 * exception, in that case with a null message and status 0. Always returns true.
	 */
	public final boolean readLoginResponse(DataInputStream inputStream, NetworkThread request) {
		int status = 0;
		String message = null;
		String csMobile = null;
		try {
			int id = inputStream.readInt();
			if (id == 207) {
				String mobile = CommonUtil.readString(inputStream);
				String serverText = CommonUtil.readString(inputStream);
				csMobile = mobile;
				if (csMobile.length() == 0 || serverText.length() == 0) {
					message = "";
				}
				else {
					message = "欢迎使用操盘手Android平台Pad主力版软件，如果您还未注册，请手动编辑短信内容A发送到"
						+ csMobile
						+ "或"
						+ serverText
						+ "（不收取服务费,只收取基本通信费，由运营商收取）， " + "获取密码后，您可用手机号和密码进行登录。";
				}
				status = 1;
			}
			needsRefresh = false;
			request.stopped = true;
		} catch (Exception exception) {
		}
		handler.post(new ServerMessageTask(this, message, (short) status, csMobile));
		return true;
	}
	
	/**
	 * Marks the block stopped and cuts the link both ways. The thread gets its stopped flag and
	 * loses its block reference, and the block forgets the thread. The thread itself is not
	 * interrupted.
	 */
	public void stopRequest() {
		requestStopped = true;
		if (request != null) {
			request.stopped = true;
			request.block = null;
			request = null;
		}
	}
	
	/**
	 * Treats the network as missing when CommonUtil.isOffline is set, when there is no active
	 * network, or when the active network is not available.
	 */
	public void requestData() {
		boolean netNotFound = false;
		if (CommonUtil.isOffline) {
			netNotFound = true;
		}
		else {
			if (connectivityManager == null) {
				connectivityManager= (ConnectivityManager)CStock.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			if (connectivityManager.getActiveNetworkInfo() != null) {
				if(!(connectivityManager.getActiveNetworkInfo().isAvailable())) {
					netNotFound = true;
				}
				else {
					netNotFound = false;
				}
			}
			else if(connectivityManager.getActiveNetworkInfo() == null) {
				netNotFound = true;
			}
			else {
				netNotFound = false;
			}
		}
		// A missing network shows a toast and sets cancelled. The flag stays set here, so later
		// calls also skip the request until another path clears it.
		if(netNotFound) {
			Toast.makeText(this.getContext(), "无法请求数据,请重新设置网络...", Toast.LENGTH_LONG).show();
			cancelled = true;
		}
		if (!cancelled) {
			// Any earlier thread is stopped first, so a block never has two requests running. A
			// new thread starts only when needsReload is set or the block reports a non-zero type
			// code.
			stopRequest();
			requestStopped = false;
			if (needsReload || getTypeCode() != 0) {
				needsReload = false;
				request = new NetworkThread();
				request.block = this;
				request.start();
			}
		}
	}
	
	/**
	 * Writes the login body in this order: a short user type, the int key, the query string, the
	 * encoded user name, the token, the int screen height, the platform string and four fixed
	 * ints. The fixed part is the 26 bytes counted in getHeaderLength.
	 */
	public final void writeLoginData(DataOutputStream _outputStream) {
		try {
			// Here any non-empty user name counts as a user, whereas getHeaderLength requires
			// exactly 11 characters, so the two can pick different types for the same name.
			if (CommonUtil.userName.length() > 0) {
				if (CommonUtil.lastQuery.length() > 0 && CommonUtil.timeZoneOffset == 0) {
					CommonUtil.timeZoneOffset = 1;
				}
				else {
					CommonUtil.timeZoneOffset = 2;
				}
			}
			else {
				CommonUtil.timeZoneOffset = 0;
			}
			_outputStream.writeShort(CommonUtil.timeZoneOffset);
			_outputStream.writeInt(CommonUtil.encodeKey);
			CommonUtil.writeCharArray(_outputStream, CommonUtil.lastQuery);
			CommonUtil.writeEncodedString(_outputStream, CommonUtil.userName);
			CommonUtil.writeCharArray(_outputStream, CommonUtil.accountToken);
			_outputStream.writeInt(CommonUtil.screenHeight);
			CommonUtil.writeCharArray(_outputStream, CommonUtil.platform);
			_outputStream.writeInt(119);
			_outputStream.writeInt(4);
			_outputStream.writeInt(1);
			_outputStream.writeInt(0);
			// Marks that a login answer is awaited; readLoginResponse and readServerStatus clear
			// it.
			needsRefresh = true;
		}
		catch (Exception exception) {}
	}
	
	
	/**
	 * Base blocks add no request body.
	 */
	public void writeData(DataOutputStream out) {
		
	}
	
	/**
	 * When finish is true, the network thread is also stopped. In either case the progress dialog
	 * and the inline loading bar are hidden.
	 */
	public final void hideProgress(boolean finish) {
		if (finish) {
			stopRequest();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}
	
	public void refreshOnFlag(boolean isFlag) {
		if (isFlag) {
			init();
		}
	}
	
	/**
	 * Returning true marks the press as handled, but onTouchEvent consumes the event either way.
	 */
	protected boolean onPressDown(float x, float y) {
		return false;
	}
	
	protected boolean onTouchMove(float x, float y) {
		return false;
	}
	
	
	public void setTitleText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}
	
	/**
	 * Base blocks read nothing and report success.
	 */
	public boolean readData(DataInputStream inputStream, NetworkThread ctrl) {
		return true;
	}

	/**
	 * Shows a card with the code and name, with carriage returns stripped. The button reads as a
	 * view-stock action when dataType is positive and as a close action otherwise, and
	 * DialogOptionListener receives dataType.
	 */
	public final void showStockDialog(String stockCode, String titleText, int dataType) {
		LayoutInflater layoutInflater = LayoutInflater.from(CStock.instance);
		View viewLayout = layoutInflater.inflate(R.layout.codeinfo, null);
		TextView view = (TextView) viewLayout.findViewById(R.id.textName);
		if (view != null) {
			view.setTextColor(CommonUtil.colorTitle);
			view.setText(titleText.replace("\r", ""));
		}
		
		view = (TextView) viewLayout.findViewById(R.id.textCode);
		if (view != null) {
			view.setTextColor(CommonUtil.colorRed);
			view.setText(stockCode.replace("\r", ""));
			view.setTextSize(19);
		}
		
		AlertDialog customDialog = new AlertDialog.Builder(CStock.instance)
		.setView(viewLayout)
		.setPositiveButton(dataType > 0? "查看个股" : "关闭", new DialogOptionListener(this, dataType))
		.create();
		customDialog.show();
		setDialogLayout(customDialog);
	}

	/**
	 * Resets the model for the new code and notifies the block; handleInput calls it with 1 and
	 * 1399001.
	 */
	public void setDataType(int stockCode) {
		dataModel.code = stockCode;
		dataModel.reset();
		onDataChanged();
	}

	public final int getTabIndex() {
		return selectedIndex;
	}
	
	// 按宽度把文本拆成多行，回车换行处强制断行
	public final void splitText(String text, Vector lines, float width) {
		if (text != null && text.length() != 0) {
			// Estimates how many characters fit from the average width of a three-character
			// sample, then measures each candidate line for real. For example, width 102 gives
			// lineWidth 100; if the sample measures 30, charCount is 10, and at i = 10 the 11
			// characters from start are measured. If they exceed 100, the first 10 become a line
			// and a new line starts at i. If they do not, measuring repeats at each next
			// character. lines is appended to, never cleared.
			float lineWidth = width - 2;
			int charCount = (int) (lineWidth / (paint.measureText("操盘手") / 3));
			char[] chars = text.toCharArray();
			int length = chars.length;
			int start = -1;
			for (int i = 0; i < length; i++) {
				if (chars[i] != '\r' && chars[i] != '\n') {
					if (start < 0) {
						start = i;
					}
					if (i - start >= charCount || i == length - 1) {
						String line = new String(chars, start, i - start + 1);
						if (paint.measureText(line) > lineWidth) {
							lines.addElement(new String(chars, start, i - start));
							start = i;
						}
						if (i == length - 1) {
							lines.addElement(new String(chars, start, i - start + 1));
						}
					}
				}
				else if (start >= 0 && i > start) {
					// A carriage return or newline ends the pending segment. A run of line breaks
					// adds no empty lines, because start stays -1 until the next ordinary
					// character.
					lines.addElement(new String(chars, start, i - start));
					start = -1;
				}
			}
		}
	}

	/**
	 * Returns whether code falls in one of three numeric ranges that depend on the block. For
	 * funds or grid type 19, the code must be at most 91200, at least 151800, or between 113200
	 * and 125800. For the special market or grid type 20, it must be at most 100000, at least
	 * 160000, or between 123000 and 143000. Otherwise it must be at most 91300, at least 150200,
	 * or between 113200 and 125800. For example, 100000 is accepted in the special case and
	 * rejected in the default one.
	 */
	protected final boolean isValidTime(int code){
		boolean isValid = false;
		if(dataModel !=null && (dataModel.isFund() || this instanceof CBlockGrid && ((CBlockGrid)this).blockType == 19)){
			isValid = code <= 912 * 100 || code >= 1518 * 100 || (code >= 1132 *100 && code <= 1258 * 100);
		}else if(dataModel !=null && (dataModel.isSpecialMarket() || this instanceof CBlockGrid && ((CBlockGrid)this).blockType == 20)){
			isValid = code <= 1000 * 100 || code >= 1600 * 100 || (code >= 1230 *100 && code <= 1430 * 100);
		}else{
			isValid = code <= 913 * 100 || code >= 1502 * 100 || (code >= 1132 *100 && code <= 1258 * 100);
		}
		return isValid;
	}
	
	public final void showNumericInput(EditText editText) {
		showEditBox(editText, 0, 6);
	}

	/**
	 * reset() runs first, so each call builds and attaches a new edit box placed above the footer.
	 * The target field's cursor moves to the end of its text. contentView is looked up again, and
	 * if it is missing the box is built but not attached.
	 */
	public void showEditBox(EditText editText, int maxNum, int inputType) {
		reset();
		if (editBox == null) {
			editBox = ymEditBox.create(getContext(), maxNum, false);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ABOVE, R.id.footer);
			editBox.setLayoutParams(layoutParams);
			editBox.setOnKeyListener(new StaticKeyListener(this));
			editBox.setOnOkClickListener(new PressResetClickListener(
					this));
			editBox.setOnCancelClickListener(new ResetPressClickListener(
					this));
		}
		if (editBox != null) {
			editBox.attach(editText, inputType);
		}
		if (editText != null) {
			if (editText.getText().length() > 0) {
				editText.setSelection(editText.getText().toString().length());
			}
		}
		contentView = (ViewGroup) findView(R.id.contentView);
		if (contentView != null) {
			contentView.addView(editBox);
		}
	}
	
	/**
	 * Same as createTextItem, but styled by the cartouche attribute and padded 5 pixels at top and
	 * bottom.
	 */
	protected final TextView createStyledTextItem(CharSequence labelText) {
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.TOP;
		params.topMargin = 1;
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.bottomMargin = 1;
		TextView labelText2 = new TextView(this.getContext(), null, R.attr.cartouche);
		labelText2.setLayoutParams(params);
		labelText2.setGravity(Gravity.CENTER);
		if (CStock.instance.getScreenMode() == 1) {
			labelText2.setTextSize(13);
		}
		else {
			labelText2.setTextSize(CommonUtil.textSizeLarge);
		}
		labelText2.setTextColor(CommonUtil.colorWhite);
		labelText2.setText(labelText);
		labelText2.setPadding(0, 5, 0, 5);
		return labelText2;
	}
	
	/**
	 * A label cell that always uses textSizeLarge, whatever the screen mode.
	 */
	protected final TextView createLabelItem(String tileText) {
		int fontSize = CommonUtil.textSizeLarge;
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.TOP;
		params.topMargin = 1;
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.bottomMargin = 1;
		TextView labelText = new TextView(this.getContext(), null, R.attr.cartouche);
		labelText.setLayoutParams(params);
		labelText.setGravity(Gravity.CENTER);
		labelText.setTextSize(fontSize);
		labelText.setTextColor(CommonUtil.colorWhite);
		labelText.setText(tileText);
		labelText.setPadding(0, 1, 0, 1);
		return labelText;
	}
	
	protected final ListView createListView() {
		ListView listView = new ListView(this.getContext());
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		listView.setBackgroundColor(CommonUtil.colorHeaderBg);
		// A transparent cache colour hint stops the list from painting a solid background while it
		// scrolls over the header colour.
		listView.setCacheColorHint(0x00000000);
		return listView;
	}
	
	protected boolean canGoBack() {
		return true;
	}
	

	/**
	 * When a bar already exists, it is emptied and all six items are rebuilt; when no bar can be
	 * found, nothing is built. The items are added in a fixed order: home, favourites, market,
	 * news, trade and system. Always returns true.
	 */
	protected boolean initMenuBar() {
		if (menuBar == null) {
			menuBar = (CMenuBar) findView(R.id.menuBar);
			if (menuBar == null) {
				return true;
			}
		}
		else {
			menuBar.clear();
			menuItemHome		= null;
			menuItemZxg			= null;
			menuItemMarket		= null;
			menuItemNews		= null;
			menuItemTrade		= null;
			menuItemSystem		= null;
		}
		
		if (menuItemHome == null) {
			menuItemHome = createMenuItem(R.drawable.menuhome, "首页");
			menuItemHome.setOnClickListener(new BlockClickListener2(this));
		}
		if (menuItemZxg == null) {
			menuItemZxg = createMenuItem(R.drawable.menuzxg, "自选");
			menuItemZxg.setOnClickListener(new ZxgMenuClickListener(this));
		}
		if (menuItemMarket == null) {
			menuItemMarket = createMenuItem(R.drawable.menumarket, "市场");
			menuItemMarket.setOnClickListener(new BlockAddZxgClickListener(this));
		}
		if (menuItemNews == null) {
			menuItemNews = createMenuItem(R.drawable.menunews, "资讯");
			menuItemNews.setOnClickListener(new BlockAddClickListener(this));
		}
		if (menuItemTrade == null) {
			menuItemTrade = createMenuItem(R.drawable.menutrade, "交易");
			menuItemTrade.setOnClickListener(new TradeMenuClickListener(this));
		}
		if (menuItemSystem == null) {
			menuItemSystem = createMenuItem(R.drawable.menusystem, "系统");
			menuItemSystem.setOnClickListener(new SystemMenuClickListener(this));
		}
		
		return true;
	}
	
	/**
	 * Stops this block's request, leaves full-screen mode and releases any existing menu block. A
	 * fresh menu layout is therefore inflated; it becomes both the menu block and the current
	 * block, and its home item is selected.
	 */
	public final void showMainMenu() {
		stopRequest();
		CStock.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if(BlockManager.instance.menuBlock != null){
			BlockManager.instance.menuBlock.release();
			BlockManager.instance.menuBlock = null;
		}
		CBlockMenu menuBlock = BlockManager.instance.menuBlock;
		if (menuBlock == null) {
			// versionCode 1 selects the mainmenu2 layout; any other value selects mainmenu.
			if (CommonUtil.versionCode == 1) {
				menuBlock = (CBlockMenu) BlockManager.instance.inflateBlock(R.layout.mainmenu2);
			}
			else {
				menuBlock = (CBlockMenu) BlockManager.instance.inflateBlock(R.layout.mainmenu);
			}
			
			BlockManager.instance.menuBlock = menuBlock;
			BlockManager.instance.currentBlock = menuBlock;
			BlockManager.instance.showBlock(menuBlock);
			
			if (menuBlock.menuItemHome != null) {
				menuBlock.menuItemHome.setSelected(true);
			}
		}
		else {
			if (CommonUtil.versionCode == 0 && !(menuBlock instanceof CBlockMenu2)) {
				menuBlock = (CBlockMenu) BlockManager.instance.inflateBlock(R.layout.mainmenu);
			}
			if (CommonUtil.versionCode == 1 && (menuBlock instanceof CBlockMenu2)) {
				menuBlock = (CBlockMenu) BlockManager.instance.inflateBlock(R.layout.mainmenu2);
			}
			BlockManager.instance.menuBlock = menuBlock;
			BlockManager.instance.currentBlock = menuBlock;
			CStock.instance.setContentView(menuBlock.contentView);
			BlockManager.instance.showBlock(menuBlock);
			if (menuBlock.menuItemHome != null) {
				menuBlock.menuItemHome.setSelected(true);
			}
		}
	}
	
	
	protected int getRequestId() {
		return -1;
	}

	public int getBlockType() {
		return 0;
	}
	
	/**
	 * Base blocks report type 0, so requestData starts a thread for them only when needsReload is
	 * set.
	 */
	public short getTypeCode() {
		return 0;
	}
	
	public short getSubType() {
		return 0;
	}
	
	protected void onDataChanged() {
	}
	
	public void refreshData() {
		onDataChanged();
	}

	/** Builds the block's views again, as when it is shown. */
	public void reload() {
		init();
	}
	
	/**
	 * Returns true only while login has not succeeded and either a query string or a user name is
	 * present.
	 */
	public boolean isLoggedIn() {
		return !CommonUtil.loginSucceeded
				&& (CommonUtil.lastQuery != null && CommonUtil.lastQuery.length() != 0
				|| CommonUtil.userName != null && CommonUtil.userName.length() != 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}
	
	/**
	 * Only Back is consumed; other keys return false so the next handler sees them. Back clears
	 * the shared search text, then closes an open search dialog. If no dialog is open, it
	 * navigates back through BlockManager, except in a CBlockAddZXG whose isBackHandled returns
	 * true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			searchInput = "";
			if(searchDialog != null && searchDialog.isShowing()){
				searchDialog.dismiss();
				searchDialog = null;
			}else{
				if((this instanceof CBlockAddZXG)){
					CBlockAddZXG.presetText="";
				}
				if(!((this instanceof CBlockAddZXG) && isBackHandled())){
					BlockManager.instance.backAndRefresh();
				}
			}
			break;
		default:
			status = false;
			break;
		}
		return status;
	}
	
	/**
	 * Passes key-down positions to onPressDown but returns true whatever it answers, so this block
	 * consumes every touch event it receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			result = onPressDown(event.getX(), event.getY());
		}
		if (!result) {
			result = true;
		}
		else {
			result = true;
		}
		return result;
	}
	
	/**
	 * screenCode is static, so the most recently resized block sets the height sent in later login
	 * records. textAscent is stored as a positive number because Paint.ascent() is negative.
	 */
	public void updateMetrics() {
		screenCode = getHeight();
		viewWidth = getWidth();
		paint.setTextSize(CommonUtil.textSizeLarge);
		textAscent = -paint.ascent();
	}
	
	/**
	 * As Android defines this callback, the first two arguments are the new size and the last two
	 * are the previous size.
	 */
	@Override
	public void onSizeChanged(int pixelW, int pixelH, int dipW, int dipH) {
		super.onSizeChanged(pixelW, pixelH, dipW, dipH);
		updateMetrics();
	}
	
	/**
	 * Builds the search dialog only when none exists, so a later call while one exists does
	 * nothing. Input is capped at 6 characters. It is prefilled from searchInput unless that text
	 * contains "true", in which case it starts empty. The listeners forward keys, watch edits,
	 * close on cancel, submit the code on OK and handle dismissal.
	 */
	protected final void showSearchBox() {
		if (searchDialog == null) {
			ymEditBox dialogLayout = ymEditBox.create(this.getContext(), 0, true);
			searchEditBox = dialogLayout;
			dialogLayout.setMaxLength(6);
			
			EditText textField = dialogLayout.getEditText();
			searchDialog = new AlertDialog.Builder(CStock.instance)
			.setTitle("个股查询")
			.setView(dialogLayout)
			.setCancelable(true)
			.create();
			
			if (searchInput != null && searchInput.length() > 0) {
				if (searchInput.contains("true")) {
					textField.setText("");
				}
				else {
					textField.setText(searchInput);
				}
			}
			
			textField.setSelection(textField.getText().length());
			textField.setOnKeyListener(new KeyForwardListener(this));
			
			textField.addTextChangedListener(new InputWatcher(this, dialogLayout));
			dialogLayout.setOnCancelClickListener(new CloseInputDialogClickListener(this, textField));
			dialogLayout.setOnOkClickListener(new CodeSubmitClickListener(this, textField));
			searchDialog.setOnDismissListener(new InputDismissListener(this, textField));
			
			searchDialog.show();
		}
	}
	
	/**
	 * Marks one child of the menu bar as selected; other children keep their state. An
	 * out-of-range index makes getChildAt return null and is ignored.
	 */
	final void selectMenuItem(int index) {
		if (menuBar == null) {
			return;
		}
		View selected = menuBar.getChildAt(index);
		if (selected != null) {
			selected.setSelected(true);
		}
	}
	
	/**
	 * The curve takes this block's parent as its source, not this block.
	 */
	protected final void showPicCurve(int dataType, boolean isIndex) {
		CBlockPicCur curBlock = (CBlockPicCur) BlockManager.instance.inflateBlock(R.layout.blockpiccur);
		curBlock.setSourceBlock(parentBlock, isIndex);
		curBlock.setDataType(dataType);
		BlockManager.instance.showBlock(curBlock);
	}
	
	protected final void showLoading() {
		if (progressDialog == null) {
			loadingBar	= (ProgressBar) findView(R.id.loadingBar);
			if (loadingBar != null) {
				loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Reads a server status record: a short message id and a message string, followed by the login
	 * fields when the id is 0. When there is message text, it posts a DelayedCall. It always posts
	 * a LoginResultRunnable at the end, even after an exception.
	 */
	public void readServerStatus(DataInputStream dataInputStream, NetworkThread ctrl2) {
		int messageType = 2;
		
		try {
			short dialogType = 0;
			NetworkThread.enabled = true;
			needsRefresh = false;
			short messageId = dataInputStream.readShort();
			String infoMessage2 = CommonUtil.readString(dataInputStream);
			CommonUtil.selectedTab = messageId;
			String button = null;
			
			// A negative id ends the session: the thread stops, login is marked as failed and the
			// name and token are cleared.
			if (messageId < 0) {
				ctrl2.stopped = true;
				stopRequest();
				CommonUtil.loginSucceeded = false;
				CommonUtil.userName = "";
				CommonUtil.accountToken = "";
				String userName = CommonUtil.userName;
				String token = CommonUtil.accountToken;
				if (CommonUtil.timeZoneOffset != 0) {
					CStock.instance.resetZxg();
				}
				if (!userName.equals(CommonUtil.userName)
						|| !token.equals(CommonUtil.accountToken)
						|| (!userName.equals(CommonUtil.userName)) && !token.equals(CommonUtil.accountToken)) {
					CommonUtil.userName = userName;
					CommonUtil.accountToken = token;
					dialogType = 0;
				}
			}
			else if (messageId > 0 && CommonUtil.isDebugLog) {
				// A positive id with isDebugLog set saves the name and token, clears them, and
				// puts them back when they differ from the cleared values. Non-empty credentials
				// therefore survive while loginSucceeded becomes false, and messageType becomes 1.
				ctrl2.stopped = true;
				String userName = CommonUtil.userName;
				String token = CommonUtil.accountToken;
				stopRequest();
				CommonUtil.loginSucceeded = false;
				CommonUtil.userName = "";
				CommonUtil.accountToken = "";
				if (CommonUtil.timeZoneOffset != 0) {
					CStock.instance.resetZxg();
				}
				if (userName.equals(CommonUtil.userName)
						&& token.equals(CommonUtil.accountToken)
						&& (userName.equals(CommonUtil.userName) || token.equals(CommonUtil.accountToken))) {
					messageType = 1;
					dialogType = 0;
				}
				else {
					CommonUtil.userName = userName;
					CommonUtil.accountToken = token;
					messageType = 1;
					dialogType = 0;
				}
			}
			else if (messageId == 0) {
				// For id 0, the success record is read in this order: a short info type, the
				// button string, the int key, the server address, the int client version, ints for
				// year, month and day, and a query string that replaces the stored one only when
				// it is non-empty.
				short infoType = dataInputStream.readShort();
				if (infoType == 1 || infoType == -1) {
					CommonUtil.isDebugLog = true;
				}
				button = CommonUtil.readString(dataInputStream);
				CommonUtil.encodeKey = dataInputStream.readInt();
				CBlock.serverAddress = CommonUtil.readString(dataInputStream);
				CBlock.clientVersion = dataInputStream.readInt();
				int year = dataInputStream.readInt();
				int month = dataInputStream.readInt();
				int day = dataInputStream.readInt();
				String lastQuery = CommonUtil.readString(dataInputStream);
				if (lastQuery.length() > 0) {
					CommonUtil.lastQuery = lastQuery;
				}
				// dialogType takes the info type, except that -1 is ignored for a user who already
				// has a name. Any dialogType other than -1 marks login as succeeded and starts an
				// ImageLoadThread.
				if (infoType != -1 || CommonUtil.userName == null
						|| CommonUtil.userName.length() <= 0) {
					dialogType = infoType;
				}
				if (dialogType != -1) {
					CommonUtil.loginSucceeded = true;
					new ImageLoadThread(this).start();
				}
				
				CommonUtil.isPhoneMode = false;
				if (CBlock.bufferType != 0
						&& CBlock.bufferType != 1) {
					hasPendingFlag = true;
				}
				else {
					hasPendingFlag = false;
				}
				// An 11-character user of type 1 who has a query string is moved to type 2.
				if (CommonUtil.userName.length() == 11
						&& CommonUtil.lastQuery.length() > 0 && CommonUtil.timeZoneOffset == 1) {
					CommonUtil.timeZoneOffset = 2;
				}
				CommonUtil.isQuerying = true;
				CStock.instance.onLoginSuccess();
				messageType = 101;
				// For example, year 4, month 1 and day 1 give 40000 + 100 + 1 = 40101, which is
				// above 40100. The message then becomes an update prompt naming v2.1.1, and
				// messageType becomes 102.
				if (year * 10000 + month * 100 + day > 40100) {
					CommonUtil.isRunning = true;
					infoMessage2 = "\n目前服务器已有更新版本v"
							+ (year - 2) + "." + month + "." + day
							+ "，下载新版?";
					messageType = 102;
				}
			}
			else {
				// A positive id without isDebugLog gives messageType 0 and dialogType 0.
				messageType = 0;
				dialogType = 0;
			}
			// Any message text stops the thread and is shown later through DelayedCall on the
			// handler's thread.
			if (infoMessage2.length() > 0) {
				ctrl2.stopped = true;
				handler.post(new DelayedCall(this, messageType, infoMessage2, dialogType, button));
			}
		}
		catch (Exception exception) {
		}
		handler.post(new LoginResultRunnable(this));
	}
	
	/**
	 * Interprets text typed into a search box. "000000" resets the CommonUtil defaults and flags a
	 * full reload. "345678" shows an alert listing the server, client and device details. Any
	 * other input clears the shared search text, is tried as a shortcut, and is otherwise handed
	 * to a search block.
	 */
	protected void handleInput(String input) {
		byte keywordType = -1;
		if (input.equals("000000")) {
			CommonUtil.resetDefaults();
			CommonUtil.isLoadingMore = true;
			CommonUtil.isRefreshing = true;
		}
		else {
			searchInput = "";
			if (!input.equals("345678")) {
				if (CommonUtil.isDigits(input)) {
					if (input.equals("0")) {		// 主菜单
						showMainMenu();
						return;
					}
					else if (input.equals("03")) {		// 上证分时
						CBlockPicCur curBlock = (CBlockPicCur) BlockManager.instance.inflateBlock(R.layout.blockpiccur);
						curBlock.setSourceBlock(null, true);
						curBlock.setDataType(1);
						BlockManager.instance.showBlock(curBlock);
						return;
					}
					else if (input.equals("04")) {		// 深证分时
						CBlockPicCur curBlock = (CBlockPicCur) BlockManager.instance.inflateBlock(R.layout.blockpiccur);
						curBlock.setSourceBlock(null, true);
						curBlock.setDataType(1399001);
						BlockManager.instance.showBlock(curBlock);
						return;
					}
					else if (input.equals("06")) {		// 自选
						// The favourites grid is shown only after the favourites are synced. A
						// user with a non-zero type whose favourites have not been synced yet gets
						// a CBlockReadZXG load instead.
						if (!CBlockReadZXG.synced && CommonUtil.timeZoneOffset > 0) {
							new CBlockReadZXG(this.getContext(), this).loadData();
							return;
						}
						CBlockGrid blockGrid = (CBlockGrid) BlockManager.instance.inflateBlock(R.layout.blockgrid);
						blockGrid.showFrom(null, (short) 12, "", (short) 0);
						BlockManager.instance.showBlock(blockGrid);
						blockGrid.canGoBack();
						return;
					}
					// Numbers that do not start with 0 map to grid categories: 610 gives 10, 619
					// gives 19 with its market name, 60 to 69 give 0 to 9, and 30 gives -14. Any
					// other number falls through to the search below.
					if (input.charAt(0) != '0') {
						int queryInput = Integer.valueOf(input);
						String gridTitle = "";
						short category;
						if (queryInput == 610) {
							category = 10;
						}
						else if (queryInput == 619) {
							gridTitle = CommonUtil.marketNames[19];
							category = 19;
						}
						else {
							category = (queryInput >= 60 && queryInput <= 69) ? (short) (queryInput - 60) : (short) -1;
						}
						if (queryInput == 30) {
							category = -14;
							gridTitle = "创业板";
						}
						
						if ((category >= 0 && category <= 19) || category == -14) {
							CBlockGrid blockGrid = (CBlockGrid) BlockManager.instance.inflateBlock(R.layout.blockgrid);
							// Category 19 passes -1 as the last argument; every other category
							// passes 42.
							blockGrid.showFrom(null, category, gridTitle, (category != 19)? (short) 42 : (short) -1);
							BlockManager.instance.showBlock(blockGrid);
							return;
						}
					}
				}

				// An "HK" prefix followed by digits marks a code of keyword type 3, so "HK700"
				// becomes the input "700" with type 3. If what follows is not all digits, the
				// whole text is searched unchanged.
				if (input.indexOf("HK") == 0) {
					int hkFlag = input.indexOf("K");
					if (hkFlag > 0 && hkFlag < input.length()) {
						String finalInput = input.substring(hkFlag + 1);
						if (finalInput != null && finalInput.length() > 0) {
							finalInput = finalInput.trim();
						}
						if (CommonUtil.isDigits(finalInput)) {
							keywordType = 3;
							input = finalInput;
						}
					}
				}
				if (BlockManager.instance.menuBlock != null) {
					if (BlockManager.instance.menuBlock.gridTop != null) {
						BlockManager.instance.menuBlock.gridTop.stopRequest();
					}
				}
				CBlockSearch searchBlock = null;
				// Walks up from this block. The nearest CBlockSearch is reused and re-enabled. If
				// a CBlockGrid is met first, a new search block is attached to this block. If
				// neither is found, a new search block gets this block as its parent.
				for (CBlock block = this; ; block = block.parentBlock) {
					if (block == null) {
						break;
					}
					if (block instanceof CBlockSearch) {
						searchBlock = (CBlockSearch) block;
						searchBlock.cancelled = false;
						break;
					}
					else if (block instanceof CBlockGrid) {
						searchBlock = ((CBlockSearch) BlockManager.instance.inflateBlock(R.layout.blocksearch));
						searchBlock.attach(this);
						break;
					}
				}
				if (searchBlock == null) {
					searchBlock = ((CBlockSearch) BlockManager.instance.inflateBlock(R.layout.blocksearch));
					searchBlock.parentBlock = this;
				}
				// The keyword holds input.length() bytes taken from getBytes(). Text that is not
				// all digits is upper-cased first, so "abc" is searched as "ABC".
				searchBlock.keyword = new byte[input.length()];
				searchBlock.keywordType = keywordType;
				if (!CommonUtil.isDigits(input)) {
					input = input.toUpperCase();
				}
				System.arraycopy(input.getBytes(), 0, searchBlock.keyword, 0, input.length());
				BlockManager.instance.showBlock(searchBlock);
				return;
			}
			String messageBuf = serverAddress + "\nVersion=" + CommonUtil.screenHeight + "\n" + CommonUtil.platform;
			messageBuf += "\nIMEI=" + CommonUtil.lastQuery;
			messageBuf += "\nMobileOS=119";
			// Device fields are appended only when the telephony service exists. If one of the
			// calls throws a SecurityException, it is printed and the fields gathered so far are
			// still shown.
			TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					messageBuf += "\nDeviceId(IMEI) = " + tm.getDeviceId() + "\n";
					messageBuf += "SubscriberId(IMSI) = " + tm.getSubscriberId() + "\n";
					messageBuf += "DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion() + "\n";
					messageBuf += "Line1Number = " + tm.getLine1Number() + "\n";
					messageBuf += "NetworkCountryIso = " + tm.getNetworkCountryIso() + "\n";
					messageBuf += "NetworkOperator = " + tm.getNetworkOperator() + "\n";
					messageBuf += "NetworkOperatorName = " + tm.getNetworkOperatorName() + "\n";
					messageBuf += "NetworkType = " + tm.getNetworkType() + "\n";
					messageBuf += "PhoneType = " + tm.getPhoneType() + "\n";
					messageBuf += "SimCountryIso = " + tm.getSimCountryIso() + "\n";
					messageBuf += "SimOperator = " + tm.getSimOperator() + "\n";
					messageBuf += "SimOperatorName = " + tm.getSimOperatorName() + "\n";
					messageBuf += "SimSerialNumber = " + tm.getSimSerialNumber() + "\n";
					messageBuf += "SimState = " + tm.getSimState() + "\n";
					messageBuf += "VoiceMailNumber = " + tm.getVoiceMailNumber() + "\n";
				} catch (SecurityException ex) {
					ex.printStackTrace();
				}
			}
			showAlert(messageBuf, "确定");
		}
	}
	
	/**
	 * Shows the dialog for a server message and returns true, or returns false when the message
	 * type and dialog type produce no button labels. While CommonUtil.pendingUpdate is set, any
	 * type other than 208, 102 and 207 is dropped without showing a dialog.
	 */
	protected final boolean handleServerMessage(int messageType, String text, short dialogType, String button) {
		boolean alertShown = true;
		List<Integer> messageList = Arrays.asList( new Integer[]{ 208, 102, 207 } );
		if (!messageList.contains(messageType) && CommonUtil.pendingUpdate) {
			alertShown = true;
		} else {
			// Type 2 shows the login notice with one button. It is not limited by dialogShown.
			if (messageType == 2) {
				ViewGroup viewLayout;
				BlockDialogCancelClick clickListener = new BlockDialogCancelClick(this);
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (inflater != null) {
					viewLayout = (ViewGroup) inflater.inflate(R.layout.tjto, null); //加载dialog布局文件
					if (viewLayout != null) {
						FormatTextView textView = (FormatTextView) viewLayout.findViewById(R.id.textView);
						if (textView != null) {
							textView.setContent("　　" + text);
						}
					}
				}
				else {
					viewLayout = null;
				}
				AlertDialog.Builder messageDialog = new  AlertDialog.Builder(getContext());
				messageDialog.setView(viewLayout).setTitle("用户登录").setCancelable(true).setPositiveButton("确定", clickListener);
				AlertDialog alertDialog = messageDialog.create();
				alertDialog.show();
			}
			else {
				if (messageType == 102) {
					String url = CommonUtil.updateDownloadUrl;
					if (button != null && button.indexOf("http://") >= 0) {
						url = button;
					}
					BlockUrlDialogClick clickListener = new BlockUrlDialogClick(this, url);
					AlertDialog.Builder messageDialog = new  AlertDialog.Builder(getContext());
					messageDialog.setMessage(text).setTitle("软件升级").setCancelable(true).setPositiveButton("确定", clickListener);
					AlertDialog alertDialog = messageDialog.create();
					alertDialog.show();
					setDialogLayout(alertDialog);
				}
				else {
					// Button labels depend on dialogType. Types 0, 3, 4 and 5 get one label; 1 and
					// -1 get one or two depending on CommonUtil.screenHeight; 2 gets two; any
					// other type gets none.
					String[] custom = null;
					if (dialogType == 0) {
						custom = new String[]{ "确定" };
					}
					else if (dialogType == 1 || dialogType == -1) {
						if (CommonUtil.screenHeight == 571) {
							custom = new String[] { "马上注册", "跳过" };
						}
						else {
							custom = new String[] { "确定" };
						}
					}
					else if (dialogType == 2) {
						custom = new String[] { "推荐", "跳过" };
					}
					else if (dialogType == 3 || dialogType == 4 || dialogType == 5) {
						custom = new String[] { "确定" };
					}
					
					DialogInterface.OnClickListener[] buttonListeners = null;
					if (dialogType == 0) {
						buttonListeners = new DialogInterface.OnClickListener[] { new ResetFlagOnConfirmListener(this) };
					}
					else if (dialogType == 1 || dialogType == -1) {
						if (CommonUtil.screenHeight == 571) {
							// Only the first listener is set here. A null second listener still
							// gives a button that just closes the dialog, unless type 208 fills it
							// below.
							buttonListeners = new DialogInterface.OnClickListener[2];
							buttonListeners[0] = new SmsSendListener(this, button);
						}
						else {
							buttonListeners = new DialogInterface.OnClickListener[] {
									new ClearFlagListener(this) };
						}
					}
					else if (dialogType == 2) {
						buttonListeners = new DialogInterface.OnClickListener[] {
								new RecommendConfirmListener(this),
								new ResetFlagOnCancelListener(this)
						};
					}
					else if (dialogType == 3 || dialogType == 4 || dialogType == 5) {
						buttonListeners = new DialogInterface.OnClickListener[] { new DismissFlagListener(this) };
					}
					else {
						buttonListeners = new DialogInterface.OnClickListener[] { new ResetFlagOnDismissListener(this) };
					}
					// For message types 1 and 3, a dialog with two listeners gets
					// BlockDialogListener on its first button.
					if ((messageType == 1 || messageType == 3) && buttonListeners.length > 1) {
						buttonListeners[0] = new BlockDialogListener(this);
					}
					// Type 208 relabels the buttons with two choices. If only one listener exists,
					// as for dialogType 0, the two lengths differ and only the positive button is
					// shown.
					if (messageType == 208
							|| messageType == 207) {
						if (messageType == 208) {
							custom = new String[] { "查询密码", "跳过" };
						}
						if (buttonListeners.length > 1 && messageType == 208) {
							buttonListeners[1] = new MemoDialogListener(this);
						}
					}
					// No labels means no dialog and a false result, and dialogShown is left
					// unchanged in that case.
					if (custom == null) {
						return false;
					}
					// A generic notice is shown only if no earlier message handled here has set
					// the static dialogShown.
					if (!dialogShown) {
						AlertDialog.Builder messageDialog = new  AlertDialog.Builder(getContext());
						
						ViewGroup viewLayout = (ViewGroup) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.tjto, null);
						
						FormatTextView textView = (FormatTextView) viewLayout.findViewById(R.id.textView);
						textView.setContent("　　" + text);
						textView.setTextSize(CommonUtil.textSizeLarge);
						messageDialog.setView(viewLayout).setTitle("温馨提示").setCancelable(true).setPositiveButton(custom[0], buttonListeners[0]);
						if (custom.length == 2 && buttonListeners.length == 2) {
							messageDialog.setNegativeButton(custom[1], buttonListeners[1]);
						} 
						AlertDialog alertDialog = messageDialog.create();
						alertDialog.show();
						setDialogLayout(alertDialog);
					}
				}
			}
			dialogShown = true;
		}
		return alertShown;
	}
	
	/**
	 * The version line shows CommonUtil.lastUrl. The agreement text view is found after show(),
	 * and clicking it opens a help dialog tied to this about dialog.
	 */
	protected final void showAbout()
	{
		View viewLayout = LayoutInflater.from(CStock.instance)
				.inflate(R.layout.about, null);
		
		TextView versionText = (TextView) viewLayout.findViewById(R.id.textVersion9);
		versionText.setText(CommonUtil.lastUrl);
		
		AlertDialog customDialog = new AlertDialog.Builder(
				CStock.instance)
				.setTitle("关于本软件")
				.setView(viewLayout)
				.setPositiveButton("确定", new DismissClickListener(this))
				.create();
		
		customDialog.show();
		
		TextView agreementText = (TextView) viewLayout.findViewById(R.id.textView4);
		agreementText.setOnClickListener(new HelpDialogClickListener(this, customDialog));
	}
	
	/**
	 * Picks the short login note when CommonUtil.screenHeight is 399 or 520, and the initial note
	 * otherwise. It reads the note in one read sized by available(), turns the bytes into text as
	 * GB2312 and removes carriage returns.
	 */
	protected final String readAgreement() {
		String agreement = null;	
		InputStream streamIn;
		if (Arrays.asList(new Integer[] { 399, 520 }).contains(CommonUtil.screenHeight)) {
			streamIn = getResources().openRawResource(R.raw.loginnote1);
		}
		else {
			streamIn = getResources().openRawResource(R.raw.loginintialnote);		
		}		
		if (streamIn != null) {
			byte[] bytes = null;
			try {
				bytes = new byte[streamIn.available()];
				streamIn.read(bytes);
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
			
			try {
				agreement = new String(bytes, "gb2312");
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				agreement = "";
			}

			agreement = agreement.replace("\r", "");
		}
		return agreement;
	}
}
