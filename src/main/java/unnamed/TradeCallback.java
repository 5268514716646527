/*
 * Callback with two outcomes: a finished BaseRequest, or a text message.
 */
package unnamed;

public interface TradeCallback {

	void onResult(BaseRequest request);

	void onMessage(String message);

}
