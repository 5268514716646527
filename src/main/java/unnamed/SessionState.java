/*
 * Mutable session holder for a status short, a mode byte, a PacketHeader array and five reader
 * objects. The constructor sets status to 0, mode to TradeConstants.tabQuery and items to null;
 * the readers stay null until their setters are called.
 */
package unnamed;

public final class SessionState {
	private short status;
	private byte mode;
	private PacketHeader[] items;
	private RecordTableReader dataA;
	private IntMatrixReader dataB;
	private ByteArrayReader dataC;
	private ShortTable dataD;
	private TableReader dataE;

	int count;

	public SessionState() {
		status = 0;
		mode = TradeConstants.tabQuery;
		items = null;
		count = 0;
	}

	/**
	 * Returns status, not count; the count field has no accessor here.
	 */
	public short getCount() {
		return status;
	}

	public void setMode(byte value) {
		mode = value;
	}

	public void setDataD(ShortTable dataD2) {
		this.dataD = dataD2;
	}

	public void setDataB(IntMatrixReader dataB2) {
		this.dataB = dataB2;
	}

	public void setDataA(RecordTableReader dataA2) {
		this.dataA = dataA2;
	}

	public void setDataE(TableReader dataE2) {
		this.dataE = dataE2;
	}

	public void setDataC(ByteArrayReader dataC2) {
		this.dataC = dataC2;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public void setItems(PacketHeader[] items) {
		this.items = items;
	}

	/**
	 * The byte mode is widened to int, so negative values keep their sign.
	 */
	public int getMode() {
		return mode;
	}

	public PacketHeader[] getItems() {
		return items;
	}

	public IntMatrixReader getDataB() {
		return dataB;
	}

	public ShortTable getDataD() {
		return dataD;
	}

	public TableReader getDataE() {
		return dataE;
	}
}
