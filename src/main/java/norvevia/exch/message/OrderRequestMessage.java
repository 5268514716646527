/*
 * Sends an order request as four labelled "name:value#" fields: the bsFlag byte, the stock code,
 * the price and the quantity. The first 10 bytes of the reply are kept as raw text for the caller.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import unnamed.BaseRequest;
import unnamed.StreamUtil;

public final class OrderRequestMessage extends BaseRequest {
    public byte bsFlag;
    public String orderPrice;
    public String orderQty;
    public String rawReply;
    public String stkCode;

	public OrderRequestMessage() {
		funcId = 205;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws UnsupportedEncodingException {
		// Exactly 10 bytes are read whatever the reply holds, and they are decoded as UTF-8
		// without trimming.
		byte[] buf = StreamUtil.readBytes(dataInputStream, 10);
		rawReply = new String(buf, "UTF-8");
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		String paddedCode;
		StreamUtil.writeFixedString(dataOutputStream, "bsflag:", 7);
		// The flag is written as one raw byte, so this label is followed by a binary value rather
		// than by digits.
		dataOutputStream.writeByte(bsFlag);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		paddedCode = padString(stkCode, 8, (byte) 32, 2);
		StreamUtil.writeFixedString(dataOutputStream, "stkcode:", 8);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 8);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		// The price goes through formatPrice into 9 characters. The quantity uses 10 characters
		// with fill byte 48.
		paddedCode = formatPrice(orderPrice);
		StreamUtil.writeFixedString(dataOutputStream, "orderprice:", 11);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 9);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);

		paddedCode = padString(orderQty, 10, (byte) 48, 3);
		StreamUtil.writeFixedString(dataOutputStream, "orderqty:", 9);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 10);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}

}
