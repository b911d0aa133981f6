/*
 * Stand-in for the carrier's family network service (亲情网) behind OpFamily.do; the real one can't be had.
 * The families are seeded from family.json, keyed by the owner's number, and kept in memory: each has its
 * upgrade state and its members with their short numbers. The owner's short number is 661; members take one
 * of 662-669 and 680-689, so a family holds at most 18 members besides the owner (the app's "最多19人").
 * Every request needs the session and the vcode whose own string is the action followed by what the app's
 * request builder appends (member, option, or short number + member).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Family {

	static final String OWNER_SHORT_NUM = "661";
	static final String MOBILE = "^1[3-9][0-9]{9}$";

	private final PortalServer portal;
	private final JsonObject info;
	/** owner's number → {upgradestate, members: [{phonenum, shortnum}]} (the owner not among the members) */
	private final Map<String, JsonObject> families = new LinkedHashMap<String, JsonObject>();

	Family(PortalServer portal) throws IOException {
		this.portal = portal;
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(portal.dir, "family.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		info = seed.getAsJsonObject("info");
		for (Map.Entry<String, JsonElement> family : seed.getAsJsonObject("families").entrySet()) {
			families.put(family.getKey(), family.getValue().getAsJsonObject());
		}
		portal.actions.put("OpFamily.do", this::reply);
	}

	/** The short numbers 662-669 and 680-689 that no member of the family holds, in that order. */
	static List<String> freeShortNums(JsonObject family) {
		List<String> free = new ArrayList<String>();
		for (int i = 662; i <= 689; i++) {
			if (i <= 669 || i >= 680) {
				free.add(String.valueOf(i));
			}
		}
		for (JsonElement member : family.getAsJsonArray("members")) {
			free.remove(member.getAsJsonObject().get("shortnum").getAsString());
		}
		return free;
	}

	/** The owner of the family that num belongs to, or null. */
	private String ownerOf(String num) {
		for (Map.Entry<String, JsonObject> family : families.entrySet()) {
			if (family.getKey().equals(num) || member(family.getValue(), num) != null) {
				return family.getKey();
			}
		}
		return null;
	}

	private static JsonObject member(JsonObject family, String phone) {
		for (JsonElement member : family.getAsJsonArray("members")) {
			if (member.getAsJsonObject().get("phonenum").getAsString().equals(phone)) {
				return member.getAsJsonObject();
			}
		}
		return null;
	}

	/** Why member can't join num's family, or null when it can. */
	private String refusal(String num, String member) {
		if (!member.matches(MOBILE)) {
			return "请输入正确的手机号码";
		}
		if (member.equals(num)) {
			return "不能添加自己为成员";
		}
		return ownerOf(member) != null ? "该号码已加入亲情网" : null;
	}

	private JsonObject reply(Map<String, String> params) throws Exception {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		String num = PortalServer.value(params, "num");
		String action = PortalServer.value(params, "action");
		String member = PortalServer.value(params, "member");
		String shortNum = PortalServer.value(params, "shortnum");
		String option = PortalServer.value(params, "option");
		String other = action.equals("6") ? action + option : action.equals("8") ? action + shortNum + member
				: action.matches("[1239]") ? action + member : action;
		if (!PortalServer.vcodeOk(subscriber, params, other)) {
			return PortalServer.error(PortalServer.ERROR, "校验失败");
		}
		String owner = ownerOf(num);
		JsonObject family = owner == null ? null : families.get(owner);
		boolean isOwner = num.equals(owner);
		if (action.matches("[234678]") && !isOwner) {
			return PortalServer.error(PortalServer.ERROR, "只有亲情网主号可以办理");
		}
		switch (action) {
		case "0":
			return query(num, "");
		case "9": {
			String refusal = refusal(num, member);
			return refusal == null ? PortalServer.ok() : PortalServer.error(PortalServer.ERROR, refusal);
		}
		case "1": {
			if (family != null) {
				return PortalServer.error(PortalServer.ERROR, "您已加入亲情网");
			}
			family = new JsonObject();
			family.addProperty("upgradestate", "0");
			family.add("members", new JsonArray());
			for (String phone : member.split(",")) {
				String refusal = member(family, phone) != null ? "不能重复添加号码" : refusal(num, phone);
				if (refusal != null) {
					return PortalServer.error(PortalServer.ERROR, phone + refusal);
				}
				List<String> free = freeShortNums(family);
				if (free.isEmpty()) {
					return PortalServer.error(PortalServer.ERROR, "成员数不得多于18人");
				}
				family.getAsJsonArray("members").add(newMember(phone, free.get(0)));
			}
			families.put(num, family);
			return query(num, "组网成功");
		}
		case "2": {
			String refusal = refusal(num, member);
			if (refusal != null) {
				return PortalServer.error(PortalServer.ERROR, refusal);
			}
			List<String> free = freeShortNums(family);
			if (free.isEmpty()) {
				return PortalServer.error(PortalServer.ERROR, "亲情网成员已满");
			}
			family.getAsJsonArray("members").add(newMember(member, free.get(0)));
			return added(member, free.get(0), "添加成功");
		}
		case "8": {
			JsonObject one = member(family, member);
			if (one == null) {
				return PortalServer.error(PortalServer.ERROR, "该号码不是亲情网成员");
			}
			if (!freeShortNums(family).contains(shortNum)) {
				return PortalServer.error(PortalServer.ERROR, "短号已被占用或不可用");
			}
			one.addProperty("shortnum", shortNum);
			return added(member, shortNum, "修改成功");
		}
		case "3": {
			JsonObject one = member(family, member);
			if (one == null) {
				return PortalServer.error(PortalServer.ERROR, "该号码不是亲情网成员");
			}
			family.getAsJsonArray("members").remove(one);
			// the owner alone is no family
			if (family.getAsJsonArray("members").size() == 0) {
				families.remove(owner);
			}
			return PortalServer.error(PortalServer.OK, "删除成功");
		}
		case "4":
			families.remove(owner);
			return PortalServer.error(PortalServer.OK, "拆网成功");
		case "5":
			if (family == null || isOwner) {
				return PortalServer.error(PortalServer.ERROR, isOwner ? "主号不能退网，请拆网" : "您不是亲情网成员");
			}
			family.getAsJsonArray("members").remove(member(family, num));
			if (family.getAsJsonArray("members").size() == 0) {
				families.remove(owner);
			}
			return PortalServer.error(PortalServer.OK, "退网成功");
		case "6": {
			// the state keeps one bit per option: 1, 2, both 3
			int state = Integer.parseInt(family.get("upgradestate").getAsString());
			if (!option.equals("1") && !option.equals("2")) {
				return PortalServer.error(PortalServer.ERROR, "请求参数错误");
			}
			if ((state & Integer.parseInt(option)) != 0) {
				return PortalServer.error(PortalServer.ERROR, "已升级");
			}
			family.addProperty("upgradestate", String.valueOf(state | Integer.parseInt(option)));
			return PortalServer.error(PortalServer.OK, "升级成功");
		}
		default:
			return PortalServer.error(PortalServer.ERROR, "请求参数错误");
		}
	}

	private static JsonObject newMember(String phone, String shortNum) {
		JsonObject one = new JsonObject();
		one.addProperty("phonenum", phone);
		one.addProperty("shortnum", shortNum);
		return one;
	}

	private static JsonObject added(String member, String shortNum, String msg) {
		JsonObject reply = PortalServer.error(PortalServer.OK, msg);
		reply.addProperty("member", member);
		reply.addProperty("shortnum", shortNum);
		return reply;
	}

	/** The business intro, the upgrade state and num's family, owner first (flag 0), members after (flag 1). */
	private JsonObject query(String num, String msg) {
		String owner = ownerOf(num);
		JsonObject reply = PortalServer.error(PortalServer.OK, msg);
		reply.add("info", info);
		JsonArray list = new JsonArray();
		reply.addProperty("upgradestate", "0");
		if (owner != null) {
			JsonObject family = families.get(owner);
			reply.add("upgradestate", family.get("upgradestate"));
			JsonObject first = newMember(owner, OWNER_SHORT_NUM);
			first.addProperty("flag", "0");
			list.add(first);
			for (JsonElement member : family.getAsJsonArray("members")) {
				JsonObject one = member.getAsJsonObject().deepCopy();
				one.addProperty("flag", "1");
				list.add(one);
			}
		}
		reply.add("list", list);
		return reply;
	}
}
