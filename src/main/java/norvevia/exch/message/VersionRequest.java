/*
 * Sends the "yybver:" label, a 10-byte payload rebuilt on each write, and "#", the same bytes
 * VersionReply writes. readFrom consumes nothing.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.StreamUtil;

public final class VersionRequest extends BaseRequest {


    public short flagValue;

    public byte[] payload;

    public VersionRequest() {
        funcId = 108;
        flagValue = 0;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) {}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		// payload keeps the bytes last sent until the next call to writeTo.
		payload = new byte[10];
		payload[0] = 0;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = 0;
		payload[4] = 11;
		payload[5] = 49;
		payload[6] = 0;
		payload[7] = 0;
		payload[8] = 0;
		payload[9] = 72;
		StreamUtil.writeFixedString(dataOutputStream, "yybver:", 7);
		dataOutputStream.write(payload, 0, 10);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}
}
