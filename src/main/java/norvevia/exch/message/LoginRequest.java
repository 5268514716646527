/*
 * Performs the login exchange. writeTo sends device and app identification as labelled,
 * '#'-terminated fixed-width fields. readFrom decodes a reply that mixes fixed-width ASCII,
 * short-prefixed UTF-8 strings and a CRLF-terminated field list. Parsing also pushes values into
 * the PersistentInfo singleton: isArea and isTelephone, plus sign, addInfo, defaultAccTypeName and
 * qsSplash when present, so other code sees them once readFrom returns. Which trailing fields
 * exist depends on two one-digit flags read earlier, so the reads must stay in this order.
 */
package norvevia.exch.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

import unnamed.BaseRequest;
import unnamed.HexUtil;
import unnamed.PersistentInfo;
import unnamed.StreamUtil;
import unnamed.StringUtil;
import unnamed.TradeConstants;
import cn.galvizo.R;

public final class LoginRequest extends BaseRequest
{
    public int m_abyMarketTypes[];
    public String m_astrMarketNames[];
    public int m_anMarketUpdateTimestamp[];
    public byte m_byProductMode;
    public int m_nRiskLevel;
    public int m_nAccountType;
    public String m_strAccountInput;
    public String m_strActivityTitle;
    public String m_strAdvertisementText;
    public String m_strDongBeiName;
    public String m_strExtraInfo;
    public String m_strQSIconKey;
    public String m_strQsId;
    public String m_strSessionToken;
    public String m_strSign;
    public String m_strUserName;
    public String m_strWelcomeText;
    public Vector m_vecFlagsFields;
    public Vector m_vecHeaderFields;
    public boolean m_bExchangeEnabled;
    public boolean m_bQSIconEnabled;
    public int readyFlag;
    public int wxgpFlag;
    public int marketFlag;
    public int langFlag;
    public int yzzzFlag;
    public int hisFlag;

    public LoginRequest()
    {
        readyFlag          = 0;
        wxgpFlag           = 0;
        marketFlag         = 0;
        langFlag           = 0;
        yzzzFlag           = 0;
        hisFlag            = 0;
        m_bExchangeEnabled = false;
        m_bQSIconEnabled   = false;
        super.funcId       = 621;
        setWithInput(false);
    }

    @Override
    public final void readFrom(DataInputStream ostream)
        throws IOException
    {
        // The reply starts with an 8-character session token, then the short-prefixed user name
        // and welcome text.
        m_strSessionToken = StreamUtil.readFixedString(ostream, 8, false);
        short s = ostream.readShort();
        byte abyte0[] = StreamUtil.readBytes(ostream, checkLength(s));
        m_strUserName = new String(abyte0, "UTF-8");
        short s1 = ostream.readShort();
        byte abyte1[] = StreamUtil.readBytes(ostream, checkLength(s1));
        m_strWelcomeText = new String(abyte1, "UTF-8");
        s1 = ostream.readShort();
        // Only this first allocation passes through checkLength, but it throws on a negative count
        // before the other two arrays are sized with the same value.
        m_abyMarketTypes = new int[checkLength(s1)];
        m_astrMarketNames = new String[s1];
        m_anMarketUpdateTimestamp = new int[s1];
        for(int i = 0; i < s1; i++)
        {
            // Each market entry is a short type, a short-prefixed UTF-8 name and a short
            // timestamp, read in that order.
            m_abyMarketTypes[i] = ostream.readShort();
            short s2 = ostream.readShort();
            byte abyte2[] = StreamUtil.readBytes(ostream, checkLength(s2));
            m_astrMarketNames[i] = new String(abyte2, "UTF-8");
            m_anMarketUpdateTimestamp[i] = ostream.readShort();
        }

        // The next seven fields are single ASCII characters. All but the product mode are parsed
        // as integers, so a non-digit throws NumberFormatException.
        readyFlag = Integer.parseInt(StreamUtil.readFixedString(ostream, 1, false));
        wxgpFlag = Integer.parseInt(StreamUtil.readFixedString(ostream, 1, false));
        marketFlag = Integer.parseInt(StreamUtil.readFixedString(ostream, 1, false));
        langFlag = Integer.parseInt(StreamUtil.readFixedString(ostream, 1, false));
        // The product mode keeps the raw first byte of that character, encoded with the platform
        // default charset.
        byte abyte3[] = StreamUtil.readFixedString(ostream, 1, false).getBytes();
        m_byProductMode = abyte3[0];
        m_nRiskLevel = Integer.parseInt(StreamUtil.readFixedString(ostream, 1, false));
        m_nAccountType = Integer.parseInt(StreamUtil.readFixedString(ostream, 1, false));
        short s3 = ostream.readShort();
        DataInputStream rest;
        // This nonzero short serves only as a presence flag. When it is set, the whole remaining
        // stream is buffered, a header ending in CRLF is split off, and the rest is parsed from a
        // separate in-memory stream.
        if(s3 != 0)
        {
            byte abyte4[] = StreamUtil.readBytes(ostream, ostream.available());
            // split at the first CRLF: the fields before it, the rest is read as its own stream
            String s4 = new String(HexUtil.hexEncode(abyte4));
            // CRLF is found in the hex text, so the hex index is halved to get a byte offset and 2
            // is added to include the CR and LF. Example: a CR at byte 5 gives hex index 10 and j
            // = 7, so the header is bytes 0 to 6. With no CRLF, indexOf returns -1, -1/2 truncates
            // to 0, and j becomes 2.
            int j = s4.indexOf("0d0a");
            j = (j / 2) + 2;
            if(j > abyte4.length)
                throw new IOException("invalid header length: " + j);
            byte abyte5[] = new byte[j];
            byte abyte6[] = new byte[abyte4.length - j];
            System.arraycopy(abyte4, 0, abyte5, 0, abyte5.length);
            System.arraycopy(abyte4, j, abyte6, 0, abyte6.length);
            // The header bytes, CRLF included, are decoded as UTF-8 before splitting.
            m_vecHeaderFields = StringUtil.splitFields(new String(abyte5, "UTF-8"), '|');
            rest = new DataInputStream(new ByteArrayInputStream(abyte6));
        } else
        {
            rest = ostream;
        }
        // Advertisement text, extra info, sign and activity title each come as a short length
        // followed by bytes; a zero length yields an empty string.
        s1 = rest.readShort();
        if(s1 != 0)
        {
            byte abyte7[] = new byte[checkLength(s1)];
            rest.readFully(abyte7);
            m_strAdvertisementText = new String(abyte7, "UTF-8");
        } else
        {
            m_strAdvertisementText = "";
        }
        s1 = rest.readShort();
        if(s1 != 0)
        {
            byte abyte8[] = new byte[checkLength(s1)];
            rest.readFully(abyte8);
            m_strExtraInfo = new String(abyte8, "UTF-8");
        } else
        {
            m_strExtraInfo = "";
        }
        s1 = rest.readShort();
        if(s1 != 0)
        {
            byte abyte14[] = new byte[checkLength(s1)];
            rest.readFully(abyte14);
            // The sign and the activity title keep their bytes as hex text rather than decoded
            // UTF-8, and the sign is also saved in PersistentInfo.
            m_strSign = new String(HexUtil.hexEncode(abyte14));
            PersistentInfo.getInstance().sign = m_strSign;
        } else
        {
            m_strSign = "";
        }
        s1 = rest.readShort();
        if(s1 != 0)
        {
            byte abyte9[] = StreamUtil.readBytes(rest, checkLength(s1));
            m_strActivityTitle = new String(HexUtil.hexEncode(abyte9));
        } else
        {
            m_strActivityTitle = "";
        }
        s1 = rest.readShort();
        // The flags block has no zero-length branch: a length of 0 reads nothing and splits an
        // empty string.
        byte abyte10[] = new byte[checkLength(s1)];
        rest.readFully(abyte10);
        m_vecFlagsFields = StringUtil.splitFields(new String(abyte10, "UTF-8"), '|');
        // Only the exact entries yzzz=1 and his=1 set their flags. Flags are never cleared here,
        // so otherwise they keep the constructor's 0 or a value from an earlier parse.
        for(int k = 0; k < m_vecFlagsFields.size(); k++)
        {
            String s5 = (String)m_vecFlagsFields.elementAt(k);
            if("yzzz=1".equals(s5))
                yzzzFlag = 1;
            else
            if("his=1".equals(s5))
                hisFlag = 1;
        }

        // Digit 1 enables and digit 2 disables. Any other digit leaves m_bExchangeEnabled as it
        // was, which is false on a new object. The same rule applies to the QS icon flag below.
        int l = Integer.parseInt(StreamUtil.readFixedString(rest, 1, false));
        if(l == 2)
            m_bExchangeEnabled = false;
        else
        if(l == 1)
            m_bExchangeEnabled = true;
        PersistentInfo.getInstance().isArea = m_bExchangeEnabled;
        int i1 = Integer.parseInt(StreamUtil.readFixedString(rest, 1, false));
        if(i1 == 2)
            m_bQSIconEnabled = false;
        else
        if(i1 == 1)
            m_bQSIconEnabled = true;
        PersistentInfo.getInstance().isTelephone = m_bQSIconEnabled;
        // The account input and the default account type name are present in the stream only when
        // exchange is enabled, so reading them unconditionally would misalign every later field.
        if(m_bExchangeEnabled)
        {
            s1 = rest.readShort();
            if(s1 != 0)
            {
                byte abyte11[] = new byte[checkLength(s1)];
                rest.readFully(abyte11);
                m_strAccountInput = new String(abyte11, "UTF-8");
                PersistentInfo.getInstance().addInfo = m_strAccountInput;
            } else
            {
                m_strAccountInput = "";
            }
            s1 = rest.readShort();
            if(s1 != 0)
            {
                byte abyte12[] = new byte[checkLength(s1)];
                rest.readFully(abyte12);
                m_strDongBeiName = new String(abyte12, "UTF-8");
                PersistentInfo.getInstance().defaultAccTypeName = m_strDongBeiName;
            } else
            {
                m_strDongBeiName = "";
            }
        }
        // Likewise, the QS icon key follows only when the QS icon flag is on.
        if(m_bQSIconEnabled)
        {
            s1 = rest.readShort();
            if(s1 != 0)
            {
                byte abyte13[] = new byte[checkLength(s1)];
                rest.readFully(abyte13);
                m_strQSIconKey = new String(abyte13, "UTF-8");
                PersistentInfo.getInstance().qsSplash = m_strQSIconKey;
            } else
            {
                m_strQSIconKey = "";
            }
        }
    }

    /**
     * Lengths are read as signed shorts, so any prefix above 32767 arrives negative. This rejects
     * it with an IOException before it can size an array or a read.
     */
    private static int checkLength(int n)
        throws IOException
    {
        if(n < 0)
            throw new IOException("invalid length: " + n);
        return n;
    }

    @Override
    public final void writeTo(DataOutputStream intstream)
        throws IOException
    {
        StreamUtil.writeFixedString(intstream, "imsi:", 5);
        StreamUtil.writeFixedString(intstream, PersistentInfo.getInstance().selectionMask, 15);
        StreamUtil.writeFixedString(intstream, "#", 1);
        StreamUtil.writeFixedString(intstream, "qs_id:", 6);
        StreamUtil.writeFixedString(intstream, m_strQsId, 8);
        StreamUtil.writeFixedString(intstream, "#", 1);
        StreamUtil.writeFixedString(intstream, "licencetype:", 12);
        // licencetype and buytype are each sent as one raw byte with every bit set, not as a fixed
        // string.
        intstream.writeByte(255);
        StreamUtil.writeFixedString(intstream, "#", 1);
        StreamUtil.writeFixedString(intstream, "buytype:", 8);
        intstream.writeByte(255);
        StreamUtil.writeFixedString(intstream, "#", 1);
        StreamUtil.writeFixedString(intstream, "appversion:", 11);
        // The app version comes from the Android string resource version_code and is written into
        // a 16-wide slot.
        StreamUtil.writeFixedString(intstream, NineGridActv.instance.getStringResource(R.string.version_code), 16);
        StreamUtil.writeFixedString(intstream, "#", 1);
        StreamUtil.writeFixedString(intstream, "phone_type:", 11);
        StreamUtil.writeFixedString(intstream, "2500", 4);
        StreamUtil.writeFixedString(intstream, "#", 1);
        StreamUtil.writeFixedString(intstream, "javaver:", 8);
        StreamUtil.writeFixedString(intstream, "0002", 4);
        StreamUtil.writeFixedString(intstream, "#", 1);
        // The imei and phonenum segments are written only when their TradeConstants values are
        // non-null, each at exactly its string's length.
        if(TradeConstants.statusLabel != null)
        {
            StreamUtil.writeFixedString(intstream, "imei:", 5);
            StreamUtil.writeFixedString(intstream, TradeConstants.statusLabel, TradeConstants.statusLabel.length());
            StreamUtil.writeFixedString(intstream, "#", 1);
        }
        if(TradeConstants.sessionToken != null)
        {
            StreamUtil.writeFixedString(intstream, "phonenum:", 9);
            StreamUtil.writeFixedString(intstream, TradeConstants.sessionToken, TradeConstants.sessionToken.length());
            StreamUtil.writeFixedString(intstream, "#", 1);
        }
    }
}
