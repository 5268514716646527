/*
 * Sends a stock code and a price as two labelled fields, then reads back one 10-character reply
 * value and stores it in resultText after stripLeadingZeros.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.StreamUtil;

public final class PriceQueryMessage extends BaseRequest
{

    public byte flag3;
    public String orderPrice;
    public String resultText;
    public String stkCode;

	public PriceQueryMessage() {
		funcId = 309;
		setWithInput(true);
	}

	@Override
	public final void readFrom(DataInputStream dataInputStream) throws IOException {
        String s1 = StreamUtil.readFixedString(dataInputStream, 10, false);
        resultText = stripLeadingZeros(s1);
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		// The code takes 8 characters with fill byte 32, and the price goes through formatPrice
		// into 9, the same layout OrderRequestMessage uses for these two fields.
		String paddedCode = padString(stkCode, 8, (byte)32, 2);
		StreamUtil.writeFixedString(dataOutputStream, "stkcode:", 8);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 8);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
		paddedCode = formatPrice(orderPrice);
		StreamUtil.writeFixedString(dataOutputStream, "orderprice:", 11);
		StreamUtil.writeFixedString(dataOutputStream, paddedCode, 9);
		StreamUtil.writeFixedString(dataOutputStream, "#", 1);
	}
}
