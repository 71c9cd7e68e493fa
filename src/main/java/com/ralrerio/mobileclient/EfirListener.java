/*
 * Host callbacks for the call list: a range report and the tapped record.
 */
package com.ralrerio.mobileclient;

import com.ralrerio.mobileclient.connection.model.CallRecord;

public interface EfirListener {
    void onEfirPageChanged(int first, int last);

    void onEfirSelected(CallRecord call);
}
