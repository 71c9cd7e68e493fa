/*
 * Requests a fragment makes of its host activity, such as opening orders, dialing a number,
 * showing a route or notifying the user.
 */
package com.ralrerio.mobileclient;

public interface ActivityCallbacks {
    void onRangeSelected(int from, int to);

    void onModeChanged(int modeCode);

    void showRoute(String routeInfo);

    void callNumber(String phone);

    void openDriverList();

    void openOrders();

    void refresh();

    void onFragmentTouched();

    void onFieldSelected(int viewId);

    void notifyUser(int type, int action);
}
