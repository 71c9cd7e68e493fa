/*
 * Keeps contact records statically, both in arrival order and by name; registering a duplicate
 * name appends to the list but replaces the earlier map entry.
 */
package com.ralrerio.mobileclient.connection.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsHolder {
    public static List<ContactRecord> contacts = new ArrayList<ContactRecord>();
    public static Map contactsByKey = new HashMap();

    public static void register(ContactRecord _contact)
    {
        contacts.add(_contact);
        contactsByKey.put(_contact.name, _contact);
    }
}
