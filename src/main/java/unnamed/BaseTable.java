package unnamed;

/**
 * Common base of the typed tables that PacketCodec reads from a reply element.
 */
public abstract class BaseTable {
}
