package unnamed;

/**
 * Stores each value in two fields. The setters on the left write one field, and other setters fill
 * a second field.
 */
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

	/**
	 * Reads brokerCode, which is set through setBrokerCode, not through setBrokerId.
	 */
	public String getBrokerId() {
		return brokerCode;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	/**
	 * Reads brokerNameText. The value from setBrokerName is read by getBrokerNameValue.
	 */
	public String getBrokerName() {
		return brokerNameText;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	/**
	 * Reads accTypeName. The value from setAccType is read by getAccTypeValue.
	 */
	public String getAccType() {
		return accTypeName;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	/**
	 * Returns accIndex, set by setAccIndex. The string from setAccNumber is read by
	 * getAccNumberValue.
	 */
	public int getAccNumber() {
		return accIndex;
	}

	public void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}

	/**
	 * Returns accStatus, set by setAccStatus. The string from setLoginTime is read by
	 * getLoginTimeValue.
	 */
	public int getLoginTime() {
		return accStatus;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * Returns brokerId. The value from setDepartmentId is read by getDepartmentValue.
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
	 * Prints only the string fields set by the plain setters, plus accNameViewType.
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

}
