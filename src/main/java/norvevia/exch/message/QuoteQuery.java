/*
 * Requests quote data for a query type and stock code, then parses the reply into a market type,
 * an entity count, six filter integers, a column header and rows. writeTo sends the query type
 * first, then the padded stock code. readFrom follows the same walk as the other message parsers
 * here: result code, length, '|' fields, then CRLF lines. It returns early when an expected
 * delimiter is missing.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class QuoteQuery extends BaseRequest
{
    public byte m_ucQueryType;
    public String m_strStockCode;
    public int m_nMarketType;
    public int m_nEntityCnt;
    public short m_nResultCode;
    public Vector header;
    public Vector m_vecItems;
    public int m_anFilter[];

    public QuoteQuery()
    {
        // Exactly six slots, matching the six filter values readFrom expects after the entity
        // count.
        m_anFilter       = new int[6];
        super.funcId        = 303;
        setWithInput(true);
    }

    @Override
    public final void readFrom(DataInputStream instream)
        throws IOException
    {
        // Only result code 0 leads to the body; the four-digit length after it limits the body to
        // 9999 bytes.
        m_nResultCode = Short.parseShort(StreamUtil.readFixedString(instream, 3, false));
        if(m_nResultCode == 0)
        {
            int i = Integer.parseInt(StreamUtil.readFixedString(instream, 4, false));
            if(i > 0)
            {
                byte abyte0[] = StreamUtil.readBytes(instream, i);
                String s = new String(abyte0, "UTF-8");
                if(s.length() > 0)
                {
                    int i1 = s.indexOf('|');
                    if(i1 >= 0)
                    {
                        m_nMarketType = Integer.parseInt(s.substring(0, i1));
                        i1++;
                        s = s.substring(i1);
                        i1 = s.indexOf('|');
                        if(i1 >= 0)
                        {
                            m_nEntityCnt = Integer.parseInt(s.substring(0, i1));
                            i1++;
                            s = s.substring(i1);
                            // Reads six '|'-terminated integers in order into m_anFilter. If one
                            // is missing, the method returns with the earlier slots filled and the
                            // later slots, header and items as before. Example: "3|0|0|1|0|2|"
                            // fills the array with 3, 0, 0, 1, 0, 2.
                            for(int j = 0; j < 6; j++)
                            {
                                int k = s.indexOf('|');
                                if(k < 0)
                                    return;
                                String s1 = s.substring(0, k);
                                m_anFilter[j] = Integer.parseInt(s1);
                                k++;
                                s = s.substring(k);
                            }

                            // Skips the rest of the summary line through its CRLF. The next line
                            // is the header, and each later CRLF-terminated line is a row, with
                            // any unterminated tail dropped.
                            i1 = s.indexOf("\r\n");
                            if(i1 >= 0)
                            {
                                i1 += 2;
                                s = s.substring(i1);
                                i1 = s.indexOf("\r\n");
                                if(i1 >= 0)
                                {
                                    header = StringUtil.splitFields(s.substring(0, i1), '|');
                                    i1 += 2;
                                    s = s.substring(i1);
                                    m_vecItems = new Vector();
                                    do
                                    {
                                        int l = s.indexOf("\r\n");
                                        if(l < 0)
                                            break;
                                        Vector vector = StringUtil.splitFields(s.substring(0, l), '|');
                                        m_vecItems.addElement(vector);
                                        l += 2;
                                        s = s.substring(l);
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
    public final void writeTo(DataOutputStream outstream)
        throws IOException
    {
        // Here the query type is written before the stock code, the reverse of the order in
        // HistoryQuery and OrderQuery.
        StreamUtil.writeFixedString(outstream, "querytype:", 10);
        outstream.writeByte(m_ucQueryType);
        StreamUtil.writeFixedString(outstream, "#", 1);
        String s = padString(m_strStockCode, 8, (byte)32, 2);
        StreamUtil.writeFixedString(outstream, "stkcode:", 8);
        StreamUtil.writeFixedString(outstream, s, 8);
        StreamUtil.writeFixedString(outstream, "#", 1);
    }
}
