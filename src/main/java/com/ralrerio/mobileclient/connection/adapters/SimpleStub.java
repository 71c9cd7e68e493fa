/*
 * Empty class with no members; nothing in it runs.
 */
package com.ralrerio.mobileclient.connection.adapters;

class SimpleStub
{
}
