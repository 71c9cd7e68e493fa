package com.ralrerio.mobileclient.connection.model;

/**
 * One archived message.
 */
public class MessageRecord
{
	/**
	 * id holds the msg_id that the database assigns on insert, read back as text.
	 */
	public String id;
	public String text;

	public MessageRecord(String id, String text)
	{
		this.id = id;
		this.text = text;
	}
}
