/*
 * Handler that, for a content page, pulls the body out of the activity's fetched markup and shows
 * it in the bulletin layout, and otherwise shows the menu. It finds the first "u" tag and starts
 * just past that element's text, skipping a CRLF if one follows. It then trims leading spaces and
 * CRLFs and trailing CRLFs, and displays the text of the "p" element in what remains. If there is
 * no "u" tag, it shows a message saying the requested page content was not returned or does not
 * exist.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import norvevia.exch.ui.InformationActv;
import norvevia.exch.ui.XmlParser;

public final class InformationContentHandler extends Handler {
    final InformationActv activity;

    public InformationContentHandler(InformationActv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (InformationActv.isContentPage(activity)) {
            new String();
            int tagStart = XmlParser.findTagIndex(InformationActv.getContent(activity), "u", 0);
            if (-1 != tagStart) {
                // This finds where the element text occurs in the full content, and adding its
                // length plus 4 gives the start offset; for example, text of length 5 found at
                // index 10 gives offset 19.
                int tagIndex = InformationActv.getContent(activity)
                        .indexOf(XmlParser.getElementText(InformationActv.getContent(activity).substring(tagStart), "u"));
                int offset = XmlParser.getElementText(InformationActv.getContent(activity).substring(tagStart), "u").length()
                        + tagIndex + 4;

                String remainder;
                // These are the first two of the four characters after the element text. A CRLF
                // there moves the start two characters further.
                if (InformationActv.getContent(activity).charAt(offset - 4) == '\r'
                        && InformationActv.getContent(activity).charAt(offset - 3) == '\n') {
                    String content = InformationActv.getContent(activity);
                    offset += 2;
                    remainder = content.substring(offset);
                } else {
                    remainder = InformationActv.getContent(activity).substring(offset);
                }

                // Trim leading spaces and line breaks, then trailing CRLFs
                while (remainder.compareTo("") != 0) {
                    if (remainder.substring(0, 1).compareTo(" ") == 0) {
                        remainder = remainder.substring(1);
                    } else if (remainder.substring(0, 1).compareTo("\r\n") == 0) {
                        remainder = remainder.substring(1);
                    } else if (remainder.substring(0, 2).compareTo("\r\n") == 0) {
                        remainder = remainder.substring(2);
                    } else {
                        // When nothing at the front can be stripped, the end is checked instead: a
                        // trailing CRLF is cut and the loop repeats, and anything else ends the
                        // loop.
                        int len = remainder.length();
                        String tail = remainder.substring(len - 2, len);
                        if (0 != tail.compareTo("\r\n")) {
                            break;
                        }
                        remainder = remainder.substring(0, len - 2);
                    }
                }

                // Only the text of the "p" element inside the trimmed remainder is displayed.
                String content = XmlParser.getElementText(remainder, "p");
                // The layout must be set before findViewById, because contactContent belongs to
                // show_bulletin.
                activity.setContentView(R.layout.show_bulletin);
                TextView textView = (TextView) activity.findViewById(R.id.contactContent);
                textView.setText(content);
                textView.postInvalidate();
                activity.dismissLoading();
            } else {
                activity.showMessage("您申请的页面内容未返回或不存在.");
            }
        } else {
            // Pages that are not content pages fall back to the menu.
            InformationActv.showMenu(activity);
        }
    }
}
