package com.velnenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velnenia.sync.http.RequestParams;

/**
 * The rules the requests rest on: the vcode that Op*.do requests carry, the signed H5 address, and the
 * parameters that buildData adds after the request is built.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void vcodeIsTheShaOfTheStoredKeysAndTheOperation() throws Exception {
		SPUtils.setStringPreferences(context, "user", "rondomcode", "a");
		SPUtils.setStringPreferences(context, "user", "skey", "b");
		SPUtils.setStringPreferences(context, "user", "userName", "");
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHAUtil.shaEncode(Tools.getvcode(context, "c")));
	}

	@Test
	public void h5AddressIsSignedOnlyWhenLoggedIn() {
		String url = "http://portal.example/shop/RechargeHistory?channel=007";
		SPUtils.setPhoneNo(context, "13800000000");
		assertEquals("no valid session", url, Tools.createNewUrl(context, url));

		SPUtils.setIntPreferences(context, "user", "bsession", 1);
		SPUtils.setStringPreferences(context, "user", "cityid", "571");
		String key = MD5Utils.md5("13800000000SIGN_SALT_PLACEHOLDER571").toUpperCase();
		assertEquals(url + "&userphone=13800000000&usercity=571&key=" + key, Tools.createNewUrl(context, url));
		assertTrue(Tools.createNewUrl(context, "http://portal.example/a").startsWith("http://portal.example/a?userphone="));
	}

	@Test
	public void parametersPutAfterBuildingAreSent() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", "13800000000");
		RequestParams params = new RequestParams(map);
		params.getUrlParams().put("session", "s1");
		String query = params.toString();
		assertTrue(query, query.contains("num=13800000000") && query.contains("session=s1"));
	}
}
