/*
 * Keeps message records statically, both in arrival order and by id; registering a repeated id
 * appends to the list but replaces its map entry.
 */
package com.ralrerio.mobileclient.connection.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHolder
{
	public static List<MessageRecord> messages = new ArrayList<MessageRecord>();
	public static Map messagesByKey = new HashMap();

	public static void register(MessageRecord _message)
	{
		messages.add(_message);
		messagesByKey.put(_message.id, _message);
	}
}
