/*
 * Holds process-wide mutable state in static fields, such as flags, layout sizes, colors, key
 * settings, the server address and history lists. It also provides helpers for drawing on a
 * Canvas, formatting numbers, dates and times, and reading or writing length-prefixed strings. The
 * drawing helpers change the color, style, text size or antialias setting of the Paint they are
 * given and leave it changed. History lives in two Vectors of FieldInfo that pushHistory and
 * updateHistory search by id through findIndexByCode; clearAll empties and drops both and then
 * calls resetDefaults, so the vectors must be assigned again before either history method runs.
 * updateServerUrl picks the server address from the active network's extra info.
 */
package cn.galvizo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import cn.galvizo.codec.TextCodec;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class CommonUtil {

	public static boolean enableCache = true;
	public static boolean debugMode = false;
	public static boolean isPhoneMode = false;
	public static int screenHeight = 465;
	public static String platform = "Android";
	public static int pageIndex = 0;
	public static int sortOrder = 0;
	public static int lineMode = 0;
	public static int cursorRow = 0;
	public static int cursorColumn = 0;
	public static int scrollOffset = 0;
	public static boolean isRunning = false;
	protected static boolean isPaused = false;
	public static boolean isQuerying = false;
	public static boolean isLoadingMore = false;
	public static boolean isRefreshing = false;

	/**
	 * Set to 0 when updateServerUrl finds a proxy for the current APN, and to 1 otherwise.
	 */
	public static int serverMode = 1;
	public static String serverUrl = "http://10.0.0.172:80";
	public static boolean isNetworkOk = false;
	public static String userName = "";
	public static String accountToken = "";
	public static int fontSizeLevel = 1;
	public static short timeZoneOffset = 0;

	public static String lastQuery = "";
	public static int maxRows = 8;
	public static boolean isTrialMode = false;
	public static boolean isDemo = false;
	public static boolean loginSucceeded = false;
	public static boolean isOffline = false;
	public static boolean useTestServer = false;
	public static String companyName = "";
	/**
	 * Converted to a decimal string and used as the TextCodec key by writeEncodedString and
	 * getEncodedLength.
	 */
	public static int encodeKey = 0;

	protected static int baseMargin = 0;

	public static int lineWidth = 2;
	public static int borderWidth = 2;
	public static int tickCount = 0;

	/**
	 * Thirty entries, one per slot of currentSizes; resetDefaults copies them index by index, so
	 * both arrays must keep at least 30 entries.
	 */
	public static int[] defaultSizes = new int[] { 5, 10, 20, 5, 10, 0, 26, 12,
			9, 9, 3, 3, 6, 12, 0, 10, 0, 0, 24, 11, 12, 5, 0, 0, 5, 10, 0, 0, 0, 0 };
	/**
	 * All zero until resetDefaults first copies defaultSizes into it.
	 */
	public static int[] currentSizes = new int[30];

	// 基本颜色
	public static int panelColor = 0xef1d2230;
	public static int colorShadow = 0xff800000;
	public static int colorWhite = 0xffffffff;
	public static int colorOverlay = 0xaa408080;
	public static int colorYellow = 0xffffff00;
	public static int colorLightRed = 0xfff9d919;
	public static int colorCyan = 0xff00ffff;
	/**
	 * colorRed, colorGreen and colorNeutral are what pickCompareColor returns for a greater,
	 * smaller and equal first value.
	 */
	public static int colorRed = 0xffff6060;
	public static int colorGreen = 0xff00ff60;
	public static int colorNeutral = 0xffffffff;
	public static int colorGold = 0xffffff00;
	public static int colorAccent = 0xff00ffff;
	public static int colorPlain = 0xffffffff;
	public static int colorAmber = 0xffffff00;
	public static int colorPink = 0xffff00ff;
	public static int colorSteel = 0xff23e0f5;
	public static int colorPeach = 0xffffbbbb;
	public static int colorDarkRed = 0xff6dd1f8;

	public static int[] fundColors = new int[] { 0xffdb06e6, 0xffffff00, 0xff2998c2, 0xff00ce00 };
	public static int[] buttonColorsAlt = new int[] { 0xffdb06e6, 0xffba4e32, 0xff2998c2, 0xff00ce00 };
	public static int[] tabColors = new int[] { 0xffffffff, 0xffff60ff, 0xffffffff };
	public static int gridColor = 0xff00ffff;
	public static int priceLineColor = 0xff0060ff;
	public static int[] pillColors = new int[] { 0xffffffff, 0xffffff00, 0xffff60ff };
	public static int grayLine = 0xffe0e0e0;
	public static int avgLineColor = 0xff808080;
	public static int colorHeaderBg = 0xff080808;
	public static int deepGray = 0xff404040;
	public static int volumeColor = 0xffe0e0e0;
	public static int labelColor = 0xffa0a0a0;
	public static int axisTextColor = 0xffa0a0a0;
	public static int netFlowLabelColor = 0xffa0a0a0;
	public static int netFlowLineColor = 0xffff8000;
	public static int maColor = 0xffffff00;
	public static int bollColor = 0xffff00ff;
	public static int marketColor = 0xff00ffff;
	public static int codeColor = 0xffffff00;
	public static int nameTextColor = 0xffffffff;
	public static int colorHighlight = 0xffffff00;
	public static int colorHeader = 0xff40c0ff;
	public static int colorValue = 0xffffffff;
	public static int colorTitle = 0xffffff00;
	public static int colorLink = 0xff40a0ff;
	public static int colorGray = 0xff808080;
	public static int colorDefault = 0xffffffff;
	// 分时图信息区的上边距与字号
	public static int spacing = 4;
	public static int fontSize = 10;

	public static int minIndex = 0;
	/**
	 * resetDefaults sets these key and offset fields back to these same starting values, so a
	 * change here must be repeated there.
	 */
	public static int keyUp = 19;
	public static int keyDown = 20;
	public static int keyLeft = 21;
	public static int keyRight = 22;
	public static int offsetStep = -5;
	public static int keyOk = 23;
	public static int keyBack = 4;
	public static int offsetBack = -8;

	public static String[] marketNames = { "沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股",
			"深证Ｂ股", "上证基金", "深证基金", "上证债券", "深证债券", "中小板", "权证", "指数", "自选股",
			"最近浏览", "概念板块", "行业板块", "地区板块", "开放基金", "板块资金", "股指期货", "香港AH股","香港主板"};
	public static String[] keypadLetters = { "ABC", "DEF", "GHI", "JKL", "MNO",
			"PQRS", "TUV", "WXYZ" };
	public static String[] paymentTypes = { "短信缴费", "年卡缴费", "邮局汇款", "银行付款",
			"网上银行", "神州行卡密缴费" };
	public static String[] tabTitles = { "财经", "数据", "大盘", "个股", "行业", "综合" };

	public static float textSizeDefault = 15f;
	public static int textSizeLarge = 16;

	public static int selectedRow;
	/**
	 * Null until assigned; pushHistory and updateHistory call size() on these lists, so they must
	 * be set first, and clearAll sets them back to null.
	 */
	public static Vector historyByName;
	public static Vector historyList;

	public static int versionCode = 1;
	public static int errorCode = 0;
	public static int pageSize = 1;
	public static int loadingState = 1;
	public static int invalidIndex = -1;
	public static String mobileServerUrl = "http://quotes.example:80";
	public static String lastUrl;
	
	// APN
	public static boolean isDebugLog = true;
	/**
	 * Content URI of the telephony provider's preferred-APN row.
	 */
	final static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	
	public static int selectedTab=0;
	public static int platformType = 1;
	public static String updateDownloadUrl = "http://wap.example/l2/client.apk";
	public static boolean isUpdateRequired = false;
	public static boolean pendingUpdate;
	public static String quotePackageName ="com.emoney.lthjxct.android.appstock.stock.quote";

	public static final Integer[] indexCodes = { Integer.valueOf(399),
			Integer.valueOf(520), Integer.valueOf(32) };

	public static void initialize() {
	}

	// 绘制文字，返回文字宽度；未绘制时返回 x
	public static float drawTextWithAlign(Canvas g, String text, float x,
			float y, Paint.Align align, int color, float fontSize, Paint p) {
		float w = x;
		if (p != null && g != null && text != null) {
			p.setColor(color);
			// A size of zero or less keeps whatever text size the Paint already has.
			if (fontSize > 0)
				p.setTextSize(fontSize);
			p.setTextAlign(align);
			g.drawText(text, x, y, p);
			// Measured with the size and Paint just used for drawing, so the width matches the
			// drawn text.
			w = p.measureText(text);
		}
		return w;
	}

	// 以 1980-01-01 为起点的天数转换为 yyyyMMdd
	public static int offsetDate(int offsetDays) {
		Calendar calendar = Calendar.getInstance();
		// Fields are set through numeric Calendar constants: 1 YEAR, 2 MONTH (0 is January), 5
		// DAY_OF_MONTH, 10 HOUR, 12 MINUTE, 13 SECOND, 14 MILLISECOND.
		calendar.set(1, 1980);
		calendar.set(2, 0);
		calendar.set(5, 1);
		calendar.set(10, 0);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		Date date = calendar.getTime();
		long l = date.getTime();
		// Days are converted to milliseconds in long arithmetic so large offsets do not overflow
		// int; for example an offset of 31 lands on 1980-02-01.
		l += ((long) 86400000 * offsetDays);
		date.setTime(l);
		calendar.setTime(date);
		int year = calendar.get(1);
		int month = calendar.get(2) + 1;
		int day = calendar.get(5);
		// Packs the date as yyyyMMdd, so year 1980, month 2, day 1 gives 19800201.
		int result = year * 10000 + month * 100 + day;
		return result;
	}

	/**
	 * Linear search for the first FieldInfo whose id equals code, returning its index or -1; list
	 * must not be null and every element must be a FieldInfo.
	 */
	public static int findIndexByCode(Vector list, int code) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			FieldInfo item = (FieldInfo) list.elementAt(i);
			if (item.id == code)
				return i;
		}

		return -1;
	}

	/**
	 * Left-pads with zeros up to digits characters and returns longer numbers unchanged, so
	 * padNumber(7, 3) gives "007" and padNumber(1234, 2) gives "1234".
	 */
	public static String padNumber(int number, int digits) {
		String result = String.valueOf(number);
		for (int i = result.length(); i < digits; i++)
			result = '0' + result;

		return result;
	}

	// 6 位定点小数转字符串
	public static String formatFixed6(long value6) {
		String result = "";
		long base = 1000000L;
		long divisor = 100000L;

		if (base == 0L)
			return "";
		if (value6 == 0L)
			return "0";

		// digits is the number of fraction places the current divisor keeps: 1 for divisor 100000,
		// rising to 6 for divisor 1.
		int digits = 1;
		result = new String();

		// The sign is written first so that the remainder tests below work on a positive value.
		if (value6 < 0L) {
			result = "-";
			value6 = -value6;
		}

		// Whole values print without a point, so 3000000 gives "3".
		if (value6 % base == 0L) {
			result += String.valueOf(value6 / base);
		} else {
			// Tries the coarsest divisor first so trailing zeros are dropped: 1500000 divides by
			// 100000, giving "1" + "." + padNumber(15 % 10, 1) = "1.5", while 1234567 only matches
			// divisor 1 and gives "1.234567".
			while (divisor > 0L) {
				if (value6 % divisor == 0L) {
					result += String.valueOf(value6 / base);
					result += '.';
					// Padding restores leading fraction zeros: 1050000 matches divisor 10000, 105
					// % 100 = 5 pads to "05", giving "1.05".
					result += padNumber((int) ((value6 / divisor) % (base / divisor)),
							digits);

					break;
				}

				divisor /= 10L;
				digits++;
			}
		}

		return result;
	}

	/**
	 * Reads a signed 16-bit length and then that many UTF-16 chars, the layout writeCharArray
	 * produces. A negative length or any read error yields an empty string, and the error is only
	 * printed.
	 */
	public static String readString(DataInputStream in) {
		String result = "";
		try {
			short length = in.readShort();

			if (length < 0) {
				return result;
			} else {
				char[] chars = new char[length];

				for (short i = 0; i < length; i++) {
					chars[i] = in.readChar();
				}
				return new String(chars);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * time is hhmm packed in a short. For 1350 + 25, total is 75, so hours become 14 and total 15,
	 * giving 1415. Hours wrap modulo 24 only inside the overflow branch, so 2350 + 20 gives 10.
	 */
	public static short addTimeHhmm(short time, short minutes) {
		int hours = time / 100;
		int total = time % 100;
		total += minutes;

		if (total >= 60) {
			hours += (total / 60);
			total %= 60;

			if (hours >= 24)
				hours %= 24;
		}

		int result = (int) hours * 100 + total;
		return (short) result;
	}

	/**
	 * Renames the entry with this id in both history lists without reordering them, and ignores
	 * ids that are not present; both lists must be non-null.
	 */
	public static void updateHistory(int itemCode, String itemLabel) {
		updateItemText(historyByName, itemCode, itemLabel);
		updateItemText(historyList, itemCode, itemLabel);
	}
	
	// 按当前 APN 选择代理地址
	public static void updateServerUrl(Context context){
		if(context!=null){
			String url = "";
			// Yields "no" when there is no connectivity service or active network, which matches
			// no prefix below and so selects mode 1; a null extra info is caught by the next test.
			String extra = getNetworkExtraInfo();
			if(!"".equals(extra) && extra != null){
				url = "";
				String lowerCaseName = extra.toLowerCase();
				// The APN name is lowercased before the prefix tests, so the ApnNames constants
				// are compared against lowercase text.
				if(lowerCaseName.startsWith(ApnNames.CMWAP) || lowerCaseName.startsWith(ApnNames.WAP_3G) || lowerCaseName.startsWith(ApnNames.CTWAP)){
					// address lets a system property override each built-in proxy default.
					url = address("quote.cmwap", "http://10.0.0.172:80");
				}else if(lowerCaseName.startsWith(ApnNames.UNIWAP)){
					url = address("quote.uniwap", "http://10.0.0.200:80");
				}
			}
			// A found proxy replaces serverUrl and sets mode 0; otherwise mode becomes 1 and
			// serverUrl keeps its previous value.
			if (url.length() > 1) {
				CommonUtil.serverUrl = url;
				CommonUtil.serverMode = 0;
			} else {
				CommonUtil.serverMode = 1;
			}
		}
		
	}
	

	/**
	 * Draws nine rows, one horizontal line per row from y to y+8, centred on x. key > 0 uses
	 * half-widths 0,0,1,1,2,2,3,3,4, which widen downward. key < 0 uses 4,3,3,2,2,1,1,0,0. key 0
	 * uses 0,1,2,3,4,3,2,1,0, which gives a diamond. The Paint's color and style are used as
	 * given.
	 */
	public static void drawTriangleMark(Canvas g, byte key, float x, float y,
			Paint p) {
		int offset;

		for (int i = 0; i < 9; i++) {
			if (key > 0) {
				offset = i / 2;
			} else if (key < 0) {
				offset = (8 - i) / 2;
			} else {
				if (i <= 4)
					offset = i;
				else
					offset = 8 - i;
			}

			g.drawLine(x - offset, y + i, x + offset, y + i, p);
		}
	}

	/**
	 * Draws without antialiasing for a crisp line, then turns antialiasing on whatever its earlier
	 * setting was.
	 */
	public static void drawLineColored(Canvas g, float x1, float y1,
			float x2, float y2, int c, Paint p) {
		p.setColor(c);
		p.setAntiAlias(false);
		g.drawLine(x1, y1, x2, y2, p);
		p.setAntiAlias(true);
	}

	/**
	 * Empty strings are written unencoded; others go through TextCodec with encodeKey in decimal
	 * as the key. The written size equals getEncodedLength(value), and value must not be null.
	 */
	public static void writeEncodedString(DataOutputStream out,
			String value) {
		String result = value;

		if (value.length() > 0) {
			result = TextCodec.encode(value, CommonUtil.encodeKey + "");
		}

		writeCharArray(out, result);
	}

	/**
	 * Changes the label of the shared FieldInfo object in place, so every holder of that object
	 * sees the new text.
	 */
	private static void updateItemText(Vector list, int itemCode, String text) {
		int index = findIndexByCode(list, itemCode);

		if (index >= 0) {
			FieldInfo item = (FieldInfo) list.elementAt(index);
			item.label = text;
		}
	}

	/**
	 * Accepts only ASCII 0 to 9 and rejects null or empty input, so "007" is true while "12a" and
	 * "" are false.
	 */
	public static boolean isDigits(String value) {
		int length = 0;

		if (value != null)
			length = value.length();

		if (length == 0 || value == null)
			return false;

		for (int i = 0; i < length; i++) {
			char ch = value.charAt(i);

			if (ch < '0' || ch > '9')
				return false;
		}

		return true;
	}

	/**
	 * Reads the color fields at call time, so reassigning colorRed, colorGreen or colorNeutral
	 * changes what this returns.
	 */
	public static int pickCompareColor(int a, int b) {
		return a > b ? colorRed : a < b ? colorGreen : colorNeutral;
	}

	/**
	 * Long.MIN_VALUE negates to itself in two's complement, so it comes back negative.
	 */
	public static long abs(long value) {
		return value < 0L ? -value : value;
	}

	/**
	 * Leaves both history vectors null, so pushHistory and updateHistory cannot run again until
	 * they are reassigned.
	 */
	public static void clearAll() {
		isQuerying = false;
		isLoadingMore = false;
		isRefreshing = false;

		if (historyList != null) {
			historyList.removeAllElements();
			historyList = null;
		}

		if (historyByName != null) {
			historyByName.removeAllElements();
			historyByName = null;
		}

		resetDefaults();
	}

	/**
	 * Moves or adds the entry to the end of historyList. An existing entry with the same id is
	 * removed first, and at 20 entries the oldest at index 0 is dropped, so the list holds at most
	 * 20 distinct ids. Only this method is synchronized.
	 */
	public static synchronized void pushHistory(int itemCode, String itemLabel) {
		int index = findIndexByCode(historyList, itemCode);

		if (index >= 0)
			historyList.removeElementAt(index);

		if (historyList.size() >= 20)
			historyList.removeElementAt(0);

		// A new FieldInfo is appended rather than reusing a removed one, and any matching entry in
		// historyByName gets the same label.
		FieldInfo item = new FieldInfo(itemCode, itemLabel);
		historyList.addElement(item);
		updateItemText(historyByName, itemCode, itemLabel);
	}

	/**
	 * Draws a seven-row arrow whose tip is the point (x, y). For key > 0 the rows extend downward,
	 * so it points up; for key < 0 they extend upward, so it points down. Rows 1 to 3 widen to a
	 * half-width of 3, and rows 4 to 6 form a 3-pixel shaft. key 0 draws nothing.
	 */
	public static void drawMarkArrow(Canvas g, byte key, float x, float y,
			Paint p) {
		if (key > 0) {
			g.drawLine(x, y, x, y, p);
			g.drawLine(x - 1, y + 1, x + 1, y + 1, p);
			g.drawLine(x - 2, y + 2, x + 2, y + 2, p);
			g.drawLine(x - 3, y + 3, x + 3, y + 3, p);
			g.drawLine(x - 1, y + 4, x + 1, y + 4, p);
			g.drawLine(x - 1, y + 5, x + 1, y + 5, p);
			g.drawLine(x - 1, y + 6, x + 1, y + 6, p);
		} else if (key < 0) {
			g.drawLine(x, y, x, y, p);
			g.drawLine(x - 1, y - 1, x + 1, y - 1, p);
			g.drawLine(x - 2, y - 2, x + 2, y - 2, p);
			g.drawLine(x - 3, y - 3, x + 3, y - 3, p);
			g.drawLine(x - 1, y - 4, x + 1, y - 4, p);
			g.drawLine(x - 1, y - 5, x + 1, y - 5, p);
			g.drawLine(x - 1, y - 6, x + 1, y - 6, p);
		}
	}

	/**
	 * Leaves the Paint in STROKE style, so a later fill with the same Paint must set FILL again,
	 * as fillRect does.
	 */
	public static void drawRectOutline(Canvas g, float x1, float y1, float x2,
			float y2, int c, Paint p) {
		p.setColor(c);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(false);
		g.drawRect(x1, y1, x2, y2, p);
		p.setAntiAlias(true);
	}

	/**
	 * Writes a 16-bit length and then each char as two bytes, 2 + 2 × length in all, matching
	 * getStringBytes and readString; an exception is printed, not thrown.
	 */
	public static void writeCharArray(DataOutputStream out, String value) {
		try {
			char[] chars = value.toCharArray();
			short length = (short) chars.length;
			out.writeShort(length);

			for (short i = 0; i < length; i++)
				out.writeChar(chars[i]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only ASCII letters in either case; null or empty input gives false.
	 */
	public static boolean isAlpha(String value) {
		int length = 0;

		if (value != null)
			length = value.length();

		if (length == 0 || value == null)
			return false;

		for (int i = 0; i < length; i++) {
			char ch = value.charAt(i);
			if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z'))
				return false;
		}

		return true;
	}

	// HHmmss 加秒数
	public static int addSecondsToTime(int time, int seconds) {
		// Converts hhmmss to seconds, adds, then converts back. For 93045 + 30 this gives 34275 s,
		// which is 9 h, 31 min and 15 s, so 93115. Hours are not wrapped, so 235959 + 1 gives
		// 240000.
		int result = (time / 10000) * 3600 + (time % 10000 / 100) * 60
				+ (time % 100);
		result += seconds;
		int hours = result / 3600;
		result -= hours * 3600;
		int minutes = result / 60;
		result -= minutes * 60;
		result += hours * 10000 + minutes * 100;
		return result;
	}

	/**
	 * Byte count that writeEncodedString will write for value, including the 2-byte length; value
	 * must not be null.
	 */
	public static int getEncodedLength(String value) {
		String result = value;

		if (value.length() > 0) {
			result = TextCodec.encode(value, CommonUtil.encodeKey + "");
		}
		return getStringBytes(result);
	}

	/**
	 * Two bytes of length plus two per char, so "abc" gives 8.
	 */
	public static int getStringBytes(String value) {
		char[] chars = value.toCharArray();
		int bytes = 2 + chars.length * 2;
		return bytes;
	}

	/**
	 * Uses 万 (10^4) and 亿 (10^8) as units and rounds half up by adding half of the last kept place
	 * before dividing; values under 10000 print as they are. For example, 12345 gives 1.235万,
	 * 123456 gives 12.35万, 1234567 gives 123.5万, 12345678 gives 1235万 and 123456789 gives 1.23亿.
	 */
	public static String formatChineseAmount(long amount) {
		String result = "";
		String unit = "";
		String format = "";

		// Zero also enters this branch, but the amount != 0 test below prints it as "0" with no
		// sign.
		if (amount <= 0L) {
			amount = -amount;
			format = "-";
		}

		if (amount < 10000L) {
			if (amount != 0L) {
				result = String.valueOf(amount);
				result = format + result;
			} else {
				result = String.valueOf(amount);
			}

			return result;
		}

		if (amount < 100000L) {
			unit = "万";
			amount = (5 + amount) / 10;
			String v1 = String.valueOf(amount / 1000L);
			String v2 = padNumber((int) (amount % 1000L), 3);
			result = format + v1 + '.' + v2 + unit;
			return result;
		}

		if (amount < 1000000L) {
			unit = "万";
			amount = (50 + amount) / 100;
			String v1 = String.valueOf(amount / 100L);
			String v2 = padNumber((int) (amount % 100L), 2);
			result = format + v1 + '.' + v2 + unit;
			return result;
		}

		if (amount < 10000000L) {
			unit = "万";
			amount = (500 + amount) / 1000;
			String v1 = String.valueOf(amount / 10L);
			String v2 = padNumber((int) (amount % 10L), 1);
			result = format + v1 + '.' + v2 + unit;
			return result;
		}

		if (amount < 100000000L) {
			unit = "万";
			amount = (5000 + amount) / 10000;
			String v1 = String.valueOf(amount);
			result = format + v1 + unit;
			return result;
		}

		if (amount < 1000000000L) {
			unit = "亿";
			amount = (500000 + amount) / 1000000;
			String v1 = String.valueOf(amount / 100L);
			String v2 = padNumber((int) (amount % 100L), 2);
			result = format + v1 + '.' + v2 + unit;
			return result;
		}

		if (amount < 10000000000L) {
			unit = "亿";
			amount = (500000 + amount) / 1000000;
			String v1 = String.valueOf(amount / 100L);
			String v2 = padNumber((int) (amount % 100L), 2);
			result = format + v1 + '.' + v2 + unit;
			return result;
		}

		// One decimal is kept here: (5000000 + 12345678901) / 10^7 = 1235, so the result is
		// 123.5亿.
		if (amount < 100000000000L) {
			unit = "亿";
			amount = (5000000 + amount) / 10000000;
			String v1 = String.valueOf(amount / 10L);
			String v2 = padNumber((int) (amount % 10L), 1);
			result = format + v1 + '.' + v2 + unit;
			return result;
		}

		// From 10^11 up only whole 亿 remain, so 123456789012 gives 1235亿.
		unit = "亿";
		amount = (50000000 + amount) / 100000000;
		String v1 = String.valueOf(amount);
		result = format + v1 + unit;
		return result;
	}

	/**
	 * Copies all 30 default sizes into currentSizes and restores the key and offset fields to
	 * their declared starting values.
	 */
	public static void resetDefaults() {
		for (int i = 0; i < 30; i++) {
			currentSizes[i] = defaultSizes[i];
		}

		minIndex = 0;
		keyUp = 19;
		keyDown = 20;
		keyLeft = 21;
		keyRight = 22;
		offsetStep = -5;
		keyOk = 23;
		keyBack = 4;
		offsetBack = -8;
	}

	/**
	 * Leaves the Paint in FILL style and does not touch its antialias setting.
	 */
	public static void fillRect(Canvas g, float x1, float y1, float x2,
			float y2, int c, Paint p) {
		p.setColor(c);
		p.setStyle(Paint.Style.FILL);
		g.drawRect(x1, y1, x2, y2, p);
	}

	public static boolean isAvailable() {
		return true;
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Fixed at 10, whatever the pageSize field holds.
	 */
	public static int getPageSize() {
		return 10;
	}

	/**
	 * 获取当前的网络名
	 */
	private static String getNetworkExtraInfo() {
		// CStock.instance must be set before this is called.
		ConnectivityManager manager = (ConnectivityManager) CStock.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This value is returned when there is no service, no active network, or the lookup
		// throws.
		String extra = "no";
		try {
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();

				if (networkInfo != null) {
					extra = networkInfo.getExtraInfo();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return extra;
	}

	/**
	 * A server address the code names: the system property key when it is set, else the given
	 * literal. Read on each use, so a changed property reaches the next request.
	 */
	public static String address(String key, String literal) {
		return System.getProperty(key, literal);
	}

}
