/*
 * Decodes a reply made of a record count and CRLF-terminated lines. The first three '|'-separated
 * fields of each line are re-joined into one string in records; writeTo sends no body.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class DetailListReply extends BaseRequest {
    public int    count;
    public Vector records;

	public DetailListReply() {
		funcId = 904;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		count = dataInputStream.readInt();
		// Reads every available byte except the final 16, so those 16 trailing bytes stay unread
		// in the stream.
		String s = new String(StreamUtil.readBytes(dataInputStream, dataInputStream.available() - 16), "UTF-8");
		records = new Vector();
		for (int i = 0; i < count; i++) {
			// Each pass consumes exactly one line, and count alone decides how many lines are
			// taken.
			int j = s.indexOf("\r\n");
			String s1 = s.substring(0, j);
			int k = s1.indexOf("|");
			String s2 = s1.substring(0, k);
			k++;
			s1 = s1.substring(k);
			k = s1.indexOf("|");
			String s3 = s1.substring(0, k);
			k++;
			s1 = s1.substring(k);
			// third field: only the part before the first ':' is kept
			records.addElement(s2 + "|" + s3 + "|" + (String) StringUtil.splitFields(s1.substring(0, s1.indexOf("|")), ':').elementAt(0) + "|");
			s = s.substring(j + 2);
		}

	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) {
	}
}
