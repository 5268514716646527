/*
 * Sends one "otherparam:" field whose width follows the parameter's own length, and parses a paged
 * reply into seqNo, pageNo, a header list and rows. readFrom reads a four-character length and
 * then a UTF-8 body, and cuts seqNo and pageNo at '|'. It skips to the end of that line, splits
 * the next line into headers, and splits each later CRLF-terminated line into a row.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class OtherParamMessage extends BaseRequest {

    public Vector headers;
    public int    pageNo;

    public String  reserved1;
    public String  reserved2;
    public Vector  rows;
    public int     seqNo;
    public String  otherParam;

	public OtherParamMessage() {
		funcId = 401;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		// A length of zero or less leaves every reply field as it was.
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
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		StreamUtil.writeFixedString(dataOutputStream, "otherparam:", 11);
		// The value is written at its own length, so otherParam must be set before sending. For
		// example, "a=1" gives a body of 11 + 3 + 1 bytes.
		StreamUtil.writeFixedString(dataOutputStream, otherParam, otherParam.length());
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}

}
