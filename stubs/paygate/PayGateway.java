/*
 * Stand-in for the pay module's gateway (PhoneAppPayUtil.POST_URL, or the request's PubInfo.RequestUrl); the
 * real one can't be had. Started in-process by the tests: HTTPS on this machine with the key pair in
 * paygate.p12 beside this file, whose certificate is the app's assets/ca.cer.
 *
 * A request is a form post (GBK) with enctype=1 and json={"AdvPay":{"PubInfo":{…,"VerifyCode":hex},
 * "BusiData":"Base64(DES(URL-encoded GBK BusiData JSON))"}}. The DES key is the first 8 bytes of the merchant's
 * private key text (hex PKCS#8); VerifyCode is the SHA1WithRSA signature of TransactionId + BusiData JSON, checked
 * with the merchant's public key. The reply has the same form: PubInfo gets ReturnCode ("0000" = done) and
 * ReturnMsg and is signed with the gateway's own key (the merchant's requests carry the gateway's public key as
 * publicKey); its BusiData is Base64(DES(BusiData JSON, UTF-8)), or is left out when there is none. Both key
 * pairs are made when the gateway starts.
 *
 * Orders (PaySeq), QR codes, bound cards and automatic top-up contracts per account, SMS codes per phone and the
 * payment notices (3027) are kept in memory. Paying is a billing service that is not rebuilt: a bank-card payment
 * answers "not paid" (Status 1) and the wallet page says the order is not paid. Only a test may set the private
 * field paid (by reflection), to follow the paid path.
 */
package paygate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PayGateway {

	public static final String OK = "0000";
	/** the payment platforms the gateway offers: Alipay, WeChat, the wallet (Hebao), bank card */
	static final String PLATFORMS = "AP^WX^MO^10";
	static final List<String> AUTO_AMOUNTS = Arrays.asList("10", "20", "50", "100", "200", "500");

	private static boolean paid;

	/** the merchant's key pair (hex PKCS#8 / X.509), as the gateway issued it, and the gateway's public key */
	public final String merchantPrivateKey, merchantPublicKey, gatewayPublicKey;
	private final PrivateKey gatewayKey;
	/** PaySeq → order (the 5003 BusiData, with Status) */
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** QR text → order it pays */
	final Map<String, JSONObject> qrCodes = new HashMap<String, JSONObject>();
	/** account → bound cards (BindInfo entries) */
	final Map<String, JSONArray> cards = new HashMap<String, JSONArray>();
	/** ContractSeq → the 3032 request waiting for its 3025 */
	final Map<String, JSONObject> contracts = new HashMap<String, JSONObject>();
	/** phone → SMS codes sent to it, latest last */
	final Map<String, List<String>> sms = new HashMap<String, List<String>>();
	private final Map<String, String> unread = new HashMap<String, String>();
	/** the BusiData of each 3027 notice */
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private int seq;
	private int port;
	private HttpsServer https;

	public PayGateway() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair merchant = generator.generateKeyPair(), gateway = generator.generateKeyPair();
		merchantPrivateKey = hex(merchant.getPrivate().getEncoded());
		merchantPublicKey = hex(merchant.getPublic().getEncoded());
		gatewayPublicKey = hex(gateway.getPublic().getEncoded());
		gatewayKey = gateway.getPrivate();
	}

	public void start(int port) throws Exception {
		this.port = port;
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/paygate/paygate.p12")) {
			store.load(in, "paygate".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "paygate".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/PhoneAppPay", exchange -> serve(exchange, () -> answer(form(exchange).get("json"))));
		https.createContext("/hebao", exchange -> serve(exchange, () -> walletPage(exchange)));
		https.start();
	}

	public void stop() {
		https.stop(0);
	}

	/** the address a request's PubInfo.RequestUrl names */
	public String url() {
		return "https://127.0.0.1:" + port + "/PhoneAppPay";
	}

	/** the SMS code sent to the phone and not read yet, or null: the phone's inbox */
	public synchronized String readSms(String phone) {
		return unread.remove(phone);
	}

	private String lastSms(String phone) {
		List<String> codes = sms.get(phone);
		return codes == null ? null : codes.get(codes.size() - 1);
	}

	/** binds a card to the account for quick pay, as an earlier payment with "remember the card" does */
	public synchronized void bindCard(String account, String cardNo, String bankCardType, String phone, String name,
			String certId) {
		JSONObject card = new JSONObject();
		card.put("BankCardNo", cardNo);
		card.put("BankCardType", bankCardType);
		card.put("BankCustName", name);
		card.put("CardId", certId);
		JSONObject element = new JSONObject();
		element.put("BindElementValue", phone);
		card.put("BindElementInfo", element);
		bind(account, card);
	}

	/** issues the QR text of a payment of the account through the platform (AP or WX) */
	public synchronized String issueQrCode(String account, String amount, String bankCode) throws Exception {
		String logId = String.valueOf(10000 + ++seq);
		String text = "md5=" + hex(MessageDigest.getInstance("MD5").digest((logId + account + amount)
				.getBytes(StandardCharsets.UTF_8))).toUpperCase() + "&logId=" + logId;
		JSONObject order = new JSONObject();
		order.put("AccountCode", account);
		order.put("PayAmount", amount);
		order.put("BankCode", bankCode);
		qrCodes.put(text, order);
		return text;
	}

	interface Reply {
		byte[] get() throws Exception;
	}

	private void serve(HttpExchange exchange, Reply reply) throws IOException {
		try {
			byte[] body = reply.get();
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "GBK"), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
			}
		}
		return params;
	}

	/** decrypts and checks the request, runs its BusiCode and seals the reply */
	synchronized byte[] answer(String json) throws Exception {
		JSONObject pubInfo = JSON.parseObject(json).getJSONObject("AdvPay").getJSONObject("PubInfo");
		String sign = pubInfo.getString("VerifyCode");
		pubInfo.remove("VerifyCode");
		JSONObject reply = new JSONObject();
		String busiData;
		try {
			busiData = URLDecoder.decode(new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(
					JSON.parseObject(json).getJSONObject("AdvPay").getString("BusiData"))), StandardCharsets.UTF_8), "GBK");
		} catch (Exception e) {
			fail(reply, "9002", "报文解密失败");
			return seal(pubInfo, reply);
		}
		if (sign == null || !verify(pubInfo.getString("TransactionId") + busiData, sign)) {
			fail(reply, "9001", "签名验证失败");
			return seal(pubInfo, reply);
		}
		JSONObject request = JSON.parseObject(busiData);
		request.remove("privateKey");
		request.remove("publicKey");
		String code = pubInfo.getString("BusiCode");
		reply.put("ReturnCode", OK);
		reply.put("ReturnMsg", "成功");
		JSONObject data = "5003".equals(code) ? order(request, reply) : "3028".equals(code) ? qrPay(request, reply)
				: "3023".equals(code) ? pay(request, reply) : "3027".equals(code) ? notice(request)
						: "3026".equals(code) ? boundCards(request) : "3030".equals(code) ? checkCard(request, reply, false)
								: "3032".equals(code) ? checkCard(request, reply, true) : "3031".equals(code) ? sendSms(request, reply)
										: "3025".equals(code) ? signUp(request, reply) : "3029".equals(code) ? unbind(request, reply)
												: fail(reply, "9003", "不支持的业务");
		return seal(pubInfo, reply.getString("ReturnCode").equals(OK) ? data : null, reply);
	}

	private byte[] seal(JSONObject pubInfo, JSONObject reply) throws Exception {
		return seal(pubInfo, null, reply);
	}

	private byte[] seal(JSONObject pubInfo, JSONObject data, JSONObject reply) throws Exception {
		pubInfo.putAll(reply);
		JSONObject advPay = new JSONObject();
		String signed = pubInfo.getString("TransactionId");
		if (data != null) {
			String text = data.toJSONString();
			advPay.put("BusiData", Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8))));
			// the app signs over the BusiData as it prints it again after parsing, without backslashes
			signed += JSON.parseObject(JSON.parseObject(text).toJSONString()).toJSONString().replaceAll("\\\\", "");
		}
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(gatewayKey);
		signature.update(signed.getBytes(StandardCharsets.UTF_8));
		pubInfo.put("VerifyCode", hex(signature.sign()));
		advPay.put("PubInfo", pubInfo);
		JSONObject envelope = new JSONObject();
		envelope.put("AdvPay", advPay);
		return envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
	}

	private static JSONObject fail(JSONObject reply, String code, String message) {
		reply.put("ReturnCode", code);
		reply.put("ReturnMsg", message);
		return null;
	}

	/** 5003: opens the order and names the platforms it may be paid through */
	private JSONObject order(JSONObject request, JSONObject reply) {
		String account = request.getString("AccountCode");
		if (account == null || !account.matches("1\\d{10}")) {
			return fail(reply, "1001", "充值号码有误");
		}
		if (!amount(request.getString("ChargeAmount")) || !amount(request.getString("PayAmount"))) {
			return fail(reply, "1002", "充值或支付金额有误");
		}
		String paySeq = "P" + System.currentTimeMillis() % 100000000 + (++seq);
		request.put("PaySeq", paySeq);
		request.put("Status", "1");
		orders.put(paySeq, (JSONObject) request.clone());
		request.remove("Status");
		request.put("PayPlatformList", PLATFORMS);
		return request;
	}

	private static boolean amount(String text) {
		return text != null && text.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(text) > 0;
	}

	/** 3028: the QR code's order, to be paid through the platform it names */
	private JSONObject qrPay(JSONObject request, JSONObject reply) {
		JSONObject qr = qrCodes.get(request.getString("QrcodeMsg"));
		if (qr == null) {
			return fail(reply, "2801", "无效的支付二维码");
		}
		JSONObject data = (JSONObject) qr.clone();
		String paySeq = "Q" + (++seq);
		data.put("PaySeq", paySeq);
		orders.put(paySeq, (JSONObject) data.clone());
		return data;
	}

	/** 3023: the order for the platform (AP, WX, MO), or the bank-card payment (10) */
	private JSONObject pay(JSONObject request, JSONObject reply) throws Exception {
		JSONObject order = orders.get(request.getString("PaySeq"));
		if (order == null) {
			return fail(reply, "2301", "订单不存在");
		}
		String bank = request.getString("BankCode"), paySeq = request.getString("PaySeq");
		String amount = order.getString("PayAmount");
		if ("AP".equals(bank)) {
			request.put("AppSignature", "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + paySeq
					+ "\"&subject=\"话费充值\"&total_fee=\"" + amount + "\"&_input_charset=\"utf-8\"");
		} else if ("WX".equals(bank)) {
			String fields = "appid:wxpaygate0000000,partnerid:1900000109,prepayid:wx" + paySeq + ",noncestr:"
					+ new BigInteger(64, random).toString(16) + ",timestamp:" + System.currentTimeMillis() / 1000
					+ ",package:Sign=WXPay";
			// each pair ends in a comma, and the app drops the last one
			request.put("AppSignature", fields + ",sign:"
					+ hex(MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8))).toUpperCase() + ",");
		} else if ("MO".equals(bank)) {
			// the app turns http into https itself
			request.put("AppSignature", "http://127.0.0.1:" + port + "/hebao?PaySeq=" + paySeq);
		} else if ("10".equals(bank)) {
			JSONObject card = card(request);
			if (card == null) {
				return fail(reply, "2302", "银行卡信息有误");
			}
			String phone = card.getJSONObject("BindElementInfo").getString("BindElementValue");
			if (!smsMatches(phone, request.getString("MsgVerifyCode"))) {
				return fail(reply, "2303", "短信验证码错误");
			}
			if ("0".equals(request.getString("HandleQuicklyPay")) && card.getString("ContractNo") == null) {
				bind(order.getString("AccountCode"), card);
			}
			JSONObject data = new JSONObject();
			data.put("PaySeq", paySeq);
			data.put("Status", paid ? "0" : "1");
			if (!paid) {
				data.put("StatusInfo", "银行卡扣款未成功，订单未支付");
			}
			order.put("Status", data.getString("Status"));
			return data;
		} else {
			return fail(reply, "2304", "不支持的支付方式");
		}
		return request;
	}

	/** 3027: the platform's result for the order, as the app reports it */
	private JSONObject notice(JSONObject request) {
		notices.add(request);
		JSONObject order = orders.get(request.getString("TransactionId"));
		if (order != null) {
			order.put("Status", request.getString("Status"));
		}
		return null;
	}

	/** 3026: the account's bound cards; no BusiData when there are none */
	private JSONObject boundCards(JSONObject request) {
		JSONArray bound = cards.get(request.getString("AccountCode"));
		if (bound == null || bound.isEmpty()) {
			return null;
		}
		JSONObject data = new JSONObject();
		data.put("BindInfo", bound);
		return data;
	}

	/** 3030 (before a payment) and 3032 (before an automatic top-up sign-up): checks the card */
	private JSONObject checkCard(JSONObject request, JSONObject reply, boolean signUp) {
		JSONObject order = orders.get(request.getString(signUp ? "PaySeq" : "DoneSeq"));
		if (order == null) {
			return fail(reply, "3001", "订单不存在");
		}
		JSONObject card = card(request), data = new JSONObject();
		data.put("Result", card == null ? "0" : "1");
		if (card != null && signUp) {
			String contractSeq = "C" + (++seq);
			request.put("Card", card);
			contracts.put(contractSeq, request);
			data.put("ContractSeq", contractSeq);
		}
		return data;
	}

	/**
	 * The card a request names: a bound card by its ContractNo (with the phone, when given, as bound), or the
	 * card data typed in; null when it does not check out.
	 */
	private JSONObject card(JSONObject request) {
		String contractNo = request.getString("ContractNo");
		if (contractNo != null && request.getString("BankCardNo") == null) {
			for (JSONArray bound : cards.values()) {
				for (int i = 0; i < bound.size(); i++) {
					JSONObject card = bound.getJSONObject(i);
					String phone = request.getString("ExtMobile");
					if (contractNo.equals(card.getString("ContractNo")) && (phone == null
							|| phone.equals(card.getJSONObject("BindElementInfo").getString("BindElementValue")))) {
						return card;
					}
				}
			}
			return null;
		}
		String number = request.getString("BankCardNo"), type = request.getString("BankCardType");
		String name = request.getString("BankCustName"), id = request.getString("CardId");
		String phone = request.getString("ExtMobile");
		if (number == null || !number.matches("\\d{16,19}") || name == null || name.isEmpty() || id == null
				|| !id.matches("\\d{15}|\\d{17}[\\dXx]") || phone == null || !phone.matches("1\\d{10}")) {
			return null;
		}
		JSONObject card = new JSONObject();
		if ("2".equals(type)) {
			String expire = request.getString("ExpireDate"), safe = request.getString("SafeCode");
			if (expire == null || !expire.matches("(0[1-9]|1[0-2])\\d\\d") || safe == null || !safe.matches("\\d{3}")) {
				return null;
			}
			card.put("ExpireDate", expire);
			card.put("SafeCode", safe);
		} else if (!"1".equals(type)) {
			return null;
		}
		card.put("BankCardNo", number);
		card.put("BankCardType", type);
		card.put("BankCustName", name);
		card.put("CardId", id);
		JSONObject element = new JSONObject();
		element.put("BindElementValue", phone);
		card.put("BindElementInfo", element);
		if (contractNo != null) {
			card.put("ContractNo", contractNo);
		}
		return card;
	}

	private void bind(String account, JSONObject card) {
		JSONArray bound = cards.get(account);
		if (bound == null) {
			cards.put(account, bound = new JSONArray());
		}
		card.put("ContractNo", "K" + (++seq));
		card.put("AgreementTypeId", "1");
		bound.add(card);
	}

	/** 3031: sends a six-digit code to the phone */
	private JSONObject sendSms(JSONObject request, JSONObject reply) {
		String phone = request.getString("ExtMobile");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail(reply, "3101", "手机号码有误");
		}
		List<String> codes = sms.get(phone);
		if (codes == null) {
			sms.put(phone, codes = new ArrayList<String>());
		}
		codes.add(String.format("%06d", random.nextInt(1000000)));
		unread.put(phone, lastSms(phone));
		return null;
	}

	private boolean smsMatches(String phone, String code) {
		return code != null && code.equals(lastSms(phone));
	}

	/** 3025: signs the account up for automatic top-up from the checked card */
	private JSONObject signUp(JSONObject request, JSONObject reply) {
		JSONObject contract = contracts.get(request.getString("ContractSeq"));
		if (contract == null) {
			return fail(reply, "2501", "签约流水不存在");
		}
		JSONObject card = contract.getJSONObject("Card");
		if (!smsMatches(card.getJSONObject("BindElementInfo").getString("BindElementValue"), request.getString("MsgVerifyCode"))) {
			return fail(reply, "2502", "短信验证码错误");
		}
		if (!AUTO_AMOUNTS.contains(request.getString("AutoAmount"))) {
			return fail(reply, "2503", "充值金额有误");
		}
		if (card.getString("AgreementTypeId") == null) {
			bind(contract.getString("AccountCode"), card);
		}
		card.put("AgreementTypeId", "7");
		card.put("AutoAmount", request.getString("AutoAmount"));
		contracts.remove(request.getString("ContractSeq"));
		return null;
	}

	/** 3029: unbinds the account's card that ends in the given digits */
	private JSONObject unbind(JSONObject request, JSONObject reply) {
		JSONArray bound = cards.get(request.getString("AccountCode"));
		String digits = request.getString("BankCardNo");
		for (int i = 0; bound != null && digits != null && i < bound.size(); i++) {
			if (bound.getJSONObject(i).getString("BankCardNo").endsWith(digits)) {
				bound.remove(i);
				return null;
			}
		}
		return fail(reply, "2901", "未找到该银行卡");
	}

	/** the wallet's payment page that the 3023 MO order points at */
	private byte[] walletPage(HttpExchange exchange) {
		String query = exchange.getRequestURI().getQuery();
		JSONObject order = query == null ? null : orders.get(query.replace("PaySeq=", ""));
		String text = order == null ? "订单不存在" : "订单 " + order.getString("PaySeq") + "，金额 "
				+ order.getString("PayAmount") + " 元：和包支付不可用，订单未支付";
		return ("<html><head><meta charset=\"utf-8\"><title>和包支付</title></head><body><p>" + text
				+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private byte[] des(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(merchantPrivateKey.getBytes(StandardCharsets.UTF_8))));
		return cipher.doFinal(data);
	}

	private boolean verify(String data, String sign) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(unhex(merchantPublicKey)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		signature.update(data.getBytes(StandardCharsets.UTF_8));
		try {
			return signature.verify(unhex(sign));
		} catch (Exception e) {
			return false;
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}

	static byte[] unhex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
