/*
 * Builds a cancel request whose body is one labelled field: the "ordersno:" tag, the order number
 * fitted to 10 characters with fill byte 32 (ASCII space), and a "#" terminator. readFrom consumes
 * nothing from the reply.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.StreamUtil;

public final class CancelOrderMessage extends BaseRequest {

    public String orderNo;

	public CancelOrderMessage() {
		funcId = 206;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) {
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		String paddedCode = padString(orderNo, 10, (byte)32, 2);
		StreamUtil.writeFixedString(dataOutputStream, "ordersno:", 9);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 10);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}
}
