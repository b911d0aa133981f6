/*
 * Stand-in for the carrier's "safe number" service (安心小号, a second number) behind OpAssistBills.do; the
 * real one can't be had. The offers, the pool of second numbers and each subscriber's number are seeded from
 * safenum.json (numbers keyed by the subscriber's number, "days" = days left from the portal's start) and kept
 * in memory: the second number, on/off state, on/off timetable, expiry, whether the free trial is used, and the
 * history of numbers held. Actions: 1 info, 2 apply (apply_type 1) or extend (2) with an offer (a paid offer is
 * taken from the balance), 3 cancel, 4 on/off (apply_type 1 on, 2 off) and timetable (3 set open/close HHmm,
 * 4 clear), 5 history. Every request needs the session and the vcode whose own string is the action followed
 * by what the app's request builder appends.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

class SafeNum {

	private static final String HHMM = "([01][0-9]|2[0-3])[0-5][0-9]";

	private final PortalServer portal;
	private final JsonObject seed;
	/** subscriber's number → {assist_bill ("" none), stop_state, is_set_timing, open_time, close_time, expire, trial, charge, history} */
	private final Map<String, JsonObject> numbers = new LinkedHashMap<String, JsonObject>();

	SafeNum(PortalServer portal) throws IOException {
		this.portal = portal;
		seed = JsonParser.parseString(new String(Files.readAllBytes(new File(portal.dir, "safenum.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> one : seed.getAsJsonObject("numbers").entrySet()) {
			JsonObject state = one.getValue().getAsJsonObject();
			state.addProperty("expire", LocalDate.now().plusDays(state.remove("days").getAsInt()).toString());
			JsonArray history = state.getAsJsonArray("history");
			history.get(history.size() - 1).getAsJsonObject().addProperty("end_time", state.get("expire").getAsString());
			numbers.put(one.getKey(), state);
		}
		portal.actions.put("OpAssistBills.do", this::reply);
	}

	private JsonObject state(String num) {
		JsonObject state = numbers.get(num);
		if (state == null) {
			state = new JsonObject();
			state.addProperty("assist_bill", "");
			state.addProperty("trial", false);
			state.add("history", new JsonArray());
			numbers.put(num, state);
		}
		return state;
	}

	private JsonObject reply(Map<String, String> params) throws Exception {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		String action = PortalServer.value(params, "action");
		String applyType = PortalServer.value(params, "apply_type");
		String other = action;
		if (action.equals("2")) {
			other += PortalServer.value(params, "offer_id") + applyType;
		} else if (action.equals("4")) {
			other += PortalServer.value(params, "assist_bill_id") + applyType;
			if (applyType.equals("3")) {
				other += PortalServer.value(params, "open_time") + PortalServer.value(params, "close_time");
			}
		}
		if (!PortalServer.vcodeOk(subscriber, params, other)) {
			return PortalServer.error(PortalServer.ERROR, "校验失败");
		}
		JsonObject state = state(subscriber.get("num").getAsString());
		boolean has = !state.get("assist_bill").getAsString().isEmpty();
		switch (action) {
		case "1":
			return info(state);
		case "2":
			return apply(subscriber, state, PortalServer.value(params, "offer_id"), applyType, has);
		case "3":
			if (!has) {
				return PortalServer.error(PortalServer.ERROR, "您尚未开通安心小号");
			}
			current(state).addProperty("end_time", LocalDate.now().toString());
			state.addProperty("assist_bill", "");
			return info(state);
		case "4":
			if (!has || !state.get("assist_bill").getAsString().equals(PortalServer.value(params, "assist_bill_id"))) {
				return PortalServer.error(PortalServer.ERROR, "小号不存在");
			}
			return onOff(state, applyType, PortalServer.value(params, "open_time"), PortalServer.value(params, "close_time"));
		case "5":
			JsonObject reply = PortalServer.ok();
			reply.add("list", state.get("history"));
			return reply;
		default:
			return PortalServer.error(PortalServer.ERROR, "请求参数错误");
		}
	}

	/** The number held now: the last history record. */
	private static JsonObject current(JsonObject state) {
		JsonArray history = state.getAsJsonArray("history");
		return history.get(history.size() - 1).getAsJsonObject();
	}

	/** The offers the subscriber may take: the free trial only while it is unused. */
	private JsonArray offers(JsonObject state) {
		JsonArray list = new JsonArray();
		for (JsonElement one : seed.getAsJsonArray("offers")) {
			if (!one.getAsJsonObject().get("chargetype").getAsString().equals("1") || !state.get("trial").getAsBoolean()) {
				list.add(one);
			}
		}
		return list;
	}

	private JsonObject info(JsonObject state) {
		JsonObject reply = PortalServer.ok();
		boolean has = !state.get("assist_bill").getAsString().isEmpty();
		reply.addProperty("ishasbill", has ? "1" : "0");
		reply.addProperty("detail", seed.get("detail").getAsString());
		reply.addProperty("price_detail", seed.get("price_detail").getAsString());
		reply.addProperty("picture_url", "");
		JsonArray list = offers(state);
		reply.addProperty("ishasoffer", list.size() > 0 ? "1" : "0");
		reply.add("list", list);
		reply.addProperty("assist_bill", state.get("assist_bill").getAsString());
		if (has) {
			for (String name : new String[] { "stop_state", "is_set_timing", "open_time", "close_time" }) {
				reply.add(name, state.get(name));
			}
			reply.addProperty("charge_status", state.get("charge").getAsString());
			long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(state.get("expire").getAsString()));
			reply.addProperty("remaind_time", "剩余" + days + "天");
		}
		return reply;
	}

	/** apply_type 1 takes a free number from the pool for the offer's days; 2 adds the offer's days to the number. */
	private JsonObject apply(JsonObject subscriber, JsonObject state, String offerId, String applyType, boolean has) {
		if (applyType.equals("1") == has || !(applyType.equals("1") || applyType.equals("2"))) {
			return PortalServer.error(PortalServer.ERROR, has ? "您已开通安心小号" : "您尚未开通安心小号");
		}
		JsonObject offer = null;
		for (JsonElement one : offers(state)) {
			if (one.getAsJsonObject().get("offerid").getAsString().equals(offerId)) {
				offer = one.getAsJsonObject();
			}
		}
		if (offer == null) {
			return PortalServer.error(PortalServer.ERROR, "该资费不可办理");
		}
		String number = has ? state.get("assist_bill").getAsString() : freeNumber();
		if (number == null) {
			return PortalServer.error(PortalServer.ERROR, "暂无可用小号，请稍后再试");
		}
		BigDecimal balance = new BigDecimal(subscriber.get("realbalance").getAsString());
		BigDecimal fee = offer.get("fee").getAsBigDecimal();
		if (balance.compareTo(fee) < 0) {
			return PortalServer.error(PortalServer.ERROR, "账户余额不足");
		}
		subscriber.addProperty("realbalance", balance.subtract(fee).setScale(2).toPlainString());
		String chargetype = offer.get("chargetype").getAsString();
		if (chargetype.equals("1")) {
			state.addProperty("trial", true);
		}
		state.addProperty("charge", chargetype);
		LocalDate from = has ? LocalDate.parse(state.get("expire").getAsString()) : LocalDate.now();
		state.addProperty("expire", from.plusDays(offer.get("days").getAsInt()).toString());
		if (!has) {
			state.addProperty("assist_bill", number);
			state.addProperty("stop_state", "1");
			state.addProperty("is_set_timing", "0");
			state.addProperty("open_time", "");
			state.addProperty("close_time", "");
			JsonObject record = new JsonObject();
			record.addProperty("assist_bill", number);
			record.addProperty("begin_time", LocalDate.now().toString());
			state.getAsJsonArray("history").add(record);
		}
		current(state).addProperty("end_time", state.get("expire").getAsString());
		return PortalServer.ok();
	}

	/** The first number of the pool that no subscriber holds, or null. */
	private String freeNumber() {
		for (JsonElement one : seed.getAsJsonArray("pool")) {
			boolean held = false;
			for (JsonObject state : numbers.values()) {
				held |= state.get("assist_bill").getAsString().equals(one.getAsString());
			}
			if (!held) {
				return one.getAsString();
			}
		}
		return null;
	}

	private JsonObject onOff(JsonObject state, String applyType, String open, String close) {
		switch (applyType) {
		case "1":
		case "2":
			state.addProperty("stop_state", applyType);
			break;
		case "3":
			if (!open.matches(HHMM) || !close.matches(HHMM) || open.equals(close)) {
				return PortalServer.error(PortalServer.ERROR, "开关机时间有误");
			}
			state.addProperty("is_set_timing", "1");
			state.addProperty("open_time", open);
			state.addProperty("close_time", close);
			break;
		case "4":
			state.addProperty("is_set_timing", "0");
			break;
		default:
			return PortalServer.error(PortalServer.ERROR, "请求参数错误");
		}
		return info(state);
	}
}
