/*
 * Stand-in for China Mobile's MobileAgent analytics SDK, which no registry serves. It keeps the
 * members the app calls and records nothing: there is no analytics server to report to.
 */
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {

	private MobileAgent() {
	}

	public static void init(Context context, String appId, String channelId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
