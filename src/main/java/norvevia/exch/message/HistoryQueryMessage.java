/*
 * Sends a history query as five labelled fields (stock code, order number, start and end dates,
 * query type) and parses the reply into numeric values, a column-name list and rows of split
 * fields. readFrom walks the body from left to right and cuts each consumed piece off data. It
 * returns early when an expected '|' is missing, which leaves later fields at their previous
 * values. headers and rows are replaced only when both CRLF-delimited sections are present.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class HistoryQueryMessage extends BaseRequest {
    /**
     * Holds the four '|'-terminated integers that follow seqNo and pageNo in the reply.
     */
    public int[]  fieldValues;
    public int firstValue;
    public Vector headers;
    public int    pageNo;
    public Vector rows;
    public short  resultStatus;
    public int    seqNo;
    public int    secondValue;

    public String  stkCode;
    public String  orderNo;
    public String  startDate;
    public String  endDate;
    public byte     queryType;

    public HistoryQueryMessage() {
        fieldValues = new int[4];
		funcId = 305;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		// A non-zero three-character status skips the whole body, so every parsed field keeps its
		// earlier value.
		resultStatus = Short.parseShort(StreamUtil.readFixedString(dataInputStream, 3, false));
		if (resultStatus == 0) {
			// The next four characters give the body length in bytes, and the body is decoded as
			// UTF-8.
			int length = Integer.parseInt(StreamUtil.readFixedString(dataInputStream, 4, false));
			if (length > 0) {
				String data = new String(StreamUtil.readBytes(dataInputStream, length), "UTF-8");
				if (data.length() > 0) {
					int pos = data.indexOf('|');
					seqNo = Integer.parseInt(data.substring(0, pos));
					if (pos >= 0) {
						data = data.substring(pos + 1);
						pos = data.indexOf('|');
						pageNo = Integer.parseInt(data.substring(0, pos));
						if (pos >= 0) {
							data = data.substring(pos + 1);
							int i = 0;
							for (int k = 0; k < 4; k++) {
								pos = data.indexOf('|');
								if (pos < 0) {
									return;
								}
								String s = data.substring(0, pos);
								fieldValues[i] = Integer.parseInt(s);
								i++;
								data = data.substring(pos + 1);
							}

							// A carriage return right after the four values means the optional
							// values are absent, and -1 marks each missing one. For example,
							// "7|\r\n" sets firstValue to 7 and secondValue to -1.
							if (data.charAt(0) == '\r') {
								firstValue = -1;
								secondValue = -1;
							} else {
								pos = data.indexOf('|');
								if (pos < 0) {
									return;
								}
								firstValue = Integer.parseInt(data.substring(0, pos));
								data = data.substring(pos + 1);
								if (data.charAt(0) == '\r') {
									secondValue = -1;
								} else {
									pos = data.indexOf('|');
									if (pos < 0) {
										return;
									}
									secondValue = Integer.parseInt(data.substring(0, pos));
									data = data.substring(pos + 1);
								}
							}
							// Skips the rest of the current line. The next line holds the column
							// names, and each later CRLF-terminated line becomes one row.
							pos = data.indexOf("\r\n");
							if (pos >= 0) {
								data = data.substring(pos + 2);
								pos = data.indexOf("\r\n");
								if (pos >= 0) {
									headers = StringUtil.splitFields(data.substring(0, pos), '|');
									// Text after the last CRLF is not turned into a row.
									for (data = data.substring(pos + 2), rows = new Vector(); (pos = data.indexOf("\r\n")) >= 0;) {
										Vector vector = StringUtil.splitFields(data.substring(0, pos), '|');
										rows.addElement(vector);
										data = data.substring(pos + 2);
									}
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
		String paddedCode = padString(stkCode, 8, (byte)32, 2);
		StreamUtil.writeFixedString(dataOutputStream, "stkcode:", 8);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 8);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		paddedCode = padString(orderNo, 10, (byte)32, 2);
		StreamUtil.writeFixedString(dataOutputStream, "ordersno:", 9);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 10);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		// Dates use fill byte 48, the ASCII digit zero, instead of the space byte used for codes.
		paddedCode = padString(startDate, 8, (byte)48, 3);
		StreamUtil.writeFixedString(dataOutputStream, "strdate:", 8);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 8);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		paddedCode = padString(endDate, 8, (byte)48, 3);
		StreamUtil.writeFixedString(dataOutputStream, "enddate:", 8);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 8);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		StreamUtil.writeFixedString(dataOutputStream, "querytype:", 10);
		// The query type goes out as one raw byte, not as text.
		dataOutputStream.writeByte(queryType);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}
}
