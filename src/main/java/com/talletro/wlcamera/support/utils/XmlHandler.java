/*
 * Parses camera XML replies into entity objects with a streaming pull parser that visits every
 * element of the document.
 */
package com.talletro.wlcamera.support.utils;

import com.talletro.wlcamera.entity.DeviceDetailMsg;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlHandler {

    /**
     * Reads the device description reply, a query document holding a dpis element. Returns null
     * when the text cannot be parsed; dpis stays null when the reply has none.
     */
    public static DeviceDetailMsg getDeviceDetailMsg(String xml) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            DeviceDetailMsg deviceDetailMsg = new DeviceDetailMsg();
            // Walks every event up to END_DOCUMENT, so a dpis element is found at any depth; if
            // there are several, the last one's text wins.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "dpis".equals(parser.getName())) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop continues from there.
                    deviceDetailMsg.setDpis(parser.nextText());
                }
            }
            return deviceDetailMsg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
