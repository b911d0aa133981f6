/*
 * Stand-in for the push server that the app's push SDK (cn.evledex.pns) talks to; the real one can't be had.
 * Started in-process by the tests and the start command, on the ports that src/main/assets/properties names.
 *
 * TCP: frames [u16 length][u16 type][payload], big-endian, length counting the whole frame; strings are
 * DataOutput.writeUTF. The server waits for the client's auth packet (0x7003: deviceId, deviceDetail, appId),
 * answers 0x7004 and 0x7008, answers heartbeats (0x7001) with 0x7002, sends pushes (type 3) and reads their
 * acks (type 4: msgId, appId). A connection's device token is worked out from its auth packet as the SDK makes
 * it (DeviceUtils.getUniqueId); a push for a uid goes to the connections whose device token bound that uid.
 * HTTP: POST {base}deviceBind | unDeviceBind | clientTag ?v&appId&sign&t, sign = md5(appId + t + secret), with
 * an XML body; answers <response><resultCode>S_OK</resultCode></response>, E_APPID for another app, E_PARAM for
 * a body without what the call needs, and HTTP 401 for a bad sign. It keeps the bound uids of each device token
 * and the tags of each uid.
 */
package push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PushServer {

	public static final int PUSH = 3, PUSH_ACK = 4, HEARTBEAT = 0x7001, HEARTBEAT_REPLY = 0x7002, AUTH = 0x7003,
			LOGIN_SUCCEED = 0x7004, LOGIN_AUTH = 0x7008;

	private final String appId;
	private final String appSecret;
	private final String packageName;
	private ServerSocket tcp;
	private HttpServer http;
	private Thread acceptor;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final Map<String, Set<String>> uids = new ConcurrentHashMap<String, Set<String>>();
	private final Map<String, Set<String>> tags = new ConcurrentHashMap<String, Set<String>>();
	private final List<String> acks = new CopyOnWriteArrayList<String>();
	private final AtomicInteger auths = new AtomicInteger();
	private final AtomicInteger heartbeats = new AtomicInteger();
	private final AtomicInteger nextMsgId = new AtomicInteger(1);

	/** The app's push account, and its package, which goes into its device tokens. */
	public PushServer(String appId, String appSecret, String packageName) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.packageName = packageName;
	}

	public void start(int tcpPort, int httpPort) throws IOException {
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(tcpPort));
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "push-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		http = HttpServer.create(new InetSocketAddress(httpPort), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
		try {
			tcp.close();
			// the port is freed only once the blocked accept() has returned
			acceptor.join();
		} catch (Exception e) {
		}
		dropClients();
	}

	/** Closes every client connection, as a network drop would. */
	public void dropClients() {
		for (Client client : clients) {
			client.close();
		}
		clients.clear();
	}

	public int auths() {
		return auths.get();
	}

	public int heartbeats() {
		return heartbeats.get();
	}

	/** msgIds of the acks received, in order, repeats included. */
	public List<String> acks() {
		return acks;
	}

	/** The uids bound to a device token, or null when the device never bound. */
	public Set<String> uids(String deviceToken) {
		return uids.get(deviceToken);
	}

	public Set<String> tags(String uid) {
		Set<String> set = tags.get(uid);
		return set == null ? Collections.<String>emptySet() : set;
	}

	/** Sends a normal message (push mode 2) with a new id to the clients that bound the uid; returns the id. */
	public String push(String uid, String topic, String content) throws IOException {
		String msgId = "m" + nextMsgId.getAndIncrement();
		push(msgId, uid, topic, content, 2);
		return msgId;
	}

	public void push(String msgId, String uid, String topic, String content, int pushMode) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeUTF(msgId);
		out.writeUTF(appId);
		out.writeUTF(uid);
		out.writeUTF(topic);
		out.writeUTF("");
		out.writeByte(0);
		out.writeByte(pushMode);
		out.writeByte(0);
		out.writeUTF("");
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		out.writeShort(bytes.length);
		out.write(bytes);
		for (Client client : clients) {
			Set<String> bound = client.authenticated ? uids.get(client.token) : null;
			if (bound != null && bound.contains(uid)) {
				client.send(PUSH, body.toByteArray());
			}
		}
	}

	private void accept() {
		while (!tcp.isClosed()) {
			try {
				final Client client = new Client(tcp.accept());
				clients.add(client);
				Thread reader = new Thread(new Runnable() {
					public void run() {
						client.readLoop();
					}
				}, "push-client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private class Client {
		final Socket socket;
		final DataOutputStream out;
		volatile boolean authenticated = false;
		volatile String token;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void send(int type, byte[] payload) throws IOException {
			out.writeShort(payload.length + 4);
			out.writeShort(type);
			out.write(payload);
			out.flush();
		}

		void readLoop() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int length = in.readUnsignedShort();
					if (length < 4) {
						throw new IOException("bad length " + length);
					}
					int type = in.readUnsignedShort();
					byte[] payload = new byte[length - 4];
					in.readFully(payload);
					DataInputStream body = new DataInputStream(new ByteArrayInputStream(payload));
					if (type == AUTH) {
						String deviceId = body.readUTF();
						String[] detail = body.readUTF().split("\\|", -1);
						if (!appId.equals(body.readUTF())) {
							throw new IOException("unknown app");
						}
						token = deviceToken(deviceId, detail);
						authenticated = true;
						auths.incrementAndGet();
						send(LOGIN_SUCCEED, new byte[0]);
						send(LOGIN_AUTH, new byte[0]);
					} else if (type == HEARTBEAT && authenticated) {
						heartbeats.incrementAndGet();
						send(HEARTBEAT_REPLY, new byte[0]);
					} else if (type == PUSH_ACK && authenticated) {
						acks.add(body.readUTF());
					}
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		if (!appId.equals(query.get("appId"))) {
			reply(exchange, 200, "E_APPID");
			return;
		}
		if (!md5(appId + query.get("t") + appSecret).equals(query.get("sign"))) {
			reply(exchange, 401, null);
			return;
		}
		Document body;
		try {
			body = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
		} catch (Exception e) {
			reply(exchange, 200, "E_PARAM");
			return;
		}
		String uid = text(body, "uid");
		if ("deviceBind".equals(action) || "unDeviceBind".equals(action)) {
			String token = text(body, "deviceToken");
			if (token.isEmpty()) {
				reply(exchange, 200, "E_PARAM");
				return;
			}
			Set<String> list = new LinkedHashSet<String>();
			for (String one : uid.split(",")) {
				if (!one.isEmpty()) {
					list.add(one);
				}
			}
			if ("deviceBind".equals(action)) {
				uids.put(token, Collections.synchronizedSet(list));
			} else if (uids.containsKey(token)) {
				uids.get(token).removeAll(list);
			}
			reply(exchange, 200, "S_OK");
		} else if ("clientTag".equals(action)) {
			String tagName = text(body, "tagName");
			String opType = text(body, "opType");
			if (uid.isEmpty() || tagName.isEmpty() || !(opType.equals("1") || opType.equals("2"))) {
				reply(exchange, 200, "E_PARAM");
				return;
			}
			Set<String> set = tags.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
			if (opType.equals("2")) {
				set.add(tagName);
			} else {
				set.remove(tagName);
			}
			reply(exchange, 200, "S_OK");
		} else {
			reply(exchange, 404, null);
		}
	}

	private static String text(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static void reply(HttpExchange exchange, int status, String resultCode) throws IOException {
		byte[] body = resultCode == null ? new byte[0]
				: ("<response><resultCode>" + resultCode + "</resultCode></response>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
	}

	/**
	 * The device token as the SDK makes it: sha1(appId + cid + package), cid being 18 hex chars of the md5 of the
	 * device id, else of the MAC, the IMSI or the model (deviceDetail is model|release|IMSI|MAC).
	 */
	private String deviceToken(String deviceId, String[] detail) {
		String source = deviceId;
		if (deviceId.length() <= 6) {
			source = detail[3].length() >= 9 ? detail[3] : !detail[2].isEmpty() ? detail[2] : detail[0];
		}
		return digest("SHA1", appId + md5(source).substring(7, 25) + packageName);
	}

	/** md5 hex of the text, each char taken as one byte, as the client signs. */
	static String md5(String text) {
		return digest("MD5", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.ISO_8859_1));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
