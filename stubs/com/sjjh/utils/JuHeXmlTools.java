// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): reads one key of an XML file in the app's assets.
package com.sjjh.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class JuHeXmlTools {
    /** The text of the first element named key in the asset file, or "" when there is none. */
    public static String readXmlMsg(Context context, String fileName, String key) {
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
