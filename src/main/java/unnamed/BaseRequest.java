/*
 * Abstract base for request messages that turns a shared text header plus a subclass body into one
 * byte array. toBytes writes tag:value pairs, each ended by '#': the function id, the app id and
 * broker name from the PersistentInfo singleton, a fixed phone type, and the login fields unless
 * setWithInput(false) was called. It then calls the subclass writeTo on the same stream and
 * returns the buffered bytes. The static helpers build, pad, strip and reformat numeric strings
 * for subclasses to use in their fields.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * base class for trade and quote request operations
 */
public abstract class BaseRequest
{
    public boolean flag;

    /**
     * Written as one raw byte after the inputtype tag, not as digit text.
     */
    public byte inputType;

    public String custId;

    public String secuId;

    public String trdPwd;

    /**
     * Also written as one raw byte, after the market tag.
     */
    public byte market = 0;

    public String entSecuId;

    public Vector items;

    /**
     * When false, toBytes leaves out the whole section from inputtype through entsecuid;
     * subclasses change it only through setWithInput.
     */
    private boolean withInput = true;

    public int funcId;

    public int seq;

    public String remark;

    public boolean enabled = false;

    public String message;

    /**
     * Builds n copies of the character made from fillByte with the platform default charset; n of
     * zero or less yields an empty string, so repeatByte((byte) 48, 3) gives "000" and
     * repeatByte((byte) 48, 0) gives "".
     */
    private static String repeatByte(byte fillByte, int n)
    {
        String result = "";
        byte[] fillBytes = {fillByte};
        String fillText = new String(fillBytes);
        for (int i = 0; i < n; i++)
        {
            result = result + fillText;
        }
        return result;
    }

    /**
     * remove the leading 0 chars of input string
     * @param instr input string
     * @return right string
     */
    protected static String stripLeadingZeros(String instr)
    {
        // A null input counts as zero.
        if (instr == null)
        {
            return "0";
        }
        int j = 0;
        int len = instr.length();
        if (len > 0)
        {
            // Scans left to right and returns from the first non-zero character, so "007" gives
            // "7"; a zero directly before '.' is kept, so "00.5" gives "0.5". Input of only zeros,
            // or an empty string, gives "0", and a string starting with '.' such as ".5" comes
            // back unchanged.
            while (j < len)
            {
                if (instr.charAt(j) != '0')
                {
                    return instr.substring(j);
                }
                j++;
                if (j == len)
                {
                    return "0";
                }
                if (instr.charAt(j) == '.')
                {
                    return instr.substring(j - 1);
                }
                instr.substring(j);
            }
            return "0";

        }
        return "0";
    }

    /**
     * pad a input string to specified length
     * @param instr input string for pad
     * @param strlen target string length
     * @param padByte the byte value for pad character
     * @param padLocation 2 pads on the right, 3 on the left, other values leave the string unpadded
     * @return pad string
     */
    protected static String padString(String instr, int strlen, byte padByte, int padLocation)
    {
        if (instr == null)
        {
            // Null is padded like an empty string.
            instr = "";
        }
        int i = 0;
        if (instr != null)
        {
            i = instr.length();
        }
        // A string longer than strlen is not cut: the pad count just drops to zero and the input
        // comes back whole.
        if (i > strlen)
        {
            i = strlen;
        }
        // Example: "12" with strlen 5 and padByte 48 gives "00012" for location 3 and "12000" for
        // location 2.
        int j = strlen - i;
        String padding = repeatByte(padByte, j);
        // If the repeated text contains the substring "null", no padding is added at all.
        if (padding.indexOf("null") != -1)
        {
            padding = "";
        }
        switch (padLocation)
        {
            case 2:
                instr = instr + padding;
                break;
            case 3:
                if (padding != null)
                {
                    instr = padding + instr;
                }
                break;
            case 1:
                break;
        }
        return instr;
    }

    /**
     * format the trade price string
     * @param instr origin price string
     * @return target price string
     */
     protected static String formatPrice(String instr)
    {
        // instr must not be null, since its length is taken first; 46 is the '.' character.
        int i = instr.length();
        int idx = instr.indexOf(46);
        int i3;
        String formatted = instr;
        if (idx < 0)
        {
            // no decimal point; nine or more digits stay unchanged
            i3 = 5 - i;
            // Up to five digits are left-padded to five and get ".000", so "12" becomes
            // "00012.000".
            if (i3 >= 0)
            {
                formatted = repeatByte((byte) 48, i3) + instr + "." + repeatByte((byte) 48, 3);
            }
            else
            {
                int spaceLeft;
                // Six to eight digits get a '.' and enough zeros to reach nine characters:
                // "123456" becomes "123456.00" and "12345678" becomes "12345678.", so every result
                // on this path is nine characters long.
                if (i < 9)
                {
                    spaceLeft = 9 - i;
                    if (spaceLeft == 1)
                    {
                        formatted = instr + ".";

                    }
                    else
                    {
                        formatted = instr + "." + repeatByte((byte) 48, 9 - i - 1);
                    }
                }
            }
        }
        else
        {
            // decimal point present
            i3 = instr.length();
            // Digits after the point, e.g. 4 for "12.3456", where idx is 2 and leadingZeros is 3.
            int decimalDigits = i3 - idx - 1;
            int leadingZeros = 5 - idx;
            if (leadingZeros >= 0)
            {
                // More than three decimals are cut to three: "12.3456" keeps substring(0, 6),
                // "12.345", and becomes "00012.345".
                if (decimalDigits > 3)
                {
                    formatted = repeatByte((byte) 48, leadingZeros) + instr.substring(0, i3 - decimalDigits + 3);
                }
                else
                {
                    // Fewer than three decimals are zero-filled: "1.5" becomes "0000" + "1.5" +
                    // "00", that is "00001.500".
                    formatted = repeatByte((byte) 48, leadingZeros) + instr + repeatByte((byte) 48, 3 - decimalDigits);
                }

            }
            else
            {
                // An integer part longer than five digits is not kept; the fixed string
                // "000000.000" is returned instead.
                formatted = repeatByte((byte) 48, 6) + "." + repeatByte((byte) 48, 3);
            }

        }

        return formatted;
    }

    protected final void setWithInput(boolean inFlag)
    {
        this.withInput = inFlag;
    }

    /**
     * Subclasses read their response fields here; the header that toBytes writes is not parsed by
     * this class.
     */
    public abstract void readFrom(DataInputStream in)
            throws IOException;

    /**
     * Receives the stream that toBytes has already filled with the header, so whatever it writes
     * follows the last '#'.
     */
    public abstract void writeTo(DataOutputStream out)
            throws IOException;

    public final byte[] toBytes() throws IOException
    {
        new StringBuffer();
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(
                byteStream);
        // funcId is formatted by StringUtil.padLeft and written with length 4.
        String funcIdText = StringUtil.padLeft(4, this.funcId);
        StreamUtil.writeFixedString(dataStream, "funcid:", 7);
        StreamUtil.writeFixedString(dataStream, funcIdText, 4);
        StreamUtil.writeFixedString(dataStream, "#", 1);
        StreamUtil.writeFixedString(dataStream, "cid:", 4);
        // appId and brokerName must be non-null, since their lengths are read, and each is written
        // at its own full length.
        StreamUtil.writeFixedString(dataStream,
                PersistentInfo.getInstance().appId, PersistentInfo.getInstance().appId.length());
        StreamUtil.writeFixedString(dataStream, "#", 1);
        StreamUtil.writeFixedString(dataStream, "yyb_id:", 7);
        StreamUtil.writeFixedString(dataStream,
                PersistentInfo.getInstance().brokerName, PersistentInfo.getInstance().brokerName.length());
        StreamUtil.writeFixedString(dataStream, "#", 1);
        StreamUtil.writeFixedString(dataStream, "phone_type:", 11);
        StreamUtil.writeFixedString(dataStream, "2500", 4);
        StreamUtil.writeFixedString(dataStream, "#", 1);
        // The login section is written only when withInput is true; its fields keep a fixed order
        // that the other end reads.
        if (this.withInput)
        {
            StreamUtil.writeFixedString(dataStream, "inputtype:", 10);
            dataStream.writeByte(this.inputType);
            StreamUtil.writeFixedString(dataStream, "#", 1);
            // j is the field's length, or 0 when the field is null, and is then passed as the
            // length to write.
            int j = 0;
            if (this.custId != null)
            {
                j = this.custId.length();
            }
            StringUtil.padLeft(2, j);
            StreamUtil.writeFixedString(dataStream, "custid:", 7);
            StreamUtil.writeFixedString(dataStream, this.custId,
                    j);
            StreamUtil.writeFixedString(dataStream, "#", 1);
            j = 0;
            if (this.secuId != null)
            {
                j = this.secuId.length();
            }
            StringUtil.padLeft(2, j);
            StreamUtil.writeFixedString(dataStream, "secuid:", 7);
            StreamUtil.writeFixedString(dataStream, this.secuId,
                    j);
            StreamUtil.writeFixedString(dataStream, "#", 1);
            j = 0;
            if (this.trdPwd != null)
            {
                j = this.trdPwd.length();
            }
            StringUtil.padLeft(2, j);
            StreamUtil.writeFixedString(dataStream, "trdpwd:", 7);
            StreamUtil.writeFixedString(dataStream, this.trdPwd,
                    j);
            StreamUtil.writeFixedString(dataStream, "#", 1);
            StreamUtil.writeFixedString(dataStream, "market:", 7);
            dataStream.writeByte(this.market);
            StreamUtil.writeFixedString(dataStream, "#", 1);
            j = 0;
            if (this.entSecuId != null)
            {
                j = this.entSecuId.length();
            }
            StringUtil.padLeft(2, j);
            StreamUtil.writeFixedString(dataStream, "entsecuid:", 10);
            StreamUtil.writeFixedString(dataStream,
                    this.entSecuId, j);
            StreamUtil.writeFixedString(dataStream, "#", 1);
        }
        // The subclass body follows the whole header in the same stream.
        writeTo(dataStream);
        // The array is taken before close; a DataOutputStream over a ByteArrayOutputStream buffers
        // nothing, so closing changes no bytes.
        byte[] packetBytes = byteStream.toByteArray();
        dataStream.close();
        return packetBytes;
    }
}
