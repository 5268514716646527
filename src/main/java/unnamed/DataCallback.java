/*
 * Callback interface with one method that receives a DataResult.
 */
package unnamed;

public abstract interface DataCallback
{
    public abstract void onData(DataResult paramDataResult);
}
