/*
 * Sends a history query for one stock code and date range, then parses the reply into summary
 * numbers, a column header and data rows. writeTo emits labelled fixed-width fields, each ended by
 * '#'. readFrom checks a three-digit result code and reads a four-digit body length. It then walks
 * the UTF-8 body with indexOf and substring, taking one '|'-terminated number at a time, and
 * finally splits the CRLF-terminated lines that follow. Callers set the m_str fields and
 * m_ucQueryType before writeTo and read the public fields after readFrom.
 */
package norvevia.exch.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseRequest;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class HistoryQuery extends BaseRequest
{
    public int m_nCount;
    public int m_nDataType;
    public int m_nPrecision;
    public int m_nRangeEnd;
    public int m_nRangeStart;
    public short m_nResultCode;
    public String m_strEndDate;
    public String m_strStartDate;
    public String m_strStockCode;
    public byte m_ucQueryType;
    public int m_nUnit;
    public int m_nMarketType;
    public Vector m_vecHeader;
    public Vector m_vecItems;

    public HistoryQuery()
    {
        super();
        m_strStartDate       = "";
        m_strEndDate         = "";
        m_strStockCode       = "";
        // Default query type byte, sent as one raw byte after the querytype: label; callers may
        // overwrite it before writeTo.
        m_ucQueryType        = (byte)49;
        super.funcId         = 307;
        setWithInput(true);
    }

    @Override
    public final void readFrom(DataInputStream instream)
        throws IOException
    {
        // The result code is three ASCII digits. Any nonzero code skips the body entirely and
        // leaves the parsed fields at their previous values.
        m_nResultCode = Short.parseShort(StreamUtil.readFixedString(instream, 3, false));
        if(m_nResultCode == 0)
        {
            // The body length is four ASCII digits, so the body is at most 9999 bytes, and zero or
            // a negative value means no body is read. Non-digits make Integer.parseInt throw
            // NumberFormatException out of readFrom.
            int i = Integer.parseInt(StreamUtil.readFixedString(instream, 4, false));
            if(i > 0)
            {
                byte abyte0[] = StreamUtil.readBytes(instream, i);
                String s = new String(abyte0, "UTF-8");
                if(s.length() > 0)
                {
                    // Each summary field ends at the next '|'. When a delimiter is missing,
                    // parsing stops and the later fields, the header and the items stay unset.
                    int j = s.indexOf('|');
                    if(j >= 0)
                    {
                        m_nMarketType = Integer.parseInt(s.substring(0, j));
                        j++;
                        s = s.substring(j);
                        j = s.indexOf('|');
                        if(j >= 0)
                        {
                            m_nCount = Integer.parseInt(s.substring(0, j));
                            j++;
                            s = s.substring(j);
                            j = s.indexOf('|');
                            if(j >= 0)
                            {
                                m_nDataType = Integer.parseInt(s.substring(0, j));
                                j++;
                                s = s.substring(j);
                                j = s.indexOf('|');
                                if(j >= 0)
                                {
                                    m_nUnit = Integer.parseInt(s.substring(0, j));
                                    j++;
                                    s = s.substring(j);
                                    j = s.indexOf('|');
                                    if(j >= 0)
                                    {
                                        m_nPrecision = Integer.parseInt(s.substring(0, j));
                                        j++;
                                        s = s.substring(j);
                                        // A carriage return right after the precision field means
                                        // no range was sent, and both range fields are set to -1.
                                        // Otherwise two more '|'-terminated numbers follow.
                                        // Example: after "1|20|0|1|2|", text going on with "5|9|"
                                        // and a CRLF gives start 5 and end 9.
                                        if(s.startsWith("\r"))
                                        {
                                            m_nRangeEnd = -1;
                                            m_nRangeStart = -1;
                                        } else
                                        {
                                            j = s.indexOf('|');
                                            // Returning here leaves the range and everything after
                                            // it unset, though the earlier summary fields are
                                            // already stored.
                                            if(j < 0)
                                                return;
                                            m_nRangeStart = Integer.parseInt(s.substring(0, j));
                                            j++;
                                            s = s.substring(j);
                                            j = s.indexOf('|');
                                            if(j < 0)
                                                return;
                                            m_nRangeEnd = Integer.parseInt(s.substring(0, j));
                                            j++;
                                            s = s.substring(j);
                                        }
                                        // Skips the rest of the summary line through its CRLF; the
                                        // next CRLF-terminated line is the column header.
                                        j = s.indexOf("\r\n");
                                        if(j >= 0)
                                        {
                                            j += 2;
                                            s = s.substring(j);
                                            j = s.indexOf("\r\n");
                                            if(j >= 0)
                                            {
                                                m_vecHeader = StringUtil.splitFields(s.substring(0, j), '|');
                                                j += 2;
                                                s = s.substring(j);
                                                // A fresh vector is made only once a header line is
                                                // found, so m_vecItems stays as before when the body
                                                // has no header.
                                                m_vecItems = new Vector();
                                                do
                                                {
                                                    j = s.indexOf("\r\n");
                                                    // Only lines ending in CRLF become rows; any
                                                    // trailing text without one is dropped.
                                                    if(j < 0)
                                                        break;
                                                    Vector vector = StringUtil.splitFields(s.substring(0, j), '|');
                                                    // Null results from splitFields are skipped rather
                                                    // than stored as rows.
                                                    if(vector != null)
                                                        m_vecItems.addElement(vector);
                                                    j += 2;
                                                    s = s.substring(j);
                                                } while(true);
                                            }
                                        }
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
    public final void writeTo(DataOutputStream outstream)
        throws IOException
    {
        // Each value passes through padString before it is written, so every labelled value fills
        // the 8-wide slot given to writeFixedString.
        String s = padString(m_strStartDate, 8, (byte)48, 3);
        StreamUtil.writeFixedString(outstream, "strdate:", 8);
        StreamUtil.writeFixedString(outstream, s, 8);
        StreamUtil.writeFixedString(outstream, "#", 1);
        s = padString(m_strEndDate, 8, (byte)48, 3);
        StreamUtil.writeFixedString(outstream, "enddate:", 8);
        StreamUtil.writeFixedString(outstream, s, 8);
        StreamUtil.writeFixedString(outstream, "#", 1);
        s = padString(m_strStockCode, 8, (byte)32, 2);
        StreamUtil.writeFixedString(outstream, "stkcode:", 8);
        StreamUtil.writeFixedString(outstream, s, 8);
        StreamUtil.writeFixedString(outstream, "#", 1);
        StreamUtil.writeFixedString(outstream, "querytype:", 10);
        // The query type goes out as a single raw byte, not as a fixed string.
        outstream.writeByte(m_ucQueryType);
        StreamUtil.writeFixedString(outstream, "#", 1);
    }
}
