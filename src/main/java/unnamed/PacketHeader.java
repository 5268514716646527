/*
 * Holds one packet attribute: message type, function number, version, flag, body length, count,
 * error code and two char arrays, each set and read through plain accessors. In
 * SessionInitProtocol.parse, getBodyLength carries an attribute's integer value and getData its
 * text.
 */
package unnamed;

public final class PacketHeader extends BaseTable
{
    private byte msgType;

    private short funcNo;

    private byte version;

    private byte flag;

    private int bodyLength;

    /**
     * The arrays are stored and returned as the same reference, so a change made through either
     * side is seen by the other.
     */
    private char[] data;

    private short errCode;

    private char[] extra;

    private int count;

    public PacketHeader()
    {
    }

    public final byte getMsgType()
    {
        return msgType;
    }

    public final void setMsgType(byte msgType)
    {
        this.msgType = msgType;
    }

    public final void setBodyLength(int val)
    {
        this.bodyLength = val;
    }

    public final void setFuncNo(short func)
    {
        this.funcNo = func;
    }

    public final void setData(char[] data)
    {
        this.data = data;
    }

    public final short getFuncNo()
    {
        return this.funcNo;
    }

    public final void setVersion(byte ver)
    {
        this.version = ver;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final void setErrCode(short code)
    {
        this.errCode = code;
    }

    public final void setExtra(char[] chars)
    {
        this.extra = chars;
    }

    public final int getBodyLength()
    {
        return this.bodyLength;
    }

    public final void setFlag(byte value)
    {
        this.flag = value;
    }

    public final char[] getData()
    {
        return data;
    }

    public final char[] getExtra()
    {
        return extra;
    }

    public final int getCount()
    {
        return this.count;
    }
}
