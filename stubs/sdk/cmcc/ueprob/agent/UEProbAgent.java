/*
 * Stand-in for China Mobile's UEProb analytics agent, which no registry serves. It keeps the
 * members the app calls and records nothing: there is no analytics server to report to.
 */
package cmcc.ueprob.agent;

import android.content.Context;

import org.json.JSONObject;

public class UEProbAgent {

	private UEProbAgent() {
	}

	/** Takes the agent's settings (service_api, upload_policy, batch_policy); nothing uses them here. */
	public static void InitialConfig(JSONObject config) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}

	public static void onEvent(Context context, String eventId, String label, String action, int count) {
	}
}
