/*
 * Reads channel config XML with Android's pull parser and turns each module tag into a ChannelInfo
 * filed under the current channel; the input stream is closed whether parsing succeeds or throws.
 */
package com.brabevio.sdk.oversea.core.channel;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析渠道配置文件：
 * &lt;channels&gt;&lt;channel name="Kochava"&gt;&lt;module type="CORE" class="..."/&gt;&lt;/channel&gt;&lt;/channels&gt;
 */
public class ChannelConfigParser {

    public static ChannelConfigFile parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            ChannelConfigFile config = new ChannelConfigFile();
            // Holds the name from the latest channel start tag; end tags are not tracked, so a
            // module after a closing channel tag still joins the last channel, and modules before
            // any channel are skipped.
            String channel = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("channel".equals(parser.getName())) {
                    channel = parser.getAttributeValue(null, "name");
                } else if ("module".equals(parser.getName()) && channel != null) {
                    // A missing type or class attribute is stored as null.
                    config.addModule(new ChannelInfo(channel, parser.getAttributeValue(null, "type"),
                            parser.getAttributeValue(null, "class")));
                }
            }
            return config;
        } finally {
            in.close();
        }
    }
}
