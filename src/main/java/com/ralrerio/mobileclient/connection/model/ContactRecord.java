package com.ralrerio.mobileclient.connection.model;

/**
 * One entry of the phone list: a name and its phone number as details.
 */
public class ContactRecord
{
	public String name;
	public String details;

	/**
	 * Both values are stored as given, without trimming or null checks.
	 */
	public ContactRecord(String name, String details)
	{
		this.name = name;
		this.details = details;
	}
}
