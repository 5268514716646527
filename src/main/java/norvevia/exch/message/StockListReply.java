/*
 * Parses a stock list reply: a three-digit result code, a four-digit body length and a UTF-8 body.
 * The body holds the market type and stock type as '|'-terminated numbers, then a CRLF-terminated
 * header line and rows. writeTo writes nothing, so this message adds no body fields of its own.
 * nStatus counts the rows added during parsing.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class StockListReply extends BaseRequest
{
    public int m_nResultCode;
    public int m_nStockType;
    public Vector m_vecListHeader;
    public Vector m_vecListItems;
    public int m_nMarketType;
    public int nStatus;

    public StockListReply()
    {
        super();
        super.funcId         = 302;
        setWithInput(true);
    }

    @Override
    public final void readFrom(DataInputStream instream)
        throws IOException
    {
        // The result code is parsed into an int, and any nonzero value skips the body.
        m_nResultCode = Integer.parseInt(StreamUtil.readFixedString(instream, 3, false));
        if(m_nResultCode == 0)
        {
            int i = Integer.parseInt(StreamUtil.readFixedString(instream, 4, false));
            if(i > 0)
            {
                byte abyte0[] = StreamUtil.readBytes(instream, i);
                String s = new String(abyte0, "UTF-8");
                if(s.length() > 0)
                {
                    int j = s.indexOf('|');
                    if(j >= 0)
                    {
                        m_nMarketType = Integer.parseInt(s.substring(0, j));
                        j++;
                        s = s.substring(j);
                        j = s.indexOf('|');
                        if(j >= 0)
                        {
                            m_nStockType = Integer.parseInt(s.substring(0, j));
                            j++;
                            s = s.substring(j);
                            // After the stock type, the rest of that line is skipped through its
                            // CRLF, and the following line becomes the column header.
                            j = s.indexOf("\r\n");
                            if(j >= 0)
                            {
                                j += 2;
                                s = s.substring(j);
                                j = s.indexOf("\r\n");
                                if(j >= 0)
                                {
                                    m_vecListHeader = StringUtil.splitFields(s.substring(0, j), '|');
                                    j += 2;
                                    s = s.substring(j);
                                    // The row vector is replaced only when a header line was
                                    // found.
                                    m_vecListItems = new Vector();
                                    do
                                    {
                                        int k = s.indexOf("\r\n");
                                        // Rows end at a CRLF; trailing text without one is not
                                        // added.
                                        if(k < 0)
                                            break;
                                        Vector vector = StringUtil.splitFields(s.substring(0, k), '|');
                                        m_vecListItems.addElement(vector);
                                        k += 2;
                                        s = s.substring(k);
                                        // nStatus is not reset in readFrom. It starts at 0 on a
                                        // new object, and a second parse of the same object adds
                                        // its rows to the earlier count. Example: three
                                        // CRLF-terminated rows leave it at 3 after the first
                                        // parse.
                                        nStatus++;
                                    } while(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream outputstream)
    {
    }
}
