/*
 * Part of the stand-in portal (see PortalServer): PswdProtect.do, the gesture lock's security question.
 * The questions are the data's "questions"; each subscriber keeps its question id, the MD5 of its answer (the app
 * sends md5(answer + "rix")), the masked answer, and the gesture switch that the app logs (type 5 on, 6 off).
 */
package portal;

import com.google.gson.JsonObject;

import java.util.Map;

class Security {

	private final PortalServer portal;

	Security(PortalServer portal) {
		this.portal = portal;
		portal.actions.put("PswdProtect.do", this::reply);
	}

	/** action 1 the questions and the subscriber's own, 2 check an answer, 3 set one, 4 reset it, 5 log the switch */
	private JsonObject reply(Map<String, String> params) {
		JsonObject subscriber = portal.session(params, "mobilePhone");
		if (subscriber == null) {
			return PortalServer.expired();
		}
		String question = PortalServer.value(params, "myQuestion");
		String answer = PortalServer.value(params, "myAnswer");
		switch (PortalServer.value(params, "action")) {
		case "1":
			JsonObject data = new JsonObject();
			data.add("questions", portal.data.get("questions"));
			data.addProperty("myQuestion", subscriber.has("myQuestion") ? subscriber.get("myQuestion").getAsInt() : 0);
			data.addProperty("myStarAnswer", subscriber.has("myStarAnswer") ? subscriber.get("myStarAnswer").getAsString() : "");
			JsonObject reply = PortalServer.ok();
			reply.add("data", data);
			return reply;
		case "2":
			if (!subscriber.has("myAnswer") || !question.equals(subscriber.get("myQuestion").getAsString())
					|| !answer.equals(subscriber.get("myAnswer").getAsString())) {
				return PortalServer.error(PortalServer.ERROR, "密保问题答案错误");
			}
			return PortalServer.ok();
		case "3":
			if (answer.isEmpty() || PortalServer.value(params, "myStarAnswer").isEmpty() || !known(question)) {
				return PortalServer.error(PortalServer.ERROR, "请求参数错误");
			}
			subscriber.addProperty("myQuestion", question);
			subscriber.addProperty("myAnswer", answer);
			subscriber.addProperty("myStarAnswer", PortalServer.value(params, "myStarAnswer"));
			return PortalServer.ok();
		case "4":
			subscriber.remove("myQuestion");
			subscriber.remove("myAnswer");
			subscriber.remove("myStarAnswer");
			return PortalServer.ok();
		case "5":
			String type = PortalServer.value(params, "type");
			if (!type.equals("5") && !type.equals("6")) {
				return PortalServer.error(PortalServer.ERROR, "请求参数错误");
			}
			subscriber.addProperty("gesture", type.equals("5"));
			return PortalServer.ok();
		default:
			return PortalServer.error(PortalServer.ERROR, "请求参数错误");
		}
	}

	private boolean known(String question) {
		for (com.google.gson.JsonElement one : portal.data.getAsJsonArray("questions")) {
			if (one.getAsJsonObject().get("id").getAsString().equals(question)) {
				return true;
			}
		}
		return false;
	}
}
