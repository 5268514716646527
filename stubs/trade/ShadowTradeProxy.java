package trade;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import norvevia.tradeProxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the vendor's native library libtsjni.so behind norvevia.tradeProxy: a Robolectric
 * shadow (registered in robolectric.properties) that skips the System.load of the static
 * initializer and packs and encrypts with the keys the app sets, using the scheme of TsCodec. Like
 * the native library it keeps one state for the process, shared by every tradeProxy instance and
 * reached from the UI and the network threads: the key last set, the message flag, and one session
 * key per channel key from its last key exchange.
 */
@Implements(tradeProxy.class)
public class ShadowTradeProxy {
    private static volatile byte[] publicKey;
    private static volatile boolean builtIn;
    private static volatile int msgFlag;
    private static volatile byte[] pendingNonce;
    private static final Map<String, byte[]> sessions = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Resetter
    public static void reset() {
        publicKey = null;
        builtIn = false;
        msgFlag = 0;
        pendingNonce = null;
        sessions.clear();
    }

    private static byte[] channelKey() {
        return TsCodec.channelKey(publicKey, builtIn ? null : msgFlag);
    }

    private static String channel() {
        return Arrays.toString(channelKey());
    }

    @Implementation
    protected int setPublicKey(byte[] data, int length, boolean flag) {
        publicKey = Arrays.copyOf(data, length);
        builtIn = flag;
        return 0;
    }

    @Implementation
    protected void setImsgfalg(int flag) {
        msgFlag = flag;
    }

    @Implementation
    protected int initResource() {
        sessions.clear();
        return 0;
    }

    @Implementation
    protected int releaseResource() {
        reset();
        return 0;
    }

    @Implementation
    protected byte[] packAndEncryptKey(byte[] data, int length) {
        pendingNonce = TsCodec.nonce();
        return TsCodec.seal(channelKey(), TsCodec.concat(pendingNonce, Arrays.copyOf(data, length)));
    }

    @Implementation
    protected boolean verifyKeys(byte[] data, int length) {
        byte[] plain = TsCodec.open(channelKey(), Arrays.copyOf(data, length));
        if (plain == null || pendingNonce == null || plain.length < 60
                || !"0000".equals(new String(plain, 8, 4))) {
            return false;
        }
        sessions.put(channel(), TsCodec.sessionKey(pendingNonce, Arrays.copyOfRange(plain, 44, 60)));
        pendingNonce = null;
        return true;
    }

    @Implementation
    protected byte[] packAndEncrypt(byte[] data, int length) {
        byte[] key = sessions.get(channel());
        return key == null ? null : TsCodec.seal(key, Arrays.copyOf(data, length));
    }

    @Implementation
    protected byte[] unpackAndDecrypt(byte[] data, int length) {
        byte[] key = sessions.get(channel());
        return key == null ? null : TsCodec.open(key, Arrays.copyOf(data, length));
    }

    @Implementation
    protected byte[] encodeData(byte[] data, int length) {
        return TsCodec.encode(data, length);
    }
}
