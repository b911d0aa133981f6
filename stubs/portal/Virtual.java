/*
 * Stand-in for the carrier's virtual network service (集团虚拟网, VPMN) behind OpVirtual.do; the real one can't
 * be had. Seeded from virtual.json and kept in memory: the groups (name, city, fee plans, members with their
 * short numbers), the city of each of the province's numbers that it knows, each subscriber's "best friends",
 * and who may invite (the white list, 2 invites a day). Every request needs the session and the vcode whose
 * own string is the action followed by the values the app's request builder appends.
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
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class Virtual {

	static final int INVITES_PER_DAY = 2;

	private final PortalServer portal;
	private final JsonObject seed;
	/** vpmn_id → {vpmn_name, city_no, fees: [{fee_id, fee_disc}], members: {phone → {short_no, rent_time, fee}}} */
	private final JsonObject groups;
	/** number + day → invites sent */
	private final Map<String, Integer> invites = new HashMap<String, Integer>();

	Virtual(PortalServer portal) throws IOException {
		this.portal = portal;
		seed = JsonParser.parseString(new String(Files.readAllBytes(new File(portal.dir, "virtual.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		groups = seed.getAsJsonObject("groups");
		portal.actions.put("OpVirtual.do", this::reply);
	}

	/** The id of the group that phone belongs to, or null. */
	private String groupOf(String phone) {
		for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
			if (group.getValue().getAsJsonObject().getAsJsonObject("members").has(phone)) {
				return group.getKey();
			}
		}
		return null;
	}

	/** The city (570-580, the codes the app names) of a number of the province, or null. */
	private String cityOf(String phone) {
		JsonObject numbers = seed.getAsJsonObject("numbers");
		return numbers.has(phone) ? numbers.get(phone).getAsString() : null;
	}

	private int invitesLeft(String num) {
		Integer sent = invites.get(num + LocalDate.now());
		return INVITES_PER_DAY - (sent == null ? 0 : sent);
	}

	/** Puts phone into the group with the short number after the group's highest. */
	private String join(String groupId, String phone, String fee) {
		JsonObject members = groups.getAsJsonObject(groupId).getAsJsonObject("members");
		int last = 0;
		for (Map.Entry<String, JsonElement> member : members.entrySet()) {
			last = Math.max(last, Integer.parseInt(member.getValue().getAsJsonObject().get("short_no").getAsString()));
		}
		JsonObject member = new JsonObject();
		member.addProperty("short_no", String.valueOf(last + 1));
		member.addProperty("rent_time", LocalDate.now().toString());
		member.addProperty("fee", fee);
		members.add(phone, member);
		return String.valueOf(last + 1);
	}

	private JsonObject reply(Map<String, String> params) throws Exception {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		String num = PortalServer.value(params, "num");
		String action = PortalServer.value(params, "action");
		String vpmnPhone = PortalServer.value(params, "vpmn_phone");
		String phone = PortalServer.value(params, "phone");
		String phones = PortalServer.value(params, "phones");
		String other = action.equals("2") ? action + vpmnPhone
				: action.equals("3") ? action + vpmnPhone + PortalServer.value(params, "vpmn_id") + PortalServer.value(params, "fee_id")
				: action.equals("5") || action.equals("8") ? action + phones
				: action.equals("7") ? action + phone
				: action.equals("9") ? action + phone + PortalServer.value(params, "vpmnid") + PortalServer.value(params, "vpmname")
				: action;
		if (!PortalServer.vcodeOk(subscriber, params, other)) {
			return PortalServer.error(PortalServer.ERROR, "校验失败");
		}
		JsonObject reply = PortalServer.ok();
		switch (action) {
		case "m": {
			JsonObject friends = seed.getAsJsonObject("friends");
			reply.add("list", friends.has(num) ? friends.get(num) : new JsonArray());
			return reply;
		}
		case "2": {
			String groupId = groupOf(vpmnPhone);
			if (groupId == null) {
				return PortalServer.error(PortalServer.ERROR, "该号码未加入虚拟网");
			}
			JsonObject group = groups.getAsJsonObject(groupId);
			reply.addProperty("vpmn_id", groupId);
			reply.add("vpmn_name", group.get("vpmn_name"));
			reply.add("list", group.get("fees"));
			return reply;
		}
		case "3": {
			String groupId = PortalServer.value(params, "vpmn_id");
			JsonObject group = groups.getAsJsonObject(groupId);
			if (group == null || !groupId.equals(groupOf(vpmnPhone))) {
				return PortalServer.error(PortalServer.ERROR, "该号码不在此虚拟网");
			}
			String fee = null;
			for (JsonElement one : group.getAsJsonArray("fees")) {
				if (one.getAsJsonObject().get("fee_id").getAsString().equals(PortalServer.value(params, "fee_id"))) {
					fee = one.getAsJsonObject().get("fee_disc").getAsString();
				}
			}
			if (fee == null) {
				return PortalServer.error(PortalServer.ERROR, "请选择资费");
			}
			if (groupOf(num) != null) {
				return PortalServer.error(PortalServer.ERROR, "您已加入虚拟网，请先退网");
			}
			if (!group.get("city_no").getAsString().equals(cityOf(num))) {
				return PortalServer.error(PortalServer.ERROR, "只能加入本地市的虚拟网");
			}
			reply.addProperty("short_no", join(groupId, num, fee));
			reply.addProperty("vpmn_id", groupId);
			reply.add("vpmn_name", group.get("vpmn_name"));
			reply.addProperty("msg", "办理成功");
			return reply;
		}
		case "4": {
			String groupId = groupOf(num);
			if (groupId == null) {
				return PortalServer.error(PortalServer.ERROR, "您未加入虚拟网");
			}
			groups.getAsJsonObject(groupId).getAsJsonObject("members").remove(num);
			reply.addProperty("msg", "退网成功");
			return reply;
		}
		case "7": {
			// the state of phone, or of num itself when no phone is sent; invites are always num's
			String target = phone.isEmpty() ? num : phone;
			String city = cityOf(target);
			if (city == null) {
				return PortalServer.error(PortalServer.ERROR, "该号码不是本省移动号码");
			}
			String groupId = groupOf(target);
			JsonObject member = groupId == null ? new JsonObject()
					: groups.getAsJsonObject(groupId).getAsJsonObject("members").getAsJsonObject(target);
			reply.addProperty("billid", target);
			reply.addProperty("vpmn_id", groupId == null ? "" : groupId);
			reply.addProperty("vpmn_name", groupId == null ? "" : groups.getAsJsonObject(groupId).get("vpmn_name").getAsString());
			for (String name : new String[] { "short_no", "rent_time", "fee" }) {
				reply.addProperty(name, member.has(name) ? member.get(name).getAsString() : "");
			}
			reply.addProperty("city_no", city);
			reply.addProperty("is_white", seed.getAsJsonArray("white").contains(subscriber.get("num")));
			reply.addProperty("validcount", String.valueOf(invitesLeft(num)));
			return reply;
		}
		case "5":
		case "8": {
			// the province's numbers among phones, each with its group ("" when none)
			JsonArray list = new JsonArray();
			for (String one : phones.split(",")) {
				String city = cityOf(one);
				if (city != null) {
					String groupId = groupOf(one);
					JsonObject item = new JsonObject();
					item.addProperty("billid", one);
					item.addProperty("cityid", city);
					item.addProperty("groupid", groupId == null ? "" : groupId);
					item.addProperty("groupname", groupId == null ? "" : groups.getAsJsonObject(groupId).get("vpmn_name").getAsString());
					item.addProperty("shortnum", groupId == null ? ""
							: groups.getAsJsonObject(groupId).getAsJsonObject("members").getAsJsonObject(one).get("short_no").getAsString());
					list.add(item);
				}
			}
			reply.add("list", list);
			return reply;
		}
		case "9": {
			String groupId = PortalServer.value(params, "vpmnid");
			if (!seed.getAsJsonArray("white").contains(subscriber.get("num"))) {
				return PortalServer.error(PortalServer.ERROR, "您没有邀请好友的权限");
			}
			if (!groupId.equals(groupOf(num))) {
				return PortalServer.error(PortalServer.ERROR, "您不是该虚拟网成员");
			}
			if (groupOf(phone) != null) {
				return PortalServer.error(PortalServer.ERROR, "该号码已加入虚拟网");
			}
			if (!groups.getAsJsonObject(groupId).get("city_no").getAsString().equals(cityOf(phone))) {
				return PortalServer.error(PortalServer.ERROR, "只能邀请本地市的移动号码");
			}
			if (invitesLeft(num) <= 0) {
				return PortalServer.error(PortalServer.ERROR, "您今日邀请的好友数已达到上限");
			}
			invites.put(num + LocalDate.now(), INVITES_PER_DAY - invitesLeft(num) + 1);
			String shortNo = join(groupId, phone, groups.getAsJsonObject(groupId).getAsJsonArray("fees").get(0)
					.getAsJsonObject().get("fee_disc").getAsString());
			reply.addProperty("short_no", shortNo);
			reply.addProperty("msg", phone + "已加入" + PortalServer.value(params, "vpmname") + "，短号" + shortNo);
			return reply;
		}
		case "a":
			reply.addProperty("validcount", String.valueOf(invitesLeft(num)));
			return reply;
		default:
			return PortalServer.error(PortalServer.ERROR, "请求参数错误");
		}
	}
}
