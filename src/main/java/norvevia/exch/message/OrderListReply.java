/*
 * Parses a paged order list reply that is sent with no request body. After a four-character length
 * comes a UTF-8 body: seqNo and pageNo, each ended by '|', then the rest of that line, which is
 * skipped. The next line gives the column names, and each later CRLF-terminated line gives one
 * row. A field is set only when its delimiters are found, so a partial body leaves later fields
 * untouched.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class OrderListReply extends BaseRequest {
    public Vector headers;
    public int    pageNo;
    public Vector  rows;
    public int     seqNo;

	public OrderListReply() {
		funcId = 402;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		// A length of zero or less skips the body entirely. The length is parsed as a short, so it
		// must fit within 32767.
		int i = Short.parseShort(StreamUtil.readFixedString(dataInputStream, 4, false));
		if (i > 0) {
			String s = new String(StreamUtil.readBytes(dataInputStream, i), "UTF-8");
			if (s.length() > 0) {
				// A body without '|' skips the fields that it lacks.
				int j = s.indexOf('|');
				if (j >= 0) {
					seqNo = Integer.parseInt(s.substring(0, j));
					s = s.substring(j + 1);
					j = s.indexOf('|');
					if (j >= 0) {
						pageNo = Integer.parseInt(s.substring(0, j));
						s = s.substring(j + 1);
						j = s.indexOf("\r\n");
						if (j >= 0) {
							s = s.substring(j + 2);
							j = s.indexOf("\r\n");
							if (j >= 0) {
								headers = StringUtil.splitFields(s.substring(0, j), '|');
								for (s = s.substring(j + 2), rows = new Vector(); (j = s.indexOf("\r\n")) >= 0;) {
									Vector vector = StringUtil.splitFields(s.substring(0, j), '|');
									if (vector != null) {
										rows.addElement(vector);
									}
									s = s.substring(j + 2);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) {
	}
}
