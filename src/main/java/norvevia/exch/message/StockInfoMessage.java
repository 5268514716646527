/*
 * Requests details for one stock code and parses a fixed-layout reply. The reply holds an
 * 8-character code, a 16-character name, one flag byte, and 27 numeric fields read at the widths
 * listed in widths.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.StreamUtil;

public final class StockInfoMessage extends BaseRequest {

    public byte flag4;
    public String[] priceFields;
    public String stkCode;
    public String stkName;

	public StockInfoMessage() {
		priceFields = new String[27];
		funcId = 902;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		stkCode = StreamUtil.readFixedString(dataInputStream, 8, false).trim();
		String s1 = StreamUtil.readFixedString(dataInputStream, 16, true);
		byte bytes[] = s1.getBytes();
		int i = bytes.length / 2;
		for (int j = 0; j < i; j++) {
			byte tmp = bytes[j * 2];
			bytes[j * 2] = bytes[j * 2 + 1];
			bytes[j * 2 + 1] = tmp;
		}
        stkName = new String(s1);
		// One flag byte separates the name from the numeric fields, so the numeric reads begin
		// after 8 + 16 + 1 = 25 bytes.
		flag4 = dataInputStream.readByte();
		// The 27 widths add up to 258 characters. Each field is stored at the same index in
		// priceFields, which holds exactly 27 entries.
		int widths[] = {
			9, 9, 9, 9, 10, 9, 10, 9, 10, 9,
			10, 9, 10, 9, 10, 9, 9, 9, 9, 10,
			9, 10, 9, 10, 9, 10, 14
		};
		for (int k = 0; k < widths.length; k++) {
			s1 = StreamUtil.readFixedString(dataInputStream, widths[k], false);
			priceFields[k] = stripLeadingZeros(s1);
		}

	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		String paddedCode = padString(stkCode, 8, (byte)32, 2);
		StreamUtil.writeFixedString(dataOutputStream, "stkcode:", 8);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 8);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}
}
