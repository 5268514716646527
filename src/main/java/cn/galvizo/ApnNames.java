package cn.galvizo;

/**
 * Prefixes of the carriers' WAP access point names, which reach the network through a proxy.
 */
final class ApnNames {
	/**
	 * All four are lower case, so a name compared against them needs the same case.
	 */
	static final String CMWAP = "cmwap";
	static final String WAP_3G = "3gwap";
	static final String CTWAP = "ctwap";
	static final String UNIWAP = "uniwap";
}
