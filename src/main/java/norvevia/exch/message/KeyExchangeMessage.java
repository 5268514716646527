/*
 * Reads a 16-byte key, then skips trailing bytes whose count depends on the isReq flag given at
 * construction. No body is written.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.PersistentInfo;

public final class KeyExchangeMessage extends BaseRequest {

    public byte[] key;
    private boolean isRequest;

	public KeyExchangeMessage(boolean isReq) {
		isRequest = isReq;
		if (isReq)
			funcId = 501;
		else
			funcId = 602;
		setWithInput(false);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		key = new byte[16];
		dataInputStream.read(key, 0, 16);
		if (!isRequest) {
			dataInputStream.skipBytes(1);
		} else {
			// For the request form, the bytes skipped are 16 minus the length of the stored appId;
			// a six-character id gives 10.
			dataInputStream.skipBytes(16 - PersistentInfo.getInstance().appId.length());
		}
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) {
	}
}
