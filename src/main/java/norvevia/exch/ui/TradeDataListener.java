package norvevia.exch.ui;

import java.io.DataInputStream;

/**
 * Receives the page stream fetched by DataReceiver, or the text of a failed request.
 */
public interface TradeDataListener {

    void onDataReceived(DataInputStream input);

    /**
     * Called in place of onDataReceived when the request fails; message carries its text.
     */
    void onExchError(String message);
}
