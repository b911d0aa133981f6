/*
 * Shared constants for the SDK: broadcast and service action strings, the log tag, and handler
 * arg1 markers.
 */
package com.neusoft.saca.androidsdk;

public class Constants {

	public static final String ACTION_SHOW_NOTIFICATION = "com.neusoft.saca.client.SHOW_NOTIFICATION";
	public static final String LOGTAG = "com.neusoft.saca.androidsdk";
	public static final String COM_NEUSOFT_SACA_REMOTE_SERVICE = "com.neusoft.saca.REMOTE_SERVICE";
	public static final int REGISTEROK = 200;
	public static int AFTERCONTRL = 201;
}
