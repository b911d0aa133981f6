package com.velnenia.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParseException;
import com.velnenia.model.AccountBalanceService;
import com.velnenia.model.Family;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewService;
import com.velnenia.utils.SPUtils;

/**
 * Replies of the screens' requests read through the parsers the screens hand to DataRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsersTest {

	private static String cached(String key) {
		return SPUtils.getStringPreference(RuntimeEnvironment.getApplication(), "newmaindata", key, "");
	}

	@Test
	public void balanceReplyIsRead() {
		AccountBalanceService balance = new AccountBalanceServiceParser()
				.parseJSON("{\"result\":0,\"msg\":\"\",\"realbalance\":\"12.50\",\"realfee\":\"30.00\"}");
		assertEquals(0, balance.getResult());
		assertEquals("12.50", balance.getRealbalance());
		assertEquals("30.00", balance.getRealfee());
	}

	@Test
	public void advertsAreReadAndOnlySuccessIsCached() {
		String ok = "{\"result\":0,\"advert\":[{\"position\":1,\"list\":[{\"m_id\":\"7\",\"type\":\"2\",\"url\":\"http://127.0.0.1/a\","
				+ "\"name\":\"a\",\"need_gesture\":1},{\"m_id\":\"8\",\"type\":\"1\",\"viewname\":\"com.velnenia.activity.FAQActivity\"}]},"
				+ "{\"position\":6,\"list\":[{\"version\":\"3\",\"url\":\"http://127.0.0.1/homefloor.xml\"}]}]}";
		NewAdvertCommon adverts = new NewAdvertCommonParse().parseJSON(ok);
		assertEquals(2, adverts.getAdvert().size());
		NewAdvertCommon.NewAdvertListItem banner = adverts.getAdvert().get(0);
		assertEquals(1, banner.getPosition());
		assertEquals("7", banner.getList().get(0).getM_id());
		assertEquals(1, banner.getList().get(0).need_gesture);
		assertEquals("com.velnenia.activity.FAQActivity", banner.getList().get(1).getViewname());
		assertEquals("3", adverts.getAdvert().get(1).getList().get(0).getVersion());
		assertEquals(ok, cached("spadvert"));

		NewAdvertCommon refused = new NewAdvertCommonParse().parseJSON("{\"result\":5,\"msg\":\"busy\"}");
		assertEquals(5, refused.getResult());
		assertEquals("busy", refused.getMsg());
		assertEquals(ok, cached("spadvert"));
	}

	@Test
	public void entrancesAreReadAndCached() {
		String ok = "{\"result\":0,\"entrancelist\":[{\"name\":\"充值\",\"m_id\":3,\"type\":1,\"need_login\":1,\"need_gesture\":0,"
				+ "\"viewname\":\"com.velnenia.activity.NewPaymentActivity\"}],\"querylist\":[]}";
		NewService service = new NewServiceParser().parseJSON(ok);
		assertEquals(1, service.getEntrancelist().size());
		assertEquals(3, service.getEntrancelist().get(0).getM_id());
		assertEquals("com.velnenia.activity.NewPaymentActivity", service.getEntrancelist().get(0).getViewname());
		assertEquals(0, service.getHandlelist().size());
		assertEquals(ok, cached("spenter"));
	}

	@Test
	public void familyMembersAreRead() {
		Family family = new FamilyParse().parseJSON("{\"result\":0,\"info\":{\"marketname\":\"家庭网\",\"feedesc\":\"5元/月\"},"
				+ "\"list\":[{\"phonenum\":\"13800000001\",\"shortnum\":\"520\",\"name\":\"主号\",\"flag\":\"0\"},"
				+ "{\"phonenum\":\"13800000002\",\"shortnum\":\"521\",\"name\":\"妈妈\",\"flag\":\"1\"}]}");
		assertEquals("家庭网", family.getInfo().getMarketname());
		assertEquals(2, family.getList().size());
		assertEquals("0", family.getList().get(0).getFlag());
		assertEquals("521", family.getList().get(1).getShortnum());
	}

	@Test
	public void emptyAndMalformedBodies() {
		assertNull(new FamilyParse().parseJSON(null));
		try {
			new AccountBalanceServiceParser().parseJSON("<html>502 Bad Gateway</html>");
			fail("a body that is not JSON must not read as a reply");
		} catch (JsonParseException expected) {
		}
	}
}
