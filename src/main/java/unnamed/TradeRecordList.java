/*
 * Keeps a Vector of Packets with at most one per type and name match. addOrMerge finds an existing
 * match through findRecord and copies the new chars, data and size into it, returning 1; with no
 * match it appends the packet and returns 2.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public final class TradeRecordList {
	private Vector records = new Vector();

	public int addOrMerge(Packet packet) {
		Packet existing = findRecord(packet.getType(), packet.getName());
		if (existing != null) {
			// On a merge the new packet object is not stored; only its values are copied into the
			// existing one.
			existing.setChars(packet.getChars());
			existing.setData(packet.getData());
			existing.setSize(packet.getSize());
			return 1;
		}
		records.add(packet);
		return 2;
	}

	/**
	 * Returns the first match, or null when nothing matches.
	 */
	public Packet findRecord(byte type, String chars) {
		if (records != null) {
			for (Iterator iterator = records.iterator();
				iterator.hasNext();) {
				Packet packet = (Packet) iterator.next();
				if (packet.matches(type, chars)) {
					return packet;
				}
			}

		}
		return null;
	}
}
