/*
 * When the class is first initialized, loads a native library from /data/data/ plus
 * TradeConstants.noticeTitle plus /lib. Declares native methods for key setup, resource handling,
 * and packing or unpacking data.
 */
package norvevia;

import unnamed.TradeConstants;

public class tradeProxy
{
	static
	{
		System.load("/data/data/" + TradeConstants.noticeTitle + "/lib/libtsjni.so");
	}

	public native int setPublicKey(byte[] data, int length, boolean flag); //设置公钥(初始化)
	public native int initResource(); //初始化资源
	public native boolean verifyKeys(byte[] data, int length); //校验密钥
	public native void setImsgfalg(int flag); //设置标志
	public native int releaseResource(); //释放资源
	public native byte[] packAndEncrypt(byte[] data, int length); //加密并打包
	public native byte[] packAndEncryptKey(byte[] data, int length); //加密并打包密钥
	public native byte[] unpackAndDecrypt(byte[] data, int length); //解密解包
	public native byte[] encodeData(byte[] data, int length); //编解码
}
