package unnamed;

/**
 * Marks a value handed to a DataCallback.
 */
public interface DataResult {
}
