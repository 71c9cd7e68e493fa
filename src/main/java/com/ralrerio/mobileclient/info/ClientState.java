package com.ralrerio.mobileclient.info;

import android.text.TextUtils;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.model.CallRecord;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClientState {
    public static ClientState instance = null;

    private int clientId = 0;
    private String clientType = null;
    private String clientDescription = null;
    private String authFlags = null;
    private String authTypes = null;
    private String paymentMethod = null;
    private String cardPan = null;
    private String cardPanHash = null;
    private String price = null;
    private int state = -1;
    private String address = null;
    private String latitude = null;
    private String longitude = null;
    private String countryCode = null;
    private String remark = null;

    public static ClientState getInstance() {
        return instance;
    }

    public ClientState() {
    }

    public static ClientState parse(String xml) {
        if(instance == null) {
            instance = new ClientState();
        }
        instance.reset();
        if(TextUtils.isEmpty(xml)) {
            return instance;
        }

        try {
            XmlPullParser parser = AppUtils.createXmlParser(xml);
            if (xml == null) {
                return instance;
            }

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("C")) {
                            instance.clientId = Integer.parseInt(parser.getAttributeValue(null, "ID"));
                            instance.clientType = parser.getAttributeValue(null, "CT");
                            instance.clientDescription = parser.getAttributeValue(null, "CD");
                            instance.address = parser.getAttributeValue(null, "CIA");
                            instance.authFlags = parser.getAttributeValue(null, "AF");
                            instance.paymentMethod = parser.getAttributeValue(null, "PM");
                            instance.cardPan = parser.getAttributeValue(null, "CP");
                            instance.cardPanHash = parser.getAttributeValue(null, "CPH");
                            instance.authTypes = parser.getAttributeValue(null, "AT");
                            instance.price = parser.getAttributeValue(null, "PR");
                            instance.state = Integer.parseInt(parser.getAttributeValue(null, "CS"));
                            instance.latitude = parser.getAttributeValue(null, "LT");
                            instance.longitude = parser.getAttributeValue(null, "LG");
                            instance.countryCode = parser.getAttributeValue(null, "CC");
                            instance.remark = parser.getAttributeValue(null, "RM");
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

    public String getClientType() {
        return clientType;
    }

    public String getClientDescription() {
        return clientDescription;
    }

    public int getClientId() {
        return clientId;
    }

    public String getAuthFlags() {
        return authFlags;
    }

    public String getAuthTypes() {
        return AppUtils.replaceAll(authTypes, "|", "\r\n");
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getCardPan() {
        return cardPan;
    }

    public String getCardPanHash() {
        return cardPanHash;
    }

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

    public String getAddress() {
        return address;
    }

    public String[] getCoordinates() {
        return new String[] {
                AppUtils.replaceAll(latitude,",", "."),
                AppUtils.replaceAll(longitude,",", ".")};
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRemark() {
        return remark;
    }

    public void reset() {
        clientId = 0;
        clientType = null;
        clientDescription = null;
        authFlags = null;
        authTypes = null;
        paymentMethod = null;
        cardPan = null;
        cardPanHash = null;
        price = null;
        state = -1;
        address = null;
        latitude = null;
        longitude = null;
        countryCode = null;
        remark = null;
    }

    public CallRecord toModel() {
        CallRecord model = new CallRecord();
        model.id = String.valueOf(clientId);
        model.time = clientType;
        model.date = clientDescription;
        model.advanced = address;
        model.from = authFlags;
        model.placeMeet = paymentMethod;
        model.params = cardPan;
        model.phone = cardPanHash;
        model.to = authTypes;
        model.price = getFormattedPrice();
        model.state = String.valueOf(state);
        model.lat = latitude;
        model.lng = longitude;
        model.routeMap = remark;
        return model;
    }
}
