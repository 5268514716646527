/*
 * Plain data holder for broker, account, login and display settings, set through setters and read
 * through getters. Many accessors cross fields: several getters return a field other than the one
 * their name matches, and differently named methods read or write the same field. A value must be
 * read back through the getter that reads the field its setter wrote, which is not always the
 * getter with the matching name. The notes on each accessor name the field it uses.
 */
package unnamed;

public final class TradeInfo {

	private String brokerId;
	private String brokerName;
	private String accType;
	private String accNumber;
	private String loginTime;
	private String departmentId;

	private byte mode;
	private int accIndex;

	private String title;

	private String subtitle;

	private boolean enabled;

	private int typeCode;

	private String remark;

	private String brokerCode;

	private int accStatus;

	private int rowCount;

	private int pageSize;

	private int pageIndex;

	private int maxRows;

	private int columnCount;

	private int position;

	private int accNameViewType;

	private String accTypeName;

	private String brokerNameText;

	private int level;

	private String accountText;

	private String loginDateTime;

	private String indicatorCode;

	private String key;

	private int accountMode;

	private int rememberAccount;

	private int accPwdType;

	private int commPwdType;

	private int transferFlag;

	private int fontSize;

	private int fontStyle;

	private int areaCode;

	private byte loginType;

	private boolean isSign;

	/**
	 * Reads brokerCode, which setBrokerCode, setSign and setQsSpash write; the value from
	 * setBrokerId comes back through getDepartmentId.
	 */
	public String getBrokerId() {
		return brokerCode;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	/**
	 * Reads brokerNameText, written only by setBrokerNameText; the value from setBrokerName comes
	 * back through getBrokerNameValue or getBranchName.
	 */
	public String getBrokerName() {
		return brokerNameText;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	/**
	 * Reads accTypeName, written by setAccTypeName, setAccNumberValue and setSelectAccType; the
	 * value from setAccType comes back through getAccTypeValue, getBrokerValue or
	 * getDepartmentName.
	 */
	public String getAccType() {
		return accTypeName;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	/**
	 * Returns the int accIndex, written by setAccIndex and setDepartFlag and also read by
	 * getDepartFlag; the string from setAccNumber is read by getAccNumberValue.
	 */
	public int getAccNumber() {
		return accIndex;
	}

	public void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}

	/**
	 * Returns accStatus, written by setAccStatus and setSortMode; the string from setLoginTime is
	 * read by getLoginTimeValue and getSelectAccType.
	 */
	public int getLoginTime() {
		return accStatus;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * Returns brokerId from setBrokerId; the value from setDepartmentId comes back through
	 * getDepartmentValue, getTelephone or getDepartmentIdText.
	 */
	public String getDepartmentId() {
		return brokerId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Reads remark, which setRemark and setAddInfoData both write; getIsArea returns the same
	 * field.
	 */
	public String getRemark() {
		return remark;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Prints the raw fields, so it can differ from the same-named getters: after setBrokerId("A")
	 * and setBrokerCode("B"), it shows brokerId=A while getBrokerId returns B.
	 */
	@Override
	public String toString() {
		return "TradeInfo [brokerId=" + brokerId + ", brokerName=" + brokerName + ", accType=" + accType + ", accNumber=" + accNumber
				+ ", loginTime=" + loginTime + ", departmentId=" + departmentId + ", accNameViewType=" + accNameViewType + "]";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setAccIndex(int accIndex) {
		this.accIndex = accIndex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setBrokerCode(String brokerCode) {
		this.brokerCode = brokerCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAccStatus(int accStatus) {
		this.accStatus = accStatus;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getAccNameViewType() {
		return accNameViewType;
	}

	public void setAccNameViewType(int accNameViewType) {
		this.accNameViewType = accNameViewType;
	}

	public void setAccTypeName(String accTypeName) {
		this.accTypeName = accTypeName;
	}

	public void setBrokerNameText(String brokerNameText) {
		this.brokerNameText = brokerNameText;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getBrokerNameValue() {
		return brokerName;
	}

	public String getAccTypeValue() {
		return accType;
	}

	public String getLoginTimeValue() {
		return loginTime;
	}

	public String getDepartmentValue() {
		return departmentId;
	}

	public String getAccNumberValue() {
		return accNumber;
	}


	/**
	 * Returns brokerName, but setBranchName writes accType, so a value set through setBranchName
	 * is read back by getAccTypeValue, getBrokerValue or getDepartmentName.
	 */
	public String getBranchName() {
		return brokerName;
	}

	/**
	 * Returns the loginTime string, which setLoginTime and setKey write.
	 */
	public String getSelectAccType() {
		return loginTime;
	}

	public String getBrokerValue() {
		return accType;
	}

	public String getDepartmentName() {
		return accType;
	}

	/**
	 * Both this and getAccNumberText read accountText, which only setAccountText writes.
	 */
	public String getAccountText() {
		return accountText;
	}

	public String getAccNumberText() {
		return accountText;
	}

	/**
	 * Reads loginDateTime, which only setLoginDateTime writes.
	 */
	public String getLoginTimeText() {
		return loginDateTime;
	}

	public String getTelephone() {
		return departmentId;
	}

	public String getDepartmentIdText() {
		return departmentId;
	}

	public int getDepartFlag() {
		return accIndex;
	}

	public int getSortMode() {
		return accStatus;
	}

	/**
	 * accPwdType is written by setAccPwdType and by setIsMerDownLoad.
	 */
	public int getAccPwdType() {
		return accPwdType;
	}

	/**
	 * commPwdType is written by setCommPwdType and by setIsDepart.
	 */
	public int getCommPwdType() {
		return commPwdType;
	}

	/**
	 * This and getIsMerDownLoad read transferFlag, which setTransferFlag and setIsTranfer write.
	 */
	public int getTransferFlag() {
		return transferFlag;
	}

	public int getIsMerDownLoad() {
		return transferFlag;
	}

	/**
	 * This and getIsDepart read fontSize, which setFontSize and setIsLoginInfo write.
	 */
	public int getFontSize() {
		return fontSize;
	}

	public int getIsDepart() {
		return fontSize;
	}

	/**
	 * This and getIsTranfer read areaCode, which setAreaCode and setIsArea(int) write.
	 */
	public int getAreaCode() {
		return areaCode;
	}

	public int getIsTranfer() {
		return areaCode;
	}

	/**
	 * This and getIsLoginInfo read indicatorCode, which setIndicatorCode and
	 * setTelephoneList(String) write.
	 */
	public String getLoginBranch() {
		return indicatorCode;
	}

	public String getIsLoginInfo() {
		return indicatorCode;
	}

	public String getIsArea() {
		return remark;
	}

	/**
	 * This and getTelephoneList return accountMode, which setAccountMode and setIsAccType write;
	 * getIsAccType returns rememberAccount instead.
	 */
	public int getAccountMode() {
		return accountMode;
	}

	public int getTelephoneList() {
		return accountMode;
	}

	/**
	 * This and getAddInfoData return loginType, which setRememberPassword(byte) and
	 * setDefaultAccType write; setAddInfoData writes remark instead.
	 */
	public byte getLoginType() {
		return loginType;
	}

	public byte getAddInfoData() {
		return loginType;
	}

	/**
	 * rememberAccount is written by setRememberAccount and setIsLoginType.
	 */
	public int getRememberAccount() {
		return rememberAccount;
	}

	public int getIsAccType() {
		return rememberAccount;
	}

	/**
	 * key is written only by setLoginTimeValue; setKey writes loginTime instead.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * This and getIsImsi read fontStyle, which setFontStyle and setIsImsi write.
	 */
	public int getFontStyle() {
		return fontStyle;
	}

	public int getIsImsi() {
		return fontStyle;
	}

	/**
	 * isSign is written by setIsSign and by setIsArea(boolean).
	 */
	public boolean getIsSign() {
		return isSign;
	}

	public void setBranchName(String accType) {
		this.accType = accType;
	}

	public void setAccountText(String accountText) {
		this.accountText = accountText;
	}

	public void setLoginDateTime(String loginDateTime) {
		this.loginDateTime = loginDateTime;
	}

	public void setDepartFlag(int accIndex) {
		this.accIndex = accIndex;
	}

	public void setSortMode(int accStatus) {
		this.accStatus = accStatus;
	}

	public void setAccPwdType(int accPwdType) {
		this.accPwdType = accPwdType;
	}

	public void setIsMerDownLoad(int accPwdType) {
		this.accPwdType = accPwdType;
	}

	public void setCommPwdType(int commPwdType) {
		this.commPwdType = commPwdType;
	}

	public void setIsDepart(int commPwdType) {
		this.commPwdType = commPwdType;
	}

	public void setTransferFlag(int transferFlag) {
		this.transferFlag = transferFlag;
	}

	public void setIsTranfer(int transferFlag) {
		this.transferFlag = transferFlag;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setIsLoginInfo(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setIsArea(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setIndicatorCode(String indicatorCode) {
		this.indicatorCode = indicatorCode;
	}

	public void setTelephoneList(String indicatorCode) {
		this.indicatorCode = indicatorCode;
	}

	public void setAddInfoData(String remark) {
		this.remark = remark;
	}

	public void setAccountMode(int accountMode) {
		this.accountMode = accountMode;
	}

	public void setIsAccType(int accountMode) {
		this.accountMode = accountMode;
	}

	/**
	 * The overload is picked by the argument's static type: setRememberPassword(1) writes
	 * accNameViewType, while setRememberPassword((byte) 1) writes loginType.
	 */
	public void setRememberPassword(int accNameViewType) {
		this.accNameViewType = accNameViewType;
	}

	public void setRememberPassword(byte loginType) {
		this.loginType = loginType;
	}

	public void setDefaultAccType(byte loginType) {
		this.loginType = loginType;
	}

	public void setRememberAccount(int rememberAccount) {
		this.rememberAccount = rememberAccount;
	}

	public void setIsLoginType(int rememberAccount) {
		this.rememberAccount = rememberAccount;
	}

	public void setLoginTimeValue(String key) {
		this.key = key;
	}

	public void setKey(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public void setIsImsi(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * A boolean argument picks this overload and writes isSign; an int argument picks
	 * setIsArea(int) and writes areaCode.
	 */
	public void setIsArea(boolean isSign) {
		this.isSign = isSign;
	}

	public void setIsSign(boolean isSign) {
		this.isSign = isSign;
	}

	public void setAccNumberValue(String accTypeName) {
		this.accTypeName = accTypeName;
	}

	public void setSelectAccType(String accTypeName) {
		this.accTypeName = accTypeName;
	}

	public void setDepartmentName(String accNumber) {
		this.accNumber = accNumber;
	}

	public void setSign(String brokerCode) {
		this.brokerCode = brokerCode;
	}

	public void setQsSpash(String brokerCode) {
		this.brokerCode = brokerCode;
	}

}
