package cn.galvizo.codec;

/**
 * Encodes a user name for the login and account packets: each char is XORed with the char of the
 * key at the same position modulo the key's length, so encoding twice with the same key gives the
 * text back. The key is the session key as decimal text.
 */
public final class TextCodec {
	public static String encode(String value, String key) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= key.charAt(i % key.length());
		return new String(chars);
	}
}
