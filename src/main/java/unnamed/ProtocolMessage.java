/*
 * Base class for request and reply messages carried by a PacketCodec. serialize writes the type
 * byte and lets the subclass append its own fields, while parse decodes a reply, checks its type
 * and result code, and hands a successful reply to the subclass. Subclasses implement onBuild and
 * onParsed, and type and packet must be set before either call.
 */
package unnamed;

import java.io.IOException;

public abstract class ProtocolMessage {
    public int type;
    public int resultCode;
    public String message;
    public PacketCodec packet;
    public CountedItemCache codec;

    /**
     * Returns false if decoding fails. It returns onParsed's result when the type matches and
     * resultCode is 0, and true otherwise. Null data or a null packet raises an Exception that is
     * rethrown unchecked.
     */
    public boolean parse(byte[] data) {
        try {
            boolean doRequest = false;
            if (data == null) {
                throw new Exception("解包数据为空");
            } else if (packet == null) {
                throw new Exception("解压数据命令为空");
            } else {
                if (packet.decode(data) != -1) {
                    SessionState itemIterator = packet.getElement((short) 1, 0);

                    short n = itemIterator.getDataD().getValue(0);
                    resultCode = 0;
                    message = "";

                    doRequest = true;
                    // A reply of a different type still returns true, with resultCode 0 and an
                    // empty message.
                    if (type == n) {
                        resultCode = itemIterator.getDataD().getValue(1);
                        if (resultCode == 0) {
                            return onParsed();
                        } else {
                            // For a nonzero resultCode, the error text comes from element 2, and
                            // message stays empty if that text is null.
                            itemIterator = packet.getElement((short) 2, 0);
                            char[] m = itemIterator.getDataE().getText();

                            if (m != null) {
                                message = new String(m);
                            }
                        }
                    }
                }

                return doRequest;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public byte[] serialize() throws IOException {
        // The codec is reset first so that the type byte leads, ahead of the fields that onBuild
        // adds.
        packet.reset();
        packet.pushByte((byte) type);
        onBuild();

        return packet.encode();
    }

    public abstract boolean onParsed();

    public abstract void onBuild();

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
