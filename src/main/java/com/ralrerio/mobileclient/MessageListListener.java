/*
 * Host callback that receives the message record tapped in the archive list.
 */
package com.ralrerio.mobileclient;

import com.ralrerio.mobileclient.connection.model.MessageRecord;

public interface MessageListListener {
    void onMessageSelected(MessageRecord message);
}
