/*
 * Callback contract for a network request: one method receives an error text, and the other reads
 * the response stream for the issuing task.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface ResponseListener {
    void onError(String message);

    void onStreamReceived(DataInputStream input, HttpRequestTask task) throws IOException, ParserConfigurationException, SAXException;
}
