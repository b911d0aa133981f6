/*
 * Stand-in for the jsonlib.core JSON library, which no registry serves (see JsonObject).
 */
package jsonlib.core;

public class JsonException extends Exception {

	public JsonException(String message) {
		super(message);
	}
}
