/*
 * Builds and parses a short exchange whose request is a run of labelled, fixed-width values, each
 * ended by '#', and whose reply is a status short followed by text that is split on '|'. writeTo
 * takes its value from PersistentInfo, and readFrom stores the reply in nStatus and m_vecFields.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.PersistentInfo;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class ClientInfoRequest extends BaseRequest
{
    public Vector m_vecFields;
    public int nStatus;

    public ClientInfoRequest()
    {
        super();
        super.funcId        = 631;
        setWithInput(false);
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream)
    {
        try
        {
            nStatus = dataInputStream.readShort();
            // Reads every byte still available except the last 16 and decodes them as UTF-8. Any
            // exception here is printed and swallowed, so the fields keep whatever they held when
            // the throw happened.
            byte abyte0[] = StreamUtil.readBytes(dataInputStream, dataInputStream.available() - 16);
            String s = new String(abyte0, "UTF-8");
            m_vecFields = new Vector();
            m_vecFields = StringUtil.splitFields(s, '|');
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuilder()).append("---cmd-StockMer--unpackBody=").append(exception).toString());
        }
    }

    @Override
    public final void writeTo(DataOutputStream dataoutputstream)
        throws IOException
    {
        // Each value is written at a set width after its label; the 15-wide slot holds
        // PersistentInfo's selectionMask.
        StreamUtil.writeFixedString(dataoutputstream, "imsi:", 5);
        StreamUtil.writeFixedString(dataoutputstream, PersistentInfo.getInstance().selectionMask, 15);
        StreamUtil.writeFixedString(dataoutputstream, "#", 1);
        StreamUtil.writeFixedString(dataoutputstream, "javaver:", 8);
        StreamUtil.writeFixedString(dataoutputstream, "0002", 4);
        StreamUtil.writeFixedString(dataoutputstream, "#", 1);
    }
}
