package com.ralrerio.mobileclient.info;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrerio.mobileclient.connection.AppUtils;

/**
 * Reads telephony details once, at construction, and renders them as a <CInfo> element. Each tag
 * whose value is empty is left out.
 */
public class DeviceInfo {
    private Activity activity = null;

    private String phoneNumber;
    private String deviceId;
    private String softwareVersion;
    private String operatorName;
    private String networkInfo;

    private final String openTag = "<CInfo>";
    private final String closeTag = "</CInfo>";

    public DeviceInfo(Activity activity) {
        this.activity = activity;
        collectNetworkInfo();
    }

    /**
     * On Android several of these getters need the phone-state permission. Without it they throw
     * SecurityException, which reaches the constructor's caller.
     */
    private void collectNetworkInfo() {
        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = telephonyManager.getLine1Number();
        deviceId = telephonyManager.getDeviceId();
        softwareVersion = telephonyManager.getDeviceSoftwareVersion();
        operatorName = telephonyManager.getNetworkOperatorName();

        // Every part after the first starts with ';', giving
        // "NetworkCountryIso=..;NetworkOperator=..;...". A null getter result appears as the text
        // "null".
        String nci = "NetworkCountryIso=" + telephonyManager.getNetworkCountryIso();
        String np = ";NetworkOperator=" + telephonyManager.getNetworkOperator();
        String nt = ";NetworkType=" + telephonyManager.getNetworkType();
        String pt = ";PhoneType=" + telephonyManager.getPhoneType();
        String sci = ";SimCountryIso=" + telephonyManager.getSimCountryIso();
        String so = ";SimOperator=" + telephonyManager.getSimOperator();
        String son = ";SimOperatorName=" + telephonyManager.getSimOperatorName();
        String ssn = ";SimSerialNumber=" + telephonyManager.getSimSerialNumber();
        String ss = ";SimState=" + telephonyManager.getSimState();
        String si = ";SubscriberId(IMSI)=" + telephonyManager.getSubscriberId();
        String vmn = ";VoiceMailNumber=" + telephonyManager.getVoiceMailNumber();

        // Never empty, because the keys are always present, so <PI> is always written.
        networkInfo = nci + np + nt + pt + sci + so + son + ssn + ss + si + vmn;
    }

    /**
     * A null or empty number returns "", so toXml leaves out the tag.
     */
    public String getPhoneNumberXml() {
        String phoneNumber = AppUtils.nullToEmpty(this.phoneNumber);
        if(TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        String xml = "<PN>";
        xml += phoneNumber;
        xml += "</PN>";
        return xml;
    }

    public String getDeviceIdXml() {
        String deviceId = AppUtils.nullToEmpty(this.deviceId);
        if(TextUtils.isEmpty(deviceId)) {
            return "";
        }

        String xml = "<I>";
        xml += deviceId;
        xml += "</I>";
        return xml;
    }

    public String getSoftwareVersionXml() {
        String softwareVersion = AppUtils.nullToEmpty(this.softwareVersion);
        if(TextUtils.isEmpty(softwareVersion)) {
            return "";
        }

        String xml = "<O>";
        xml += softwareVersion;
        xml += "</O>";
        return xml;
    }

    public String getOperatorXml() {
        String operatorName = AppUtils.nullToEmpty(this.operatorName);
        if(TextUtils.isEmpty(operatorName)) {
            return "";
        }

        String xml = "<ON>";
        xml += operatorName;
        xml += "</ON>";
        return xml;
    }

    public String getNetworkInfoXml() {
        String networkInfo = AppUtils.nullToEmpty(this.networkInfo);
        if(TextUtils.isEmpty(networkInfo)) {
            return "";
        }

        String xml = "<PI>";
        xml += networkInfo;
        xml += "</PI>";
        return xml;
    }

    /**
     * Child tags always come in the order PN, I, O, ON, PI. The wrapper element is written even
     * when all of them are empty.
     */
    public String toXml() {
        String xml = openTag;
        xml += getPhoneNumberXml();
        xml += getDeviceIdXml();
        xml += getSoftwareVersionXml();
        xml += getOperatorXml();
        xml += getNetworkInfoXml();
        xml += closeTag;
        return xml;
    }
}
