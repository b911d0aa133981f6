/*
 * Stand-in for the app's HTTP backend (Constants.APP_DOMAIN + "Xxx.do"); the real one can't be had.
 * Started in-process by the tests and the start command; the app is pointed at http://127.0.0.1:<port>/web/.
 *
 * Requests are form posts (or GETs) with the parameters in the body or the query; replies are JSON with
 * "result" (0 ok, 9999 session expired, other an error) and "msg". The subscribers and the app-wide data
 * (adverts, entrance grid, hot activities, current app version, business halls) are read from subscribers.json
 * beside this file and kept in memory; every reply is computed from that state and the request. "${base}" in
 * the data stands for this server's own /web/ address. files/ holds what the data links to (floor file, advert
 * image), served under /web/files/, and the web pages the app opens under /web/ (files/sjyyt/... is /web/sjyyt/...).
 * Login.do decrypts enc_phonenum/enc_password (AES/CBC/PKCS5Padding, key = MD5 of the app's encode key,
 * IV = the nonce) and gives the number a new session and skey; the account paths need num + that session.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PortalServer {

	public static final int OK = 0, ERROR = 1, SESSION_EXPIRED = 9999;
	/** The key the app encrypts the login fields with (MyRequestUtil). */
	static final String ENCODE_KEY = "YOUR_ENCODE_KEY";
	static final int PAGE_SIZE = 10;

	interface Action {
		JsonObject reply(Map<String, String> params) throws Exception;
	}

	final File dir = new File("stubs/portal");
	final JsonObject data;
	/** number → subscriber; login adds session, skey and nonce to it */
	final Map<String, JsonObject> subscribers = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Integer> reads = new HashMap<String, Integer>();
	private final List<String> feedback = new ArrayList<String>();
	final Map<String, Action> actions = new HashMap<String, Action>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;

	public PortalServer() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "subscribers.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement one : data.getAsJsonArray("subscribers")) {
			subscribers.put(one.getAsJsonObject().get("num").getAsString(), one.getAsJsonObject());
		}
		actions.put("Login.do", this::login);
		actions.put("AccountBalance.do", checked("realbalance", "realfee"));
		actions.put("UserFreeRes.do", checked("last"));
		actions.put("UserPoint.do", checked("totalscore"));
		actions.put("StarBase.do", checked("starlevel"));
		actions.put("SpAdvert.do", p -> {
			JsonObject reply = ok();
			reply.add("advert", data.get("advert"));
			return reply;
		});
		actions.put("SpEnter.do", p -> merge(ok(), data.getAsJsonObject("enter")));
		actions.put("ActivityRequest.do", this::activities);
		actions.put("ActivityReadStat.do", this::readStat);
		actions.put("Version.do", this::version);
		actions.put("QueryHall.do", this::halls);
		actions.put("OpChangePassword.do", this::changePassword);
		actions.put("FeedBack.do", this::feedback);
		actions.put("OpExchangePoint.do", this::exchanges);
		actions.put("OpLoginSMS.do", this::loginSms);
		new Security(this);
		new Business(this);
		new Family(this);
		new Virtual(this);
		new SafeNum(this);
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/web/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, new byte[0], null);
			} finally {
				exchange.close();
			}
		});
		http.start();
	}

	/** Runs the portal alone: port from the first argument, else 17080; stops with the process. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 17080;
		new PortalServer().start(port);
		System.out.println("portal on http://127.0.0.1:" + port + "/web/");
	}

	public void stop() {
		http.stop(0);
	}

	/** Drops every session, so the next session-checked request gets 9999. */
	public synchronized void expireSessions() {
		for (JsonObject subscriber : subscribers.values()) {
			subscriber.remove("session");
		}
	}

	/** The session of the number's last login, or null. */
	public synchronized String session(String num) {
		JsonObject subscriber = subscribers.get(num);
		return subscriber == null || !subscriber.has("session") ? null : subscriber.get("session").getAsString();
	}

	/** A copy of the number's subscriber record, as the portal keeps it now. */
	public synchronized JsonObject subscriber(String num) {
		return subscribers.get(num).deepCopy();
	}

	/** How often ActivityReadStat.do counted the activity. */
	public synchronized int reads(String activityId) {
		Integer count = reads.get(activityId);
		return count == null ? 0 : count;
	}

	/** Sets the app version that Version.do offers. */
	public synchronized void setVersion(String version) {
		data.getAsJsonObject("version").addProperty("version", version);
	}

	private synchronized void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().substring("/web/".length());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/web/";
		if (path.startsWith("files/") || path.endsWith(".html")) {
			File file = new File(dir, path.startsWith("files/") ? path : "files/" + path);
			if (path.contains("..") || !file.isFile()) {
				reply(exchange, 404, new byte[0], null);
			} else {
				reply(exchange, 200, Files.readAllBytes(file.toPath()),
						path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8");
			}
			return;
		}
		Action action = actions.get(path);
		if (action == null) {
			reply(exchange, 404, new byte[0], null);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		String json = action.reply(params).toString().replace("${base}", base);
		reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	private JsonObject login(Map<String, String> params) {
		String nonce = value(params, "nonce");
		String num;
		String password;
		try {
			num = decrypt(nonce, value(params, "enc_phonenum"));
			password = decrypt(nonce, value(params, "enc_password"));
		} catch (Exception e) {
			return error(ERROR, "请求参数错误");
		}
		JsonObject subscriber = subscribers.get(num);
		if (subscriber == null) {
			return error(ERROR, "该号码不存在");
		}
		if (!subscriber.get("password").getAsString().equals(password)) {
			return error(ERROR, "服务密码错误");
		}
		subscriber.addProperty("session", token());
		subscriber.addProperty("skey", token());
		subscriber.addProperty("nonce", nonce);
		JsonObject reply = ok();
		for (String name : new String[] { "session", "skey", "cityid" }) {
			reply.add(name, subscriber.get(name));
		}
		return reply;
	}

	/** The subscriber whose last login gave this session, or null. */
	JsonObject session(Map<String, String> params) {
		return session(params, "num");
	}

	/** The same, for a path that names the number in another field. */
	JsonObject session(Map<String, String> params, String numberField) {
		JsonObject subscriber = subscribers.get(value(params, numberField));
		if (subscriber == null || !subscriber.has("session")
				|| !subscriber.get("session").getAsString().equals(value(params, "session"))) {
			return null;
		}
		return subscriber;
	}

	/** vcode = SHA-1 hex of the login's nonce + skey + number + the operation's own string. */
	static boolean vcodeOk(JsonObject subscriber, Map<String, String> params, String other) throws Exception {
		String plain = subscriber.get("nonce").getAsString() + subscriber.get("skey").getAsString()
				+ subscriber.get("num").getAsString() + other;
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString().equals(value(params, "vcode"));
	}

	/** The old password must match and the new one be 6 characters; both come encrypted with the request's nonce. */
	private JsonObject changePassword(Map<String, String> params) {
		JsonObject subscriber = session(params);
		if (subscriber == null) {
			return expired();
		}
		String oldPassword;
		String newPassword;
		try {
			if (!vcodeOk(subscriber, params, value(params, "enc_phonenum") + value(params, "enc_oldpassword")
					+ value(params, "enc_newpassword"))) {
				return error(ERROR, "校验失败");
			}
			oldPassword = decrypt(value(params, "nonce"), value(params, "enc_oldpassword"));
			newPassword = decrypt(value(params, "nonce"), value(params, "enc_newpassword"));
		} catch (Exception e) {
			return error(ERROR, "请求参数错误");
		}
		if (!subscriber.get("password").getAsString().equals(oldPassword)) {
			return error(ERROR, "原服务密码错误");
		}
		if (newPassword.length() != 6) {
			return error(ERROR, "新密码须为6位");
		}
		subscriber.addProperty("password", newPassword);
		return ok();
	}

	/** action 2: the subscriber's points exchange records (none is an empty list). */
	private JsonObject exchanges(Map<String, String> params) {
		JsonObject subscriber = session(params);
		if (subscriber == null) {
			return expired();
		}
		try {
			if (!"2".equals(value(params, "action")) || !vcodeOk(subscriber, params, "2")) {
				return error(ERROR, "校验失败");
			}
		} catch (Exception e) {
			return error(ERROR, "请求参数错误");
		}
		JsonObject reply = ok();
		reply.add("list", subscriber.has("exchanges") ? subscriber.get("exchanges") : new JsonArray());
		return reply;
	}

	/** The SMS notice of logins: action 0 reads it ("1" on unless set), action 1 sets it to notify. */
	private JsonObject loginSms(Map<String, String> params) {
		JsonObject subscriber = session(params);
		if (subscriber == null) {
			return expired();
		}
		String action = value(params, "action");
		String notify = value(params, "notify");
		try {
			if (!vcodeOk(subscriber, params, "1".equals(action) ? "1" + notify : action)) {
				return error(ERROR, "校验失败");
			}
		} catch (Exception e) {
			return error(ERROR, "请求参数错误");
		}
		if ("1".equals(action)) {
			subscriber.addProperty("notify", notify);
		}
		JsonObject reply = ok();
		reply.addProperty("notify", loginSms(subscriber.get("num").getAsString()));
		return reply;
	}

	/** The number's SMS notice of logins, "1" on or "0" off. */
	public synchronized String loginSms(String num) {
		JsonObject subscriber = subscribers.get(num);
		return subscriber.has("notify") ? subscriber.get("notify").getAsString() : "1";
	}

	/** Keeps the feedback (type and text) under the number; an empty text is refused. */
	private JsonObject feedback(Map<String, String> params) {
		String content = value(params, "content");
		if (content.trim().isEmpty()) {
			return error(ERROR, "请输入反馈内容");
		}
		synchronized (feedback) {
			feedback.add(value(params, "num") + ":" + value(params, "type") + ":" + content);
		}
		return ok();
	}

	/** The feedback received, as number:type:text. */
	public List<String> feedback() {
		synchronized (feedback) {
			return new ArrayList<String>(feedback);
		}
	}

	/** A path that needs num and the session of num's last login; it replies the subscriber's fields. */
	private Action checked(final String... fields) {
		return params -> {
			JsonObject subscriber = session(params);
			if (subscriber == null) {
				return expired();
			}
			JsonObject reply = ok();
			for (String field : fields) {
				reply.add(field, subscriber.get(field));
			}
			return reply;
		};
	}

	/** type 2 newest first, 3 most read first, other types the data's order; area "0" activities go to every city. */
	private JsonObject activities(Map<String, String> params) {
		String area = value(params, "area");
		String type = value(params, "type");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement one : data.getAsJsonArray("activity")) {
			JsonObject activity = one.getAsJsonObject().deepCopy();
			String activityArea = activity.remove("area").getAsString();
			if (activityArea.equals("0") || activityArea.equals(area)) {
				int readers = Integer.parseInt(activity.get("reader_num").getAsString())
						+ reads(activity.get("activity_num").getAsString());
				activity.addProperty("reader_num", String.valueOf(readers));
				list.add(activity);
			}
		}
		if (type.equals("2")) {
			Collections.sort(list, Comparator.comparing((JsonObject a) -> a.get("start_time").getAsString()).reversed());
		} else if (type.equals("3")) {
			Collections.sort(list, Comparator.comparing((JsonObject a) -> Integer.parseInt(a.get("reader_num").getAsString())).reversed());
		}
		int page = value(params, "page").isEmpty() ? 0 : Integer.parseInt(value(params, "page"));
		JsonArray array = new JsonArray();
		for (JsonObject activity : list.subList(Math.min(page * PAGE_SIZE, list.size()), Math.min((page + 1) * PAGE_SIZE, list.size()))) {
			array.add(activity);
		}
		JsonObject reply = ok();
		reply.addProperty("description", "热门活动");
		reply.addProperty("page", String.valueOf(page));
		reply.addProperty("total", String.valueOf(list.size()));
		reply.addProperty("responseCode", "0");
		reply.add("Activity", array);
		return reply;
	}

	private JsonObject readStat(Map<String, String> params) {
		String id = value(params, "activityid");
		for (JsonElement one : data.getAsJsonArray("activity")) {
			if (one.getAsJsonObject().get("activity_num").getAsString().equals(id)) {
				reads.put(id, reads(id) + 1);
				return ok();
			}
		}
		return error(ERROR, "活动不存在");
	}

	/**
	 * The halls within distance km of longitude/latitude (all with no distance), nearest to mylongitude/mylatitude
	 * first, each with its dinstance from there in whole metres.
	 */
	private JsonObject halls(Map<String, String> params) {
		double lat, lon, myLat, myLon, radius;
		try {
			lat = Double.parseDouble(value(params, "latitude"));
			lon = Double.parseDouble(value(params, "longitude"));
			myLat = Double.parseDouble(value(params, "mylatitude"));
			myLon = Double.parseDouble(value(params, "mylongitude"));
			radius = value(params, "distance").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(value(params, "distance")) * 1000;
		} catch (NumberFormatException e) {
			return error(ERROR, "请求参数错误");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement one : data.getAsJsonArray("hall")) {
			JsonObject hall = one.getAsJsonObject().deepCopy();
			double hallLat = hall.get("latitude").getAsDouble();
			double hallLon = hall.get("longitude").getAsDouble();
			if (metres(lat, lon, hallLat, hallLon) <= radius) {
				hall.addProperty("dinstance", String.valueOf(Math.round(metres(myLat, myLon, hallLat, hallLon))));
				list.add(hall);
			}
		}
		Collections.sort(list, Comparator.comparing((JsonObject h) -> Long.parseLong(h.get("dinstance").getAsString())));
		JsonArray array = new JsonArray();
		for (JsonObject hall : list) {
			array.add(hall);
		}
		JsonObject reply = ok();
		reply.add("hall", array);
		return reply;
	}

	/** Great-circle distance in metres between two points given in degrees. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** url, version, desc and force when the stored version is newer than the request's versionid, else an empty url. */
	private JsonObject version(Map<String, String> params) {
		JsonObject current = data.getAsJsonObject("version");
		if (compare(current.get("version").getAsString(), value(params, "versionid")) > 0) {
			return merge(ok(), current);
		}
		JsonObject reply = ok();
		reply.addProperty("url", "");
		return reply;
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = number(x, i) - number(y, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String decrypt(String nonce, String hex) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				new SecretKeySpec(MessageDigest.getInstance("MD5").digest(ENCODE_KEY.getBytes(StandardCharsets.UTF_8)), "AES"),
				new IvParameterSpec(nonce.getBytes(StandardCharsets.UTF_8)));
		return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
	}

	String token() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	/** The reply to a request whose session is not the number's current one. */
	static JsonObject expired() {
		return error(SESSION_EXPIRED, "会话已失效，请重新登录");
	}

	static JsonObject ok() {
		return error(OK, "");
	}

	static JsonObject error(int result, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", result);
		reply.addProperty("msg", msg);
		return reply;
	}

	static JsonObject merge(JsonObject reply, JsonObject fields) {
		for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
			reply.add(entry.getKey(), entry.getValue());
		}
		return reply;
	}

	static String value(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		for (String pair : (form == null ? "" : form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
	}
}
