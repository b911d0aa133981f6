/*
 * Stand-in for the jsonlib.core JSON library, which no registry serves. Only the members the app
 * calls; the work is done by Android's org.json.
 */
package jsonlib.core;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {

	private final JSONObject json;

	public JsonObject() {
		json = new JSONObject();
	}

	public JsonObject(String text) throws JsonException {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public String getString(String key) throws JsonException {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public JsonObject put(String key, Object value) throws JsonException {
		try {
			json.put(key, value);
			return this;
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
