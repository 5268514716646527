/*
 * SAX handler that fills an ExchMediator from one response document. startDocument gives the
 * mediator a fresh records list. startElement remembers which of the nine recognised tags is open,
 * and characters copies that tag's text into the matching mediator field, adding each Field's text
 * to records. endElement clears the remembered tag, so text outside these elements is dropped.
 * Mapping is by the code, not by name: TimeStamp goes to requestType, ReqType to businessType and
 * ArrayFieldCount to flagText.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class ResponseParser extends DefaultHandler {
	
    final ExchMediator mediator;
    private String currentTag;

    public ResponseParser(ExchMediator mediator) {
    	super();
        currentTag = null;
        this.mediator = mediator;
        currentTag="";
    }

    /**
     * SAX may deliver one element's text across several calls; each call replaces the scalar field
     * with that chunk, and for Field each chunk becomes its own entry.
     */
    public final void characters(char ac[], int start, int length) {
        String tagName;

        tagName = new String(ac, start, length);
        if ("TimeStamp".equals(currentTag))
            mediator.requestType = tagName;
        else if ("ReqType".equals(currentTag))
        	mediator.businessType = tagName;
        else if ("ResponseCode".equals(currentTag))
        	mediator.resultCode = tagName;
        else if ("ErrorDesc".equals(currentTag))
        	mediator.resultMessage = tagName;
        else if ("ArrayBusinessType".equals(currentTag))
        	mediator.subType = tagName;
        else if ("ArrayDataType".equals(currentTag))
        	mediator.extraInfo = tagName;
        else if ("ArrayFieldCount".equals(currentTag))
        	mediator.flagText = tagName;
        else if ("ArrayRecordCount".equals(currentTag))
        	mediator.recordCount = tagName;
        else if ("Field".equals(currentTag))
        	mediator.records.add(tagName);
    }

    public final void endDocument() throws SAXException {

        super.endDocument();
    }

    public final void endElement(String namespaceUri, String localName, String qualifiedName) throws SAXException {

        // Resetting here keeps whitespace between elements from being written into the last field.
        currentTag="";
        super.endElement(namespaceUri, localName, qualifiedName);
    }

    public final void startDocument() {
    	// A new list is made for every parse, so records from an earlier response never carry
    	// over.
    	mediator.records = new ArrayList();
    }

	/**
	 * Matches on qualifiedName only, so a prefixed name such as "ns:Field" is not recognised;
	 * unknown elements leave currentTag as it was.
	 */
	public final void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes) {
        if ("TimeStamp".equals(qualifiedName))
            currentTag = "TimeStamp";
        else if ("ReqType".equals(qualifiedName))
        	currentTag = "ReqType";
        else if ("ResponseCode".equals(qualifiedName))
        	currentTag = "ResponseCode";
        else if ("ErrorDesc".equals(qualifiedName))
        	currentTag = "ErrorDesc";
        else if ("ArrayBusinessType".equals(qualifiedName))
        	currentTag = "ArrayBusinessType";
        else if ("ArrayDataType".equals(qualifiedName))
        	currentTag = "ArrayDataType";
        else if ("ArrayFieldCount".equals(qualifiedName))
        	currentTag = "ArrayFieldCount";
        else if ("ArrayRecordCount".equals(qualifiedName))
        	currentTag = "ArrayRecordCount";
        else if ("Field".equals(qualifiedName))
        	currentTag = "Field";
    }
}
