/*
 * Keeps call records statically, both in arrival order and by id; a repeated id adds the record to
 * the list again but replaces its map entry.
 */
package com.ralrerio.mobileclient.connection.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallsHolder
{
	public static List<CallRecord> calls = new ArrayList<CallRecord>();
	public static Map callsByKey = new HashMap();

	public static void register(CallRecord _call)
	{
		calls.add(_call);
		callsByKey.put(_call.id, _call);
	}
}
