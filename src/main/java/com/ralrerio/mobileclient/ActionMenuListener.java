/*
 * Handles a pick from a dialog list of call actions: the picked row is turned into an action code
 * through AppUtils.getCallValue, and that code chooses what happens. Codes 2, 3, 4 and 6 send a
 * call response through MainFragment with a zero second argument. Code 5 opens the time menu,
 * whose pick ValuePickerListener handles. The other codes go to the fragment's activityListener or
 * show a toast.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.info.ClientState;

class ActionMenuListener implements DialogInterface.OnClickListener {
    /**
     * Every branch goes through this fragment to reach its activity, resources and
     * activityListener.
     */
    final MainFragment fragment;

    ActionMenuListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The row index is mapped to a string and parsed. A non-numeric value throws
        // NumberFormatException, and a code with no case does nothing.
        int actionCode = Integer.parseInt(AppUtils.getCallValue(fragment.getActivity().getApplicationContext(), which));

        switch (actionCode) {
            case 2:
                MainFragment.sendCallResponse(fragment, 2, 0);
                break;
            case 3:
                MainFragment.sendCallResponse(fragment, 3, 0);
                break;
            case 4:
                MainFragment.sendCallResponse(fragment, 4, 0);
                break;
            case 5:
                // The time menu opens only while ClientState reports state 7; in any other state
                // this pick does nothing.
                if (ClientState.getInstance().getState() == 7)
                    fragment.showCallsTimeMenu();
                break;
            case 6:
                MainFragment.sendCallResponse(fragment, 6, 0);
                break;
            case 7:
                if (fragment.activityListener != null)
                    fragment.activityListener.openOrders();
                break;
            case 8:
                if (fragment.activityListener != null) {
                    String phone = ClientState.getInstance().getPhone();

                    // masked numbers cannot be dialed
                    if (phone.indexOf("*") == -1)
                        fragment.activityListener.callNumber(phone);
                }

                break;
            case 9:
                String routeInfo = ClientState.getInstance().getRouteMap();

                // An empty or null route shows a short toast instead of opening the route.
                if (!TextUtils.isEmpty(routeInfo))
                   fragment.activityListener.showRoute(routeInfo);
                else {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.cntRouteEmpty),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                if (fragment.activityListener != null)
                    fragment.activityListener.openDriverList();
                break;
            default:
                break;
        }
    }
}
