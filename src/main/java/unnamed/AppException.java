/*
 * Checked exception whose message is exactly the string passed to its constructor, which
 * getMessage returns unchanged, null included.
 */
package unnamed;

public final class AppException extends Exception
{
    String detail = null;

    public AppException(String str)
    {
        this.detail = str;
    }

    @Override
    public final String getMessage()
    {
        return this.detail;
    }
}
