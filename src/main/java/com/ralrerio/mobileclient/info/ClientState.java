package com.ralrerio.mobileclient.info;

import android.text.TextUtils;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.model.CallRecord;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one client order read from a <C> element. A single shared instance is reused and cleared
 * on every parse.
 */
public class ClientState {
    public static ClientState instance = null;

    private int clientId = 0;
    private String time = null;
    private String date = null;
    private String from = null;
    private String to = null;
    private String placeMeet = null;
    private String params = null;
    private String phone = null;
    private String price = null;
    private int state = -1;
    private String advanced = null;
    private String latitude = null;
    private String longitude = null;
    private String countryCode = null;
    private String routeMap = null;

    /**
     * Null until parse has run at least once.
     */
    public static ClientState getInstance() {
        return instance;
    }

    public ClientState() {
    }

    /**
     * Always returns the shared instance. Empty input or a null parser leaves the defaults (id 0,
     * state -1). A parse error keeps whatever was read before it. If several <C> elements come,
     * the last one wins.
     */
    public static ClientState parse(String xml) {
        if(instance == null) {
            instance = new ClientState();
        }
        // Reset comes before the empty check, so a blank response also clears the previous order.
        instance.reset();
        if(TextUtils.isEmpty(xml)) {
            return instance;
        }

        try {
            XmlPullParser parser = AppUtils.createXmlParser(xml);
            if (parser == null) {
                return instance;
            }

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("C")) {
                            // ID and CS must be integers. A missing or non-numeric value throws
                            // NumberFormatException, which the catch blocks below do not handle,
                            // so it leaves this method.
                            instance.clientId = Integer.parseInt(parser.getAttributeValue(null, "ID"));
                            instance.time = parser.getAttributeValue(null, "CT");
                            instance.date = parser.getAttributeValue(null, "CD");
                            instance.advanced = parser.getAttributeValue(null, "CIA");
                            instance.from = parser.getAttributeValue(null, "AF");
                            instance.placeMeet = parser.getAttributeValue(null, "PM");
                            instance.params = parser.getAttributeValue(null, "CP");
                            instance.phone = parser.getAttributeValue(null, "CPH");
                            instance.to = parser.getAttributeValue(null, "AT");
                            instance.price = parser.getAttributeValue(null, "PR");
                            instance.state = Integer.parseInt(parser.getAttributeValue(null, "CS"));
                            instance.latitude = parser.getAttributeValue(null, "LT");
                            instance.longitude = parser.getAttributeValue(null, "LG");
                            instance.countryCode = parser.getAttributeValue(null, "CC");
                            instance.routeMap = parser.getAttributeValue(null, "RM");
                        }
                        break;
                }

                parser.next();
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return instance;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public int getClientId() {
        return clientId;
    }

    public String getFrom() {
        return from;
    }

    /**
     * toModel copies the raw field, not this converted value.
     */
    public String getTo() {
        return AppUtils.replaceAll(to, "|", "\r\n");
    }

    public String getPlaceMeet() {
        return placeMeet;
    }

    public String getParams() {
        return params;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns empty for no price or for a zero written as "0", "0.0" or "0.00". Any other zero
     * form, such as "0.000", still gets the suffix.
     */
    public String getFormattedPrice() {
        if(TextUtils.isEmpty(price)) {
            return "";
        }
        if (price.equals("0") || price.equals("0.0") || price.equals("0.00")) {
            return "";
        }

        return price + "\u0433\u0440\u043d.";
    }

    public int getState() {
        return state;
    }

    public String getAdvanced() {
        return advanced;
    }

    /**
     * Latitude is at index 0 and longitude at index 1.
     */
    public String[] getCoordinates() {
        return new String[] {
                AppUtils.replaceAll(latitude,",", "."),
                AppUtils.replaceAll(longitude,",", ".")};
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRouteMap() {
        return routeMap;
    }

    /**
     * Defaults match the field initializers. State -1 means no CS value was read.
     */
    public void reset() {
        clientId = 0;
        time = null;
        date = null;
        from = null;
        to = null;
        placeMeet = null;
        params = null;
        phone = null;
        price = null;
        state = -1;
        advanced = null;
        latitude = null;
        longitude = null;
        countryCode = null;
        routeMap = null;
    }

    /**
     * Price goes through getFormattedPrice, so a zero price becomes empty. The destination keeps
     * its raw form, and countryCode is not copied.
     */
    public CallRecord toModel() {
        CallRecord model = new CallRecord();
        model.id = String.valueOf(clientId);
        model.time = time;
        model.date = date;
        model.advanced = advanced;
        model.from = from;
        model.placeMeet = placeMeet;
        model.params = params;
        model.phone = phone;
        model.to = to;
        model.price = getFormattedPrice();
        model.state = String.valueOf(state);
        model.lat = latitude;
        model.lng = longitude;
        model.routeMap = routeMap;
        return model;
    }
}
