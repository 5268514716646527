package trade;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the packing and cipher of the vendor's native library libtsjni.so
 * (norvevia.tradeProxy), shared by ShadowTradeProxy (the app's side) and BrokerServer (the
 * server's side). Our own scheme: no private key exists for the app's built-in RSA key, so the
 * key material the app sets is used as the seed of a symmetric cipher.
 * <ul>
 * <li>Channel key: the first 16 bytes of SHA-256 over the public-key bytes given to
 * setPublicKey, followed on the broker channel (setPublicKey flag false) by the message flag
 * given to setImsgfalg.</li>
 * <li>Sealed packet: a random 16-byte IV, then AES-128/CBC/PKCS5 of the plain bytes followed by
 * their MD5 (the 16 trailing bytes every decrypted reply carries). Opening checks the MD5, so a
 * wrong key or flag fails.</li>
 * <li>Key exchange (501 online, 602 offline): the client seals a random 16-byte nonce before the
 * request under the channel key; the server answers, under the same key, a reply whose body starts
 * with its own nonce. Both take the first 16 bytes of SHA-256(client nonce + server nonce) as the
 * session key that seals every later packet of that session.</li>
 * <li>encodeData: lower-case hex text, the form the URL parameter travels in.</li>
 * </ul>
 * A reply's plain bytes: int length, 4 digits function id, 4 digits return code, the 32-character
 * session id, then the body.
 */
public final class TsCodec {
    private static final SecureRandom RANDOM = new SecureRandom();

    private TsCodec() {
    }

    public static byte[] channelKey(byte[] publicKey, Integer msgFlag) {
        MessageDigest sha = sha256();
        sha.update(publicKey == null ? new byte[0] : publicKey);
        if (msgFlag != null) {
            sha.update(msgFlag.byteValue());
        }
        return Arrays.copyOf(sha.digest(), 16);
    }

    public static byte[] sessionKey(byte[] clientNonce, byte[] serverNonce) {
        MessageDigest sha = sha256();
        sha.update(clientNonce);
        sha.update(serverNonce);
        return Arrays.copyOf(sha.digest(), 16);
    }

    public static byte[] nonce() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return b;
    }

    public static byte[] seal(byte[] key, byte[] plain) {
        try {
            byte[] body = concat(plain, MessageDigest.getInstance("MD5").digest(plain));
            byte[] iv = nonce();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return concat(iv, c.doFinal(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain bytes with their 16-byte MD5 trailer, or null when the key does not open them. */
    public static byte[] open(byte[] key, byte[] packet) {
        if (packet == null || packet.length < 32 || packet.length % 16 != 0) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(packet, 0, 16));
            byte[] body = c.doFinal(packet, 16, packet.length - 16);
            int n = body.length - 16;
            if (n < 0 || !Arrays.equals(Arrays.copyOfRange(body, n, body.length),
                    MessageDigest.getInstance("MD5").digest(Arrays.copyOf(body, n)))) {
                return null;
            }
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] reply(int funcId, int code, String sessionId, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = String.format("%04d%04d%-32s", funcId, code, sessionId)
                .getBytes(StandardCharsets.ISO_8859_1);
        int n = 4 + head.length + body.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        out.writeBytes(head);
        out.writeBytes(body);
        return out.toByteArray();
    }

    public static byte[] encode(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public static byte[] decode(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
