/*
 * Stand-in for the carrier's business-handling, data-flow and top-up services behind Search.do, ProductList.do,
 * OpOrder.do, OpFreePackage.do, Order.do, OpFaGPRSActive.do, NumLocation.do and PayMentServlet.do; the real ones
 * can't be had. The catalogue (categories, markets and their products, the 4G package choice, number segments) and
 * each subscriber's orders, 4G packages (this month's and next month's) and data usage are seeded from
 * business.json, keyed by number, and kept in memory. An order is recorded against the subscriber; a 4G choice
 * becomes next month's packages; a top-up gets an order id and the address of the (stand-in) pay page.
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
import java.util.LinkedHashMap;
import java.util.Map;

class Business {

	private final PortalServer portal;
	private final JsonObject catalogue;
	/** number → {orders, current4g, next4g, total_gn, current_gn} */
	private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
	/** top-up orders: order id → {calling, mobileId, amount} */
	private final Map<String, JsonObject> payments = new LinkedHashMap<String, JsonObject>();

	Business(PortalServer portal) throws IOException {
		this.portal = portal;
		catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(portal.dir, "business.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> account : catalogue.getAsJsonObject("subscribers").entrySet()) {
			accounts.put(account.getKey(), account.getValue().getAsJsonObject());
		}
		portal.actions.put("Search.do", this::search);
		portal.actions.put("ProductList.do", this::products);
		portal.actions.put("OpOrder.do", this::order);
		portal.actions.put("OpFreePackage.do", this::packages);
		portal.actions.put("Order.do", this::choose);
		portal.actions.put("OpFaGPRSActive.do", this::gprs);
		portal.actions.put("NumLocation.do", this::location);
		portal.actions.put("PayMentServlet.do", this::pay);
	}

	/** The items of the category; an unknown category has none. */
	private JsonObject search(Map<String, String> params) {
		JsonElement items = catalogue.getAsJsonObject("categories").get(PortalServer.value(params, "category"));
		JsonObject reply = PortalServer.ok();
		reply.add("list", items == null ? new JsonArray() : items);
		return reply;
	}

	private JsonObject products(Map<String, String> params) {
		JsonObject market = catalogue.getAsJsonObject("markets").getAsJsonObject(PortalServer.value(params, "marketid"));
		if (market == null) {
			return PortalServer.error(PortalServer.ERROR, "该业务不存在");
		}
		JsonObject reply = PortalServer.ok();
		reply.add("list", market.get("products"));
		return reply;
	}

	/** action 1: orders the product target of the market; vcode over "1" + target + marketid + marketshortid + marketlongid. */
	private JsonObject order(Map<String, String> params) throws Exception {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		String marketId = PortalServer.value(params, "marketid");
		String target = PortalServer.value(params, "target");
		JsonObject market = catalogue.getAsJsonObject("markets").getAsJsonObject(marketId);
		JsonObject product = null;
		for (JsonElement one : market == null ? new JsonArray() : market.getAsJsonArray("products")) {
			if (one.getAsJsonObject().get("productshortid").getAsString().equals(target)) {
				product = one.getAsJsonObject();
			}
		}
		if (product == null) {
			return PortalServer.error(PortalServer.ERROR, "该产品不存在");
		}
		if (!"1".equals(PortalServer.value(params, "action")) || !PortalServer.vcodeOk(subscriber, params, "1" + target + marketId
				+ PortalServer.value(params, "marketshortid") + PortalServer.value(params, "marketlongid"))) {
			return PortalServer.error(PortalServer.ERROR, "校验失败");
		}
		JsonArray orders = account(subscriber).getAsJsonArray("orders");
		for (JsonElement one : orders) {
			if (one.getAsJsonObject().get("productshortid").getAsString().equals(target)) {
				return PortalServer.error(PortalServer.ERROR, "您已办理过该业务，请勿重复办理");
			}
		}
		JsonObject order = product.deepCopy();
		order.addProperty("marketid", marketId);
		orders.add(order);
		return PortalServer.ok();
	}

	/** action 3: the 4G package choice, each product's state "1" this month's, "2" next month's, else "0". */
	private JsonObject packages(Map<String, String> params) throws Exception {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		if (!"3".equals(PortalServer.value(params, "action")) || !PortalServer.vcodeOk(subscriber, params, "3")) {
			return PortalServer.error(PortalServer.ERROR, "校验失败");
		}
		JsonObject account = account(subscriber);
		JsonObject reply = PortalServer.merge(PortalServer.ok(), catalogue.getAsJsonObject("package4g").deepCopy());
		for (JsonElement kind : reply.getAsJsonArray("list")) {
			for (JsonElement one : kind.getAsJsonObject().getAsJsonArray("productlist")) {
				JsonElement id = one.getAsJsonObject().get("productshortid");
				one.getAsJsonObject().addProperty("state", account.getAsJsonArray("current4g").contains(id) ? "1"
						: account.getAsJsonArray("next4g").contains(id) ? "2" : "0");
			}
		}
		return reply;
	}

	/**
	 * The 4G choice: target = voice,flow[,SMS][,MMS] product ids. action 2 checks it, action 3 also makes it next
	 * month's packages.
	 */
	private JsonObject choose(Map<String, String> params) {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		JsonObject package4g = catalogue.getAsJsonObject("package4g");
		if (!package4g.get("marketid").getAsString().equals(PortalServer.value(params, "marketid"))) {
			return PortalServer.error(PortalServer.ERROR, "该业务不存在");
		}
		int[] chosen = new int[5];
		JsonArray ids = new JsonArray();
		for (String id : PortalServer.value(params, "target").split(",")) {
			String position = position(package4g, id);
			if (position == null) {
				return PortalServer.error(PortalServer.ERROR, "产品" + id + "不存在");
			}
			chosen[Integer.parseInt(position)]++;
			ids.add(id);
		}
		if (chosen[1] != 1 || chosen[2] != 1 || chosen[3] > 1 || chosen[4] > 1) {
			return PortalServer.error(PortalServer.ERROR, "请选择一个语音包和一个流量包，短信包、彩信包至多各一个");
		}
		String action = PortalServer.value(params, "action");
		if ("3".equals(action)) {
			account(subscriber).add("next4g", ids);
		} else if (!"2".equals(action)) {
			return PortalServer.error(PortalServer.ERROR, "请求参数错误");
		}
		return PortalServer.ok();
	}

	/** The position ("1" voice … "4" MMS) of the product id in the 4G choice, or null. */
	private static String position(JsonObject package4g, String id) {
		for (JsonElement kind : package4g.getAsJsonArray("list")) {
			for (JsonElement one : kind.getAsJsonObject().getAsJsonArray("productlist")) {
				if (one.getAsJsonObject().get("productshortid").getAsString().equals(id)) {
					return kind.getAsJsonObject().get("position").getAsString();
				}
			}
		}
		return null;
	}

	/** The month's domestic data in KB: total, used and what is left; vcode over "". */
	private JsonObject gprs(Map<String, String> params) throws Exception {
		JsonObject subscriber = portal.session(params);
		if (subscriber == null) {
			return PortalServer.expired();
		}
		if (!PortalServer.vcodeOk(subscriber, params, "")) {
			return PortalServer.error(PortalServer.ERROR, "校验失败");
		}
		JsonObject account = account(subscriber);
		long total = account.get("total_gn").getAsLong();
		long used = account.get("current_gn").getAsLong();
		JsonObject reply = PortalServer.ok();
		reply.addProperty("total_gn", total);
		reply.addProperty("current_gn", used);
		reply.addProperty("surplus_gn", Math.max(0, total - used));
		return reply;
	}

	/** The area of an 11-digit number by its first seven digits. */
	private JsonObject location(Map<String, String> params) {
		String area = area(PortalServer.value(params, "num"));
		if (area == null) {
			return PortalServer.error(PortalServer.ERROR, "未查询到该号码的归属地");
		}
		JsonObject reply = PortalServer.ok();
		reply.addProperty("area", area);
		return reply;
	}

	private String area(String num) {
		if (!num.matches("1[0-9]{10}")) {
			return null;
		}
		JsonElement area = catalogue.getAsJsonObject("segments").get(num.substring(0, 7));
		return area == null ? null : area.getAsString();
	}

	/** A top-up of mobileId by the logged-in calling number: amount in fen, 10 to 500 yuan in whole yuan. */
	private JsonObject pay(Map<String, String> params) {
		JsonObject subscriber = portal.session(params, "calling");
		if (subscriber == null) {
			return PortalServer.expired();
		}
		int amount;
		try {
			amount = Integer.parseInt(PortalServer.value(params, "amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount < 1000 || amount > 50000 || amount % 100 != 0) {
			return PortalServer.error(PortalServer.ERROR, "充值金额须为10至500元的整数");
		}
		if (area(PortalServer.value(params, "mobileId")) == null) {
			return PortalServer.error(PortalServer.ERROR, "该号码不支持充值");
		}
		String id = portal.token();
		JsonObject payment = new JsonObject();
		payment.addProperty("calling", PortalServer.value(params, "calling"));
		payment.addProperty("mobileId", PortalServer.value(params, "mobileId"));
		payment.addProperty("amount", amount);
		payments.put(id, payment);
		JsonObject reply = PortalServer.ok();
		reply.addProperty("pay", "${base}pay.html?orderid=" + id + "&amount=" + amount);
		return reply;
	}

	/** The subscriber's business state; a number not in business.json starts with none. */
	private JsonObject account(JsonObject subscriber) {
		String num = subscriber.get("num").getAsString();
		if (!accounts.containsKey(num)) {
			accounts.put(num, JsonParser.parseString("{\"orders\":[],\"current4g\":[],\"next4g\":[],\"total_gn\":0,\"current_gn\":0}")
					.getAsJsonObject());
		}
		return accounts.get(num);
	}
}
