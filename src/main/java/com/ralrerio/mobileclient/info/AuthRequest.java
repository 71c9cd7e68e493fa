package com.ralrerio.mobileclient.info;

import android.app.Activity;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.StorageManager;

/**
 * Builds the authorization request as one <RTAuth> element holding login, password, app version,
 * SDK and the device details, in that order.
 */
public class AuthRequest {
    private Activity activity = null;
    private static AuthRequest instance = null;

    private final String openTag = "<RTAuth>";
    private final String closeTag = "</RTAuth>";

    private String orderXml = null;
    private String driverXml = null;
    private String vehicleXml = null;
    private String deviceXml = null;

    private DeviceInfo deviceInfo = null;

    /**
     * Only the first call creates the instance, so any activity passed on a later call is ignored.
     */
    public static AuthRequest getInstance(Activity activity) {
        if(instance == null) {
            instance = new AuthRequest(activity);
        }

        return instance;
    }

    public AuthRequest(Activity activity) {
        this.activity = activity;
        // Device details are read once here; initDeviceInfo must be called again to refresh them.
        initDeviceInfo();
    }

    public void initDeviceInfo() {
        deviceInfo = new DeviceInfo(activity);
    }

    /**
     * String.concat throws NullPointerException if the stored login is null, and the same holds
     * for the password, version and SDK below.
     */
    public String getLoginXml() {
        String xml = "<P>";
        xml = xml.concat(StorageManager.getInstance(activity).getPrefsStore().getLogin());
        xml += "</P>";
        return xml;
    }

    public String getPasswordXml() {
        String xml = "<P1>";
        xml = xml.concat(StorageManager.getInstance(activity).getPrefsStore().getPassword());
        xml += "</P1>";
        return xml;
    }

    public String getVersionXml() {
        String xml = "<V>";
        xml = xml.concat(AppUtils.getVersionName(activity));
        xml += "</V>";
        return xml;
    }

    public String getSdkXml() {
        String xml = "<SD>";
        xml = xml.concat(StorageManager.getInstance(activity.getApplicationContext()).getPrefsStore().getSdk());
        xml += "</SD>";
        return xml;
    }

    public String toXml() {
        String xml = openTag;
        xml += getLoginXml();
        xml += getPasswordXml();
        xml += getVersionXml();
        xml += getSdkXml();
        xml += deviceInfo.toXml();
        xml += closeTag;
        return xml;
    }
}
