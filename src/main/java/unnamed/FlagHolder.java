/*
 * A mutable DataResult that carries one package-visible boolean flag, false until set.
 */
package unnamed;

public class FlagHolder implements DataResult {
	boolean flag = false;
}
