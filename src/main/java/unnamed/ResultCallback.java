/*
 * Callback with two outcomes: onResult receives a parsed ProtocolMessage and onError a string.
 */
package unnamed;

public interface ResultCallback
{
    public abstract void onResult(ProtocolMessage paramProtocolMessage);

    public abstract void onError(String paramString);
}
