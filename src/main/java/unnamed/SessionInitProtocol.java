/*
 * Builds and reads the session-setup message through the codec from PacketCodec.getInstance.
 * serialize writes the byte 1, one 3006 record for each non-null key|value block in
 * PersistentInfo, then fixed constant records and the stored clientVersion, and returns the
 * encoded bytes. parse decodes a reply: a non-zero error code in element 1 stores the text of
 * element 2 as message. Otherwise it updates clientVersion and note from element 4's 3101 and 3109
 * attributes when the version differs, and applyConfig copies key and value rows from element 70
 * into matching blocks and saves them.
 */
package unnamed;

import java.io.IOException;

public final class SessionInitProtocol
        extends ProtocolMessage
{
    public SessionInitProtocol()
    {
        this.packet = PacketCodec.getInstance();
        this.type = 1;
    }

    /**
     * set the value of the persisted block with the given key
     * @param key the key of block
     * @param val the string value of block
     * @return field index in blocks array, or -1 when not found
     */
    private static int setFieldValue(String key, String val)
    {
        if ((key == null) ||
                (val == null))
        {
            return -1;
        }
        PersistentInfo info = PersistentInfo.getInstance();
        // Only the first blockCount entries are searched, and each must be non-null; the first key
        // match wins.
        for (int i = 0; i < info.blockCount; i++)
        {
            if (key.equals(info.blocks[i].getKey()))
            {
                info.blocks[i].setValue(val);
                return i;
            }
        }
        return -1;
    }

    private void applyConfig()
    {
        // Without element 70 the stored settings are left untouched.
        SessionState block1 = packet.getElement((short) 70, 0);
        if (block1 == null)
        {
            return;
        }
        int count = block1.getDataE().getRows();
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                // Each row gives cell (0, i) as the key and cell (1, i) as the value, and keys
                // with no matching block are ignored.
                SecureBuffer key = block1.getDataE().getCell(0, i);
                String keyStr = new String(key.getChars());
                SecureBuffer value = block1.getDataE().getCell(1, i);
                String valueStr = new String(value.getChars());
                setFieldValue(keyStr, valueStr);
                packet.getElement((short) 69, i);
            }
            PersistentInfo info = PersistentInfo.getInstance();
            // Saved once after all rows, and only when at least one row arrived.
            info.saveGrialZhiShu();
        }
    }

    @Override
    public final boolean parse(byte[] data)
    {
        try
        {
            boolean succeed = false;
            // These exceptions are caught below and rethrown through sneakyThrow, so a caller gets
            // the exception itself, not a false result.
            if (data == null)
            {
                throw new Exception("解包数据为空");
            }
            if (this.packet == null)
            {
                throw new Exception("解压数据命令为空");
            }
            // A decode result of -1 makes parse return false without touching any state.
            if (this.packet.decode(data) != -1)
            {
                SessionState block1 = packet.getElement((short) 1, 0);
                // Only when the first value of element 1 is 1 is the reply examined; any other
                // value still returns true and changes nothing.
                if (1 == block1.getDataD().getValue(0))
                {
                    int errCode = block1.getDataD().getValue(1);
                    // An error reply also returns true, so callers tell it apart by message being
                    // set; packet becomes null, so a later parse on this instance throws and a
                    // later serialize fails.
                    if (0 != errCode)
                    {
                        char[] chars = packet.getElement((short) 2, 0).getDataE().getText();
                        if (chars != null)
                        {
                            this.message = new String(chars);
                        }
                        this.packet = null;
                        return true; //error
                    }
                    PersistentInfo info = PersistentInfo.getInstance();
                    SessionState tuxedoBlock = packet.getElement((short) 4, 0);
                    if (tuxedoBlock != null)
                    {
                        PacketHeader version = packet.findAttribute(tuxedoBlock, (short) 3101);
                        if (version != null)
                        {
                            // clientVersion and note change only when the 3101 value differs from
                            // the stored one; with no 3109 attribute, note keeps its old value.
                            if (version.getBodyLength() != info.clientVersion)
                            {
                                info.clientVersion = version.getBodyLength();
                                PacketHeader noteAttr = packet.findAttribute(tuxedoBlock, (short) 3109);
                                if (noteAttr != null)
                                {
                                    char[] note = noteAttr.getData();
                                    info.note = new String(note);
                                }

                            }
                        }
                    }
                    // Runs for every accepted reply with a zero error code, whether or not the
                    // version changed.
                    applyConfig();
                }
                succeed = true;
            }
            return succeed;
        }
        catch (Throwable ex)
        {
            // sneakyThrow itself throws the original throwable unwrapped; the throw keyword only
            // makes this statement end the method.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final byte[] serialize() throws IOException
    {
        this.packet.reset();
        this.packet.pushByte((byte) 1);
        PersistentInfo info = PersistentInfo.getInstance();
        KeyValue[] blocks = info.blocks;
        // Walks the whole blocks array, not just blockCount, skipping null slots; a block with key
        // "a" and value "b" becomes the record text "a|b".
        for (int i = 0; i < blocks.length; i++)
        {
            if (blocks[i] != null)
            {
                String data = blocks[i].getKey() + "|" + blocks[i].getValue();
                char[] dataChars = data.toCharArray();
                packet.addStringRecord((short) 3006, dataChars);
            }
        }
        (new char[1])[0] = '0';
        packet.addStringRecord((short) 3007, "1.6".toCharArray());
        packet.addStringRecord((short) 3009, "13199999999".toCharArray());
        packet.addStringRecord((short) 3001, "K790".toCharArray());
        packet.addIntRecord((byte) 3, (short) 3014, 87);
        packet.addIntRecord((byte) 3, (short) 3015, 1);
        packet.addIntRecord((byte) 3, (short) 3016, 1);
        packet.addStringRecord((short) 3012, "00000000000000".toCharArray());
        if (TradeConstants.accountLabel != null)
        {
            packet.addStringRecord((short) 3010, TradeConstants.accountLabel.toCharArray());
        }
        packet.addIntRecord((byte) 5, (short) 3003, 6);
        packet.addIntRecord((byte) 5, (short) 3004, 7);
        packet.addIntRecord((byte) 5, (short) 3005, 8);
        packet.addStringRecord((short) 3017, "00000000".toCharArray());
        packet.addIntRecord((byte) 5, (short) 3101, 5);
        // Sends the clientVersion that the last parse stored, so a version learned from one reply
        // goes out in the next request.
        packet.addIntRecord((byte) 4, (short) 3019, info.clientVersion);
        packet.addIntRecord((byte) 4, (short) 3021, 320);
        packet.addIntRecord((byte) 4, (short) 3022, 480);
        return packet.encode();
    }

    @Override
    public final boolean onParsed()
    {
        return false;
    }

    @Override
    public final void onBuild()
    {
    }

    /**
     * rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException where it is called, so the unchecked cast lets a
        // checked exception pass without being declared.
        throw (T) thrown;
    }
}
