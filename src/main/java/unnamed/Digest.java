package unnamed;

/**
 * Base of the message digests; reset returns a digest to its starting state.
 */
public abstract class Digest {

    /**
     * Empty here, so a digest that keeps no state needs no override.
     */
    public void reset() {
    }
}
