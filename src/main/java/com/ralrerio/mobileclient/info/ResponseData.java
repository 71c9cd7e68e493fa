package com.ralrerio.mobileclient.info;

import android.text.TextUtils;

import com.ralrerio.mobileclient.connection.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Shared holder for the fields of a server reply. parse clears them all except active, which
 * survives across parses.
 */
public class ResponseData {
    private static ResponseData instance = null;

    /**
     * Tag names are matched ignoring case.
     */
    private final String tagDriver = "D";
    private final String tagStatus = "S";
    private final String tagZone = "Z";
    private final String tagZoneDetails = "ZC";
    private final String tagEfir = "E";
    private final String tagErrorText = "E1";
    private final String tagZoneName = "Z1";

    // читаем и пишем
    private boolean active = false;

    private int driverId = 0;
    private int status = 0;
    private String zone = null;
    private String zoneDetails = null;
    private int efirCount = 0;
    private String errorText = null;
    private String zoneName = null;

    public static ResponseData getInstance() {
        if(instance == null) {
            instance = new ResponseData();
        }

        return instance;
    }

    /**
     * Every field except active returns to its default first, so a tag missing from this reply
     * reads as 0 or null rather than the previous value.
     */
    public void parse(String xml) {
        String val = null;
        driverId = 0;
        status = 0;

        zone = null;
        zoneDetails = null;
        efirCount = 0;
        errorText = null;
        zoneName = null;

        try {
            XmlPullParser parser = AppUtils.createXmlParser(xml);

            // A null parser leaves all fields at the cleared defaults.
            if (parser != null) {

                while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();

                    switch (parser.getEventType()) {
                        case XmlPullParser.START_TAG:
                            // an empty element has no text of its own
                            val = null;
                            break;

                        // val is the last text seen and is reset at each start tag, so an empty
                        // element such as <Z/> stores null.
                        case XmlPullParser.END_TAG:
                            // Numeric tags skip empty text and keep 0. Non-numeric text throws
                            // NumberFormatException out of parse.
                            if (name.equalsIgnoreCase(tagDriver) && !TextUtils.isEmpty(val)) {
                                driverId = Integer.parseInt(val);
                            } else if (name.equalsIgnoreCase(tagStatus) && !TextUtils.isEmpty(val)) {
                                status = Integer.parseInt(val);
                            } else if (name.equalsIgnoreCase(tagZone)) {
                                zone = val;
                            } else if (name.equalsIgnoreCase(tagZoneDetails)) {
                                zoneDetails = val;
                            } else if (name.equalsIgnoreCase(tagEfir) && !TextUtils.isEmpty(val)) {
                                efirCount = Integer.parseInt(val);
                            } else if (name.equalsIgnoreCase(tagErrorText)) {
                                errorText = val;
                            } else if (name.equalsIgnoreCase(tagZoneName)) {
                                zoneName = val;
                            }
                            break;

                        case XmlPullParser.TEXT:
                            // Whitespace between tags also arrives here, but the next start tag
                            // clears it.
                            val = parser.getText();
                            break;
                    }
                    parser.next();
                }
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public boolean isActive() { return active; }

    public void activate() { active = true; }

    public void deactivate() { active = false; }

    public int getStatus() { return status; }

    public String getZone() { return zone; }

    public String getZoneDetails() { return zoneDetails; }

    public int getEfirCount() { return efirCount; }
}
