/*
 * Host callback that receives the call record tapped in the archive list.
 */
package com.ralrerio.mobileclient;

import com.ralrerio.mobileclient.connection.model.CallRecord;

public interface CallsListListener {
    void onCallSelected(CallRecord call);
}
