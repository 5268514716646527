/*
 * Holds two BigInteger values fixed at construction, and only the first has a getter.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerPair extends FlagHolder {
	private BigInteger first;
	private BigInteger second;

	public BigIntegerPair(BigInteger first, BigInteger second) {
		this.first = first;
		this.second = second;
	}

	public final BigInteger getFirst() {
		return this.first;
	}
}
