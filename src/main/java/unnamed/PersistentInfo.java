/*
 * Process-wide singleton holding the trading session, the broker and account settings, and the
 * market and indicator tables used to build requests. load() opens four named record stores. If
 * any open fails, it writes defaults through saveConfig and saveGrialZhiShu; otherwise it reads
 * the single config record back in the exact field order saveConfig writes, then loadBlocks reads
 * the key/version pairs. Either way it finishes by creating three ExchMediator sessions.
 * indicatorPairs is a flat Vector alternating a Byte market code and a String name; indexOfKey,
 * indexOfAnyKey, fillRequest, fillRequestAt and findIndicatorByName all read pair i at positions
 * 2i and 2i+1.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class PersistentInfo {

    private static PersistentInfo instance;//单例pattern实例
    public int tradeLevel;
    public byte tradeType;
    public String tradeCode;
    public String tradeDesc;
    public String tradeRemark;
    /**
     * Must equal the length of blocks; loadBlocks rejects a version store whose record count
     * differs from this value.
     */
    public short blockCount;
    public int accPwdType;
    /**
     * Key/version pairs, one per record of the indicator version store, kept in record order so
     * that saveGrialZhiShu and loadBlocks map index i to the same record.
     */
    public KeyValue blocks[];
    public int departFlag;
    public int transferFlag;
    public int clientVersion;

    public String sign;
    /**
     * Used by indexOfAnyKey as the number of pairs to scan, so it must not exceed
     * indicatorPairs.size() / 2.
     */
    public int indicatorCount;
    /**
     * Flat list of pairs: a Byte market code at 2i followed by its String name at 2i+1.
     */
    public Vector indicatorPairs;
    public int maxRows;
    public String token;

    /**
     * Pair index that fillRequest reads; it must be below indicatorPairs.size() / 2.
     */
    public int defaultIndex;
    private RecordStore indicatorVersionStore;
    public int pageIndex;

    public String indicatorCode;
    public int pageCount;
    public byte tradeFlag;
    public ExchMediator secondaryResponse;
    public ExchMediator tertiaryResponse;
    public Vector stockList;
    public int status;
    public String protocolVersion;//protocol version
    public String appId;
    public boolean needsReset;//需要重置
    public byte loginType;

    public Vector cacheA;
    public Vector cacheB;
    public Vector codeList;
    public ExchMediator primaryResponse;
    public String note;
    public String title;
    public boolean isModified;
    public boolean isLoginInfo;
    /**
     * The first column of each row is the id that the indicatorParams rows repeat in their own
     * first column.
     */
    public String indicatorNames[][] = {
	{"10", "MACD", "指数平滑异同平均线", "1", "3"},
	{"11", "KDJ", "随机指标", "1", "3"},
	{"12", "RSI", "相对强弱指标", "1", "3"},
	{"13", "WR", "威廉指标", "1", "2"},
	{"15", "BOLL", "布林带指标", "1", "2"}
    };
    /**
     * Rows are grouped by the indicator id from indicatorNames, then give a parameter name and
     * three numeric strings.
     */
    public String indicatorParams[][] = {
	{"10", "SHORT", "12", "5", "40"},
	{"10", "LONG", "26", "10", "100"},
	{"10", "M", "9", "2", "40"},
	{"11", "N", "9", "1", "100"},
	{"11", "M1", "3", "2", "40"},
	{"11", "M2", "3", "2", "40"},
	{"12", "N1", "6", "2", "100"},
	{"12", "N2", "12", "2", "100"},
	{"12", "N3", "24", "2", "100"},
	{"13", "N", "10", "2", "100"},
	{"13", "N1", "6", "2", "100"},
	{"15", "N", "20", "5", "300"},
	{"15", "P", "2", "1", "10"}
    };
    /**
     * These names identify the persistent stores; renaming one makes load open a different store
     * than earlier runs wrote.
     */
    private final String configStoreName = "LTHJ_NEWV_Config";
    private final String stockStoreName = "LTHJ_NEWV_Stock";
    private final String colTitleStoreName = "LTHJ_NEWV_Coltitle";
    private final String stockerListStoreName = "LTHJ_stocker_list";
    private final String paramStoreName = "LTHJ_NEWV_param";
    private final String nameStoreName = "LTHJ_NEWV_name";
    private final String indicatorVersionStoreName = "LTHJ_indicator_version";
    private RecordStore2 configStore;
    private RecordStore2 stockStore;
    private RecordStore2 extraStoreA;
    private RecordStore2 extraStoreB;
    private RecordStore2 extraStoreC;
    private RecordStore stockerListStore;
    private StockKey iCurrentStockKey;
    public int fontSize;
    public int fontStyle;
    public int commPwdType;
    public int areaCode;
    public int sortMode;
    public boolean isArea;
    public Vector stockBuffer;
    public Vector indicatorNameBuffer;
    public Vector quoteBuffer;
    public StockKey stockKeyArray[];
    public boolean isAccType;
    public boolean isTelephone;
    public String loginName;
    public String addInfo;
    public String qsSplash;
    public boolean isDirty;
    public int lastIndex;
    private Vector reqQueue;
    private Vector respQueue;

    public int configId;

    public String brokerId;
    public String brokerName;
    public String accType;
    public String accNumber;
    public String departmentId;
    public String departmentName;
    public String defaultAccTypeName;
    public String telephone;
    public String loginTime;
    public String selectionMask;
    public String remark;
    public boolean isDefaultState;
    public boolean isImsi;
    public int selectedIndex;
    public int selectedSubIndex;
    /**
     * Rows of {result code, code prefix}, scanned top to bottom by getMarketCode, where the first
     * matching prefix wins. A longer prefix must therefore stay above any shorter one it starts
     * with, e.g. "009" above "00"; otherwise it could never match.
     */
    public String iCompanyName[][];
    public boolean isLoginType;
    public String brokerVersion;
    public String noticeText = "";
    public String noticeTail = "";
    public Vector bankList;

    protected PersistentInfo() {
	blockCount = 15;
	blocks = new KeyValue[15];
	indicatorVersionStore = null;
	clientVersion = 12480;
	sign = "";
	maxRows = 100;
	token = "";
	status = 0;
	protocolVersion = "1.0";
	iCompanyName = (new String [][] {
	    {"1", "009"},
	    {"1", "010"},
	    {"1", "090"},
	    {"1", "091"},
	    {"1", "099"},
	    {"0", "100"},
	    {"1", "104"},
	    {"1", "105"},
	    {"1", "106"},
	    {"1", "107"},
	    {"1", "110"},
	    {"0", "112"},
	    {"1", "113"},
	    {"1", "120"},
	    {"1", "121"},
	    {"1", "122"},
	    {"1", "124"},
	    {"1", "125"},
	    {"1", "126"},
	    {"0", "129"},
	    {"1", "130"},
	    {"1", "181"},
	    {"1", "190"},
	    {"1", "191"},
	    {"1", "201"},
	    {"1", "202"},
	    {"1", "203"},
	    {"1", "204"},
	    {"1", "310"},
	    {"1", "500"},
	    {"1", "510"},
	    {"1", "511"},
	    {"1", "519"},
	    {"1", "521"},
	    {"1", "522"},
	    {"1", "523"},
	    {"1", "524"},
	    {"1", "580"},
	    {"1", "582"},
	    {"1", "700"},
	    {"1", "702"},
	    {"1", "704"},
	    {"1", "705"},
	    {"1", "706"},
	    {"1", "75"},
	    {"1", "760"},
	    {"1", "762"},
	    {"1", "764"},
	    {"1", "780"},
	    {"1", "781"},
	    {"1", "783"},
	    {"1", "788"},
	    {"1", "790"},
	    {"1", "791"},
	    {"1", "793"},
	    {"1", "794"},
	    {"1", "799"},
	    {"3", "900"},
	    {"1", "938"},
	    {"1", "939"},
	    {"0", "150"},
	    {"0", "159"},
	    {"0", "00"},
	    {"0", "03"},
	    {"0", "07"},
	    {"0", "08"},
	    {"0", "09"},
	    {"0", "10"},
	    {"0", "11"},
	    {"0", "12"},
	    {"0", "13"},
	    {"0", "16"},
	    {"0", "17"},
	    {"0", "18"},
	    {"2", "20"},
	    {"2", "27"},
	    {"2", "28"},
	    {"0", "30"},
	    {"0", "36"},
	    {"0", "37"},
	    {"0", "38"},
	    {"1", "60"},
	    {"1", "73"},
	    {"1", "74"}
	});
	configStore = null;
	stockStore = null;
	extraStoreA = null;
	extraStoreB = null;
	extraStoreC = null;
	stockerListStore = null;
	fontSize = 0;
	fontStyle = 0;
	accPwdType = 0;
	commPwdType = 0;
	departFlag = 0;
	transferFlag = 0;
	areaCode = 0;
	tradeLevel = 1;
	sortMode = 0;
	selectedIndex = -1;
	selectedSubIndex = -1;
	isDefaultState = true;
	selectionMask = "";
	stockBuffer = new Vector();
	indicatorNameBuffer = new Vector();
	needsReset = false;
	stockKeyArray = null;
	isAccType = false;
	isArea = true;
	isTelephone = true;
	loginName = "";
	addInfo = "";
	defaultAccTypeName = "";
	qsSplash = "";
	isDirty = false;
	lastIndex = -1;
	reqQueue = new Vector();
	respQueue = new Vector();
	configId = 0;
	brokerId = "";
	brokerName = "";
	accType = "";
	accNumber = "";
	departmentId = "";
	departmentName = "";
	// This second assignment wins, so a new instance starts with sortMode 1 rather than 0.
	sortMode = 1;
	telephone = "";
	loginTime = "";
	selectedIndex = -1;
	isImsi = false;
	isLoginType = false;
	// Overrides the earlier empty value, so the mask starts as fifteen '0' characters.
	selectionMask = "000000000000000";
	remark = "";
	status = 0;
    }

    /**
     * Built lazily on first call; its fields hold the constructor defaults until load() is run.
     */
    public static PersistentInfo getInstance() {
    	if (null == instance) {
    		instance = new PersistentInfo();
    	}
    	return instance;
    }

    /**
     * Needs indicatorVersionStore already open, which load arranges. Each record is read as two
     * UTF strings into blocks at the cursor position. If the record count differs from blockCount,
     * or a read fails, the exception is only printed, so blocks keeps its earlier entries for any
     * record not yet read.
     */
    private void loadBlocks() {
	Cursor enumList;
	enumList = null;
	try {
	    if (indicatorVersionStore.getRecordCount() != blockCount)
		throw new Exception("读取版本号配置出错");
	    byte recBuffer[];
	    DataInputStream inputStream;
	    enumList = indicatorVersionStore.enumerateRecords();
	    String s;
	    String s1;
	    for (enumList.moveToFirst(); !enumList.isAfterLast(); enumList.moveToNext())
            {
                // The cursor position counts from 0 while record ids count from 1, so position 0
                // reads record 1 into blocks[0].
                recBuffer = indicatorVersionStore.getRecord(enumList.getPosition() + 1);
                inputStream = new DataInputStream(new ByteArrayInputStream(recBuffer, 0, recBuffer.length));

                s = inputStream.readUTF();
                s1 = inputStream.readUTF();
                blocks[enumList.getPosition()] = new KeyValue(s, s1);
            }
            enumList.close();
        }
        catch (Exception e) {
	    if (enumList != null)
		enumList.close();
	    System.out.println("---loadSomeBlockList--e=" + e);
        }
    }

    /**
     * Returns the first byte of the code column of the first iCompanyName row whose prefix starts
     * stockCode, or 0 when none matches. For "600000", no row above {"1","60"} is a prefix, so the
     * result is the byte of the character '1', i.e. 49, not the number 1.
     */
    public final byte getMarketCode(String stockCode) {
	byte marketCode;
	marketCode = 0;
	for (int i = 0; i < iCompanyName.length; i++) {
	    if (stockCode.startsWith(iCompanyName[i][1])) {
		marketCode = iCompanyName[i][0].getBytes()[0];
		break;
	    }
	}

	return marketCode;
    }

    /**
     * Returns the pair index whose Byte equals marketCode, or -1 when indicatorPairs is null or
     * nothing matches. With pairs [1,"A",2,"B"] and marketCode 2, it returns 1.
     */
    public final int indexOfKey(byte marketCode) {
	int index = -1;
	if (indicatorPairs != null) {
	    int count = indicatorPairs.size() / 2;
	    for (int i = 0; i < count; i++) {
		if (((Byte) indicatorPairs.elementAt(i * 2)).byteValue() == marketCode) {
		    index = i;
		    break;
		}
	    }
	}
	return index;
    }

    /**
     * Scans pairs in order, bounded by indicatorCount, and for each pair compares its Byte with
     * the first byte of every key. It returns the first pair that any key matches, so pair order
     * decides the result, not key order. Each key must be a non-empty String; a null or empty
     * vector gives -1.
     */
    public final int indexOfAnyKey(Vector keys) {
	int index = -1;
	if (keys != null && keys.size() > 0) {
	    byte marketCode;
	    int keyLen = keys.size();
	    for (int j = 0; j < indicatorCount; j++) {
		marketCode = ((Byte) indicatorPairs.elementAt(j * 2)).byteValue();

		for (int i = 0; i < keyLen; i++) {
		    if (((String) keys.elementAt(i)).getBytes()[0] == marketCode) {
			return j;
		    }
		}
	    }
	}
	return index;
    }

    /**
     * Copies the session credentials into the request. market and entSecuId are set from pair
     * defaultIndex only when indicatorPairs has entries; otherwise the request keeps whatever it
     * already held in those fields.
     */
    public final void fillRequest(BaseRequest baseReq) {
	baseReq.custId = tradeCode;
	baseReq.inputType = tradeType;
	baseReq.secuId = tradeDesc;
	baseReq.trdPwd = tradeRemark;

	if (indicatorPairs != null && indicatorPairs.size() > 0) {
	    baseReq.market = ((Byte) indicatorPairs.elementAt(defaultIndex * 2)).byteValue();
	    baseReq.entSecuId = ((String) indicatorPairs.elementAt(defaultIndex * 2 + 1)).toString();
	}
    }

    /**
     * Same as fillRequest, but takes the pair from index i, which must be below
     * indicatorPairs.size() / 2.
     */
    public final void fillRequestAt(BaseRequest baseReq, int i) {
	baseReq.custId = tradeCode;
	baseReq.inputType = tradeType;
	baseReq.secuId = tradeDesc;
	baseReq.trdPwd = tradeRemark;

	if (indicatorPairs != null && indicatorPairs.size() > 0) {
	    baseReq.market = ((Byte) indicatorPairs.elementAt(i * 2)).byteValue();
	    baseReq.entSecuId = ((String) indicatorPairs.elementAt(i * 2 + 1)).toString();
	}
    }

	/**
	 * Replaces the stored stock list: it clears stockerListStore, then inserts each string in
	 * array order through one compiled statement. The finally block closes the cursor, the
	 * statement and the store itself, so later reads must reopen the store, as getStockArray does.
	 * Any exception is printed and not rethrown.
	 */
	public final void saveStockList(String[] stockArray2) {
    	String[] s = stockArray2;
    	Cursor query = null;
    	SQLiteStatement statement = null;
    	int i;
    	try {
		    query = stockerListStore.enumerateAllRecords();
		    if (query != null || !query.isNull(0)) {
		    	query.getCount();
		    	stockerListStore.clearRecords();
		    }
		    statement = stockerListStore.compileInsertStatement();
		    i = 0;
	    	while (i < s.length) {
	    	    RecordStore.bindAndInsert(statement, s[i]);
	    	    i++;
	    	}
    	} catch (Exception e) {
    		System.out.println("---PersistentInfo-saveStockerListFirst-e=" + e);
            if (query != null)
                query.close();
            if (statement != null)
                statement.close();
            if (stockerListStore != null)
                stockerListStore.close();
		}finally{
	        try {
	            if (query != null)
	                query.close();
	            if (statement != null)
	                statement.close();
	            if (stockerListStore != null)
	                stockerListStore.close();
	        }
	        catch (Exception e1) {
	        	System.out.println("---PersistentInfo-saveStockerListFirst-finally-e=" + e1);
	        }
		}
    }

    /**
     * Returns a new two-element Vector holding a copy of the first pair whose name equals
     * marketName, as [Byte, String]. It returns null when there are no pairs or no match. It
     * bounds the scan by the vector size, not by indicatorCount.
     */
    public final Vector findIndicatorByName(String marketName) {
	Vector indicator;
	int cnt;
	indicator = indicatorPairs;
	if (indicator != null && indicator.size() > 0) {
	    cnt = indicator.size() / 2;

	    for (int i = 0; i < cnt; i++) {
            if (((String) indicator.elementAt(i * 2 + 1)).equals(marketName)) {
                Vector tempStore = new Vector();
                tempStore.addElement(indicator.elementAt(i * 2));
                tempStore.addElement(indicator.elementAt(i * 2 + 1));
                return tempStore;
            }
        }
	    return null;
	}
	return null;
    }

    /**
     * Call once before reading settings. Each path closes the stores it opened, and both paths end
     * by creating the three sessions below.
     */
    public final void load() {
    	needsReset = false;
    	try {
    		// Opening with the second argument false; an exception from any of the four opens
    		// sends load down the reset path.
    		configStore = RecordStore2.open(this.configStoreName, false);
    		stockStore = RecordStore2.open(this.stockStoreName, false);
    		stockerListStore = RecordStore.open(this.stockerListStoreName, false);
    		indicatorVersionStore = RecordStore.open(this.indicatorVersionStoreName, false);
    	} catch (Exception e) {
    		needsReset = true;
    	} 

    	if (needsReset) {
    		// Each store is reopened with the second argument true and closed again before
    		// saveConfig and saveGrialZhiShu reopen the ones they write.
    		this.configStore = RecordStore2.open(this.configStoreName, true);
    		this.stockStore = RecordStore2.open(this.stockStoreName, true);
    		this.stockerListStore = RecordStore.open(this.stockerListStoreName, true);
    		this.indicatorVersionStore = RecordStore.open(this.indicatorVersionStoreName, true);

    		this.configStore.close();
    		this.stockStore.close();
    		this.stockerListStore.close();
    		this.indicatorVersionStore.close();

    		this.isDefaultState = true;

    		// Writes the current fields, which are the constructor defaults unless changed, as the
    		// only config record.
    		this.saveConfig();
    		// All fifteen entries are filled in this order before saving, because saveGrialZhiShu
    		// reads every slot and loadBlocks later maps records back by position.
    		blocks[0] = new KeyValue("zhishu", "0.0");
    		blocks[1] = new KeyValue("blockListTitle", "0.0");
    		blocks[2] = new KeyValue("STKMARKET", "0.0");
    		blocks[3] = new KeyValue("kLineCycle", "0.0");
    		blocks[4] = new KeyValue("HqDGTL", "0.0");
    		blocks[5] = new KeyValue("HqJSHQ_GP", "0.0");
    		blocks[6] = new KeyValue("HqJSHQ_ZS", "0.0");
    		blocks[7] = new KeyValue("HqCJMX", "0.0");
    		blocks[8] = new KeyValue("HqGPPM", "0.0");
    		blocks[9] = new KeyValue("HqCGP", "0.0");
    		blocks[10] = new KeyValue("HqPmfw", "0.0");
    		blocks[11] = new KeyValue("HqPmzb", "0.0");
    		blocks[12] = new KeyValue("TextInfo", "0.0");
    		blocks[13] = new KeyValue("GJYJ", "0.0");
    		blocks[14] = new KeyValue("StockList", "0.0");
    		saveGrialZhiShu();
    	} else {
    		Cursor enumList;
    		enumList = null;
    		try {
    		    // Every record overwrites the same fields, so if several records exist the last
    		    // one wins; saveConfig writes only the first.
    		    enumList = this.configStore.enumerateRecords();
    			for (enumList.moveToFirst(); !enumList.isAfterLast(); enumList.moveToNext()){
    	    		//获取record下标，  cursor.getPosition()默认是从0开始的，
    				//但是db的record是从1开始计数的
    				int position = enumList.getPosition();
    				byte recBuffer[] = configStore.getRecord(position + 1);
    				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(recBuffer, 0, recBuffer.length));
    				// Field order and types must match saveConfig exactly, since the stream
    				// carries no field names.
    				this.configId = inputStream.readInt();
    				this.brokerId = inputStream.readUTF();
    				this.brokerName = inputStream.readUTF();
    				this.accType = inputStream.readUTF();
    				this.accNumber = inputStream.readUTF();
    				this.departmentId = inputStream.readUTF();
    				this.departmentName = inputStream.readUTF();
    				this.telephone = inputStream.readUTF();
    				this.loginTime = inputStream.readUTF();
    				this.accPwdType = inputStream.readInt();
    				this.commPwdType = inputStream.readInt();
    				this.departFlag = inputStream.readInt();
    				this.transferFlag = inputStream.readInt();
    				this.loginType = inputStream.readByte();
    				this.areaCode = inputStream.readInt();
    				this.tradeLevel = inputStream.readInt();
    				this.sortMode = inputStream.readInt();
    				this.selectionMask = inputStream.readUTF();
    				this.isLoginInfo = inputStream.readBoolean();
    				this.isDefaultState = inputStream.readBoolean();
    				this.isImsi = inputStream.readBoolean();
    				this.sign = inputStream.readUTF();
    				this.fontSize = inputStream.readInt();
    				this.fontStyle = inputStream.readInt();
    				this.isAccType = inputStream.readBoolean();
    				this.isArea = inputStream.readBoolean();
    				this.isTelephone = inputStream.readBoolean();
    				this.addInfo = inputStream.readUTF();
    				this.defaultAccTypeName = inputStream.readUTF();
    				this.qsSplash = inputStream.readUTF();
    				this.isLoginType = inputStream.readBoolean();
    			}
    			enumList.close();
    		}catch(Exception e){
    	        if (enumList != null){
    	        	enumList.close();
    	        }
    	        System.out.println("--------load--ex-="+e);
    	        Log.d("stock", "--PersistentInfo-load=" + e);
    		}
    		if (configStore != null) {
    			configStore.close();
    		}
    		if (stockStore != null) {
    			stockStore.close();
    		}
    		// Runs while indicatorVersionStore is still open; that store is closed only after it.
    		loadBlocks();
    		if (indicatorVersionStore != null) {
    			indicatorVersionStore.close();
    		}
    		if (stockerListStore != null) {
    			stockerListStore.close();
    		}
    	}

	    // The sessions are created on both paths; primary and secondary get initSession with true
	    // and false, and tertiary gets no initSession call.
	    primaryResponse = new ExchMediator();
	    primaryResponse.initSession(true);
	    secondaryResponse = new ExchMediator();
	    secondaryResponse.initSession(false);
	    tertiaryResponse = new ExchMediator();
	    isModified = false;
    }

    /**
     * Reopens the version store, clears its records and writes one record per blocks entry as two
     * UTF strings, in array order, which is the layout loadBlocks reads back. Every entry must be
     * non-null; a null entry throws after the clear, leaving the store only partly rewritten.
     * Errors are printed, and the store is closed in every case.
     */
    public final void saveGrialZhiShu() {
	Cursor query;
	query = null;
	try {
		this.indicatorVersionStore = RecordStore.open(this.indicatorVersionStoreName, false);
	    query = this.indicatorVersionStore.enumerateRecords();
	    if (query != null || !query.isNull(0))
	    {
	        query.getCount();
	        this.indicatorVersionStore.clearRecords();
	    }
	    byte b[];
 	    for (int i = 0; i < blocks.length; i++) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		dataOutputStream.writeUTF(blocks[i].getKey());
		dataOutputStream.writeUTF(blocks[i].getValue());

		b = outputStream.toByteArray();

		indicatorVersionStore.addRecord(b, b.length);
	    }
	    query.close();
	    this.indicatorVersionStore.close();
	} catch (Exception e) {
	    if (query != null)
	        query.close();
	    if (this.indicatorVersionStore != null)
	        this.indicatorVersionStore.close();
	    System.out.println("---saveGrialZhiShu--e=" + e);
	}finally{
	    if (query != null)
	        query.close();
	    if (this.indicatorVersionStore != null)
	        this.indicatorVersionStore.close();
	}
}

    public final void setAppId(String s) {
	this.appId = s;
    }

    /**
     * Writes the config record, then closes all four stores. Errors are swallowed, so callers get
     * no sign that the write failed.
     */
    public final void save() {
	try {
		this.saveConfig();
	} catch(Exception e){
	        return;
	}
	finally{
	        if (configStore != null)
	            configStore.close();
	        if(stockStore != null)
	            stockStore.close();
	        if(indicatorVersionStore != null)
	            indicatorVersionStore.close();
	        if(stockerListStore != null)
	            stockerListStore.close();
	}
    }

	/**
	 * Serializes the fields in a fixed order that load mirrors read for read, then updates the
	 * first record if one exists or adds one otherwise. On first run there is no record, so it
	 * adds one; later runs update record 1 (cursor position 0 + 1). Every String field must be
	 * non-null for writeUTF; a failure is logged and no record is written.
	 */
	public final void saveConfig() {
    	byte abyte0[];
    	Cursor enumList;
    	enumList = null;
    	// This open sits outside the try, so a failure here reaches the caller; save() catches it.
    	this.configStore = RecordStore2.open(this.configStoreName, false);
		try {
		    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		    dataOutputStream.writeInt(configId);
		    dataOutputStream.writeUTF(brokerId);
		    dataOutputStream.writeUTF(brokerName);
		    dataOutputStream.writeUTF(accType);
		    dataOutputStream.writeUTF(accNumber);
		    dataOutputStream.writeUTF(departmentId);
		    dataOutputStream.writeUTF(departmentName);
		    dataOutputStream.writeUTF(telephone);
		    dataOutputStream.writeUTF(loginTime);
		    dataOutputStream.writeInt(accPwdType);
		    dataOutputStream.writeInt(commPwdType);
		    dataOutputStream.writeInt(departFlag);
		    dataOutputStream.writeInt(transferFlag);
		    dataOutputStream.writeByte(loginType);
		    dataOutputStream.writeInt(areaCode);
		    dataOutputStream.writeInt(tradeLevel);
		    dataOutputStream.writeInt(sortMode);
		    dataOutputStream.writeUTF(selectionMask);
		    dataOutputStream.writeBoolean(isLoginInfo);
		    dataOutputStream.writeBoolean(isDefaultState);
		    dataOutputStream.writeBoolean(isImsi);
		    dataOutputStream.writeUTF(sign);
		    dataOutputStream.writeInt(fontSize);
		    dataOutputStream.writeInt(fontStyle);
		    dataOutputStream.writeBoolean(isAccType);
		    dataOutputStream.writeBoolean(isArea);
		    dataOutputStream.writeBoolean(isTelephone);
		    dataOutputStream.writeUTF(addInfo);
		    dataOutputStream.writeUTF(defaultAccTypeName);
		    dataOutputStream.writeUTF(qsSplash);
		    dataOutputStream.writeBoolean(isLoginType);
		    abyte0 = outputStream.toByteArray();
    		enumList = this.configStore.enumerateRecords();
    		enumList.moveToFirst();
    		if (!enumList.isAfterLast()) {
    			int position = enumList.getPosition();
    			this.configStore.updateRecord(position + 1, abyte0, abyte0.length);
    		}
    		else
    			this.configStore.addRecord(abyte0, abyte0.length);
    		enumList.close();
    		this.configStore.close();
		} catch (Exception exception) {
	        if (enumList != null)
	        	enumList.close();
	        if (configStore != null)
	        	configStore.close();
	        System.out.println("--ex---" + exception.getMessage());
	        Log.d("stock", "--PersistentInfo-saveConfigInfo=" + exception);
		}
	}

    public final StockKey getCurrentStock() {
	return iCurrentStockKey;
    }

    /**
     * Opens the stock list store, reads all stored values, then closes the store. It returns null
     * if any step throws.
     */
    public final String[] getStockArray() {
    	String[] s;
		try {
			stockerListStore = RecordStore.open(this.stockerListStoreName, false);
			s = stockerListStore.selectAllValues();
			if (stockerListStore != null) {
		        stockerListStore.close();
		    }
		} catch (Exception e) {
		    System.out.println("---PersistentInfo-getStockArray-e=" + e);
			s = null;
		}
		return s;
    }

    /**
     * Only calls closeDatabase on the store when it exists; this method removes no records itself.
     */
    public final void clearStockList() {
	if(stockerListStore != null) {
        stockerListStore.closeDatabase();
    }
    }

}
