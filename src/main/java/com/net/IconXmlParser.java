package com.net;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the icon reply of the account service: an XML document whose root element holds the picture
 * as Base64 text. Returns that text, or "" when the reply holds none.
 */
public class IconXmlParser {

    public static String parseIconUrl(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
                    return parser.getText().trim();
                }
            }
        } catch (Exception e) {
            // not XML: no picture
        }
        return "";
    }
}
