/*
 * Holds one stock's code, market and kind bytes, optional price and volume rows, and a history
 * list.
 */
package unnamed;

import java.util.Vector;

public final class StockKey {

	public String code;
    public byte market;
    public byte kind;
    public byte priceRows[][];
    public byte volumeRows[][];
    public Vector history;

    public StockKey() {

		priceRows = null;
		volumeRows = null;
		history = new Vector();
    }

	/**
	 * Equal only to another StockKey with the same market byte and a code that compares equal;
	 * kind, rows and history are ignored.
	 */
	public final boolean equals(Object other) {
		boolean equal = false;
		if (other instanceof StockKey) {
			StockKey stockKey = (StockKey) other;
			if (stockKey.market == market && stockKey.code.compareTo(code) == 0) {
				equal = true;
			}
		}
		return equal;
	}


}
