package com.jalnovia.zjchinamobile.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import paygate.PayGateway;

/**
 * The envelope every pay-module request and reply travels in: the SHA1WithRSA signature, the DES text and
 * the checks HttpPostHelper makes on a reply (against stubs/paygate).
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

	private PayGateway gateway;

	@Before
	public void setUp() throws Exception {
		gateway = new PayGateway();
		gateway.start(17443);
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void aSignatureVerifiesOnlyForItsTextAndKey() throws Exception {
		RSAHexKey key = SecurityCodecUtil.generateRSAKey(), other = SecurityCodecUtil.generateRSAKey();
		String sign = SecurityCodecUtil.sign_SHA1WithRSA("873423642{\"AccountName\":\"王小明\"}", key.privateKey);
		assertTrue(SecurityCodecUtil.signVerify_SHA1WithRSA("873423642{\"AccountName\":\"王小明\"}", key.publicKey, sign));
		assertFalse(SecurityCodecUtil.signVerify_SHA1WithRSA("873423642{\"AccountName\":\"王小红\"}", key.publicKey, sign));
		assertFalse(SecurityCodecUtil.signVerify_SHA1WithRSA("873423642{\"AccountName\":\"王小明\"}", other.publicKey, sign));
	}

	@Test
	public void desTextComesBackWhole() throws Exception {
		String data = "{\"StatusInfo\":\"银行卡扣款未成功\",\"PaySeq\":\"P1\"}", key = gateway.merchantPrivateKey;
		String sealed = SecurityCodecUtil.encryptDESC(data, key, "utf-8");
		assertNotEquals(data, sealed);
		assertEquals(data, SecurityCodecUtil.decryptDESC(sealed, key));
	}

	private String request(String privateKey, String publicKey) {
		return "{\"AdvPay\":{\"PubInfo\":{\"BusiCode\":\"5003\",\"TransactionId\":\"873423642\"},\"BusiData\":{"
				+ "\"AccountCode\":\"13800000000\",\"ChargeAmount\":\"11\",\"PayAmount\":\"10\",\"AccountName\":\"王小明\","
				+ "\"privateKey\":\"" + privateKey + "\",\"publicKey\":\"" + publicKey + "\"}}}";
	}

	private HttpRequestResultUtil post(String request) throws Exception {
		PhoneAppPayUtil.POST_URL = gateway.url();
		HttpRequestResultUtil result = new HttpRequestResultUtil();
		result.rusultdata = request;
		return PhoneAppPayUtil.HttpPostHelper(result, RuntimeEnvironment.getApplication());
	}

	@Test
	public void aSignedReplyIsOpenedAndChecked() throws Exception {
		HttpRequestResultUtil result = post(request(gateway.merchantPrivateKey, gateway.gatewayPublicKey));
		assertTrue(result.checkstatus);
		JSONObject advPay = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
		assertEquals("0000", advPay.getJSONObject("PubInfo").getString("ReturnCode"));
		assertEquals("王小明", advPay.getJSONObject("BusiData").getString("AccountName"));
		assertEquals("AP^WX^MO^10", advPay.getJSONObject("BusiData").getString("PayPlatformList"));
	}

	@Test
	public void aReplyNotSignedByTheGatewayFailsTheCheck() throws Exception {
		assertFalse(post(request(gateway.merchantPrivateKey, gateway.merchantPublicKey)).checkstatus);
	}

	@Test
	public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
		RSAHexKey other = SecurityCodecUtil.generateRSAKey();
		HttpRequestResultUtil result = post(request(other.privateKey, gateway.gatewayPublicKey));
		assertTrue(result.checkstatus);
		// refused for its signature, or, where the start of the key text (the DES key) differs, as unreadable
		assertTrue(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode")
				.matches("900[12]"));
	}
}
