/*
 * Empty public class with only a no-argument constructor and no state.
 */
package cn.galvizo.pad;

public final class PadEmpty {
	public PadEmpty() {
		return;
	}
}
