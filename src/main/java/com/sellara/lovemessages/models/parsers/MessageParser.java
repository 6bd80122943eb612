/*
 * Turns an XML stream into a list of TextMessage objects using XmlPullParser. parse builds a
 * parser without namespace processing and moves to the first tag, which must be a messages
 * element. It then hands off to parseMessages, which walks the children of that element and passes
 * each message start tag to parseMessage. The input stream is closed in the finally block, whether
 * parsing returns or throws.
 */
package com.sellara.lovemessages.models.parsers;

import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;

import com.sellara.lovemessages.models.beans.TextMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageParser {
    /**
     * A null namespace in require matches any namespace.
     */
    private static final String namespace = null;

    public static List<TextMessage> parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // With namespace processing off, getName returns the raw tag name.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the stream.
            parser.setInput(in, null);
            // Skips whitespace to the root start tag, so that require below sees it.
            parser.nextTag();
            return parseMessages(parser);
        } finally {
            in.close();
        }
    }

    private static List<TextMessage> parseMessages(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<TextMessage> messages = new ArrayList<TextMessage>();

        parser.require(XmlPullParser.START_TAG, namespace, "messages");
        // Works because parseMessage consumes each message's end tag. The next END_TAG met at this
        // level is the closing messages tag, which ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the message tag
            if (name.equals("message")) {
                messages.add(parseMessage(parser));
            }
        }
        return messages;
    }

    private static TextMessage parseMessage(XmlPullParser parser) throws IOException, XmlPullParserException {
        TextMessage message = new TextMessage();
        // Attributes must be read while the parser is still on the start tag, because nextText
        // moves it on. A missing attribute gives null.
        message.setCategory(parser.getAttributeValue(null, "category"));
        message.setAuthor(parser.getAttributeValue(null, "author"));
        message.setRank(new RankedContent(parser.getAttributeValue(null, "uuid")));
        // nextText reads the element's text and leaves the parser on its end tag. Literal
        // backslash-n pairs become real newlines, and the result is trimmed: "Hi\\nthere " becomes
        // Hi, a newline, then there.
        message.setText(parser.nextText().replace("\\n", "\n").trim());
        return message;
    }
}
