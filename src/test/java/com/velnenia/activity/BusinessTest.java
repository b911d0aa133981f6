package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;
import com.velnenia.base.ActivityManager;
import com.velnenia.base.TestApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * Business handling against stubs/portal: the business list and where its items go, ordering a product, and the
 * 4G package chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private NewLoginActivity login;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		login = LoginTest.logIn("13800000001", "111111");
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private BusinessPublicActivity list(String category) throws Exception {
		// opened by the class name and parameters that the portal's data gives
		NodeSUtil.skipNativePage(login, BusinessPublicActivity.class.getName(), "title=业务办理&category=" + category);
		Intent intent = shadowOf(app).getNextStartedActivity();
		BusinessPublicActivity screen = Robolectric.buildActivity(BusinessPublicActivity.class, intent).setup().get();
		assertEquals("业务办理", text(screen, R.id.tv_commontitle));
		final ListView list = (ListView) screen.findViewById(R.id.pb_list_result);
		LoginTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return screen;
	}

	private static void tap(BusinessPublicActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.pb_list_result);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void eachBusinessItemGoesWhereItsConfigflagSays() throws Exception {
		BusinessPublicActivity flow = list("1001");
		String[] titles = { "4G流量套餐", "流量加油包", "GPRS套餐", "4G自选套餐" };
		for (int i = 0; i < titles.length; i++) {
			tap(flow, i);
			Intent web = shadowOf(app).getNextStartedActivity();
			assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(TestApplicationEx.PORTAL + "sjyyt/chongdingxiang/inside.html", web.getStringExtra("url"));
			assertEquals(titles[i], web.getStringExtra("title"));
		}

		BusinessPublicActivity other = list("1002");
		// "-1" and "2": nothing happens
		tap(other, 1);
		tap(other, 2);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		tap(other, 3);
		assertEquals("暂时不支持此业务，详询10086，谢谢", ShadowToast.getTextOfLatestToast());
		// "3": the virtual network lookup, OpVirtual.do action 7, signed for this login
		tap(other, 0);
		assertTrue(SPUtils.getStringPreference(app, "user", "OpVirtual.do", "").endsWith("138000000017"));
		// the number is in no virtual network: the best-friends screen opens
		final Intent[] next = new Intent[1];
		LoginTest.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(VirtualActivity.class.getName(), next[0].getComponent().getClassName());
	}

	private BusinessEnsureActivity ensure(String productShortId) {
		NodeSUtil.skipNativePage(login, BusinessEnsureActivity.class.getName(), "productshortid=" + productShortId
				+ "&marketid=6010020140101003&marketshortid=GPRSTC&code=C1&serialid=S1", true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(BusinessEnsureActivity.class, intent).setup().get();
	}

	@Test
	public void anOrderIsConfirmedShownDoneAndNotTakenTwice() throws Exception {
		final BusinessEnsureActivity ensure = ensure("GPRS10");
		LoginTest.await(() -> text(ensure, R.id.ensure_yewu_danci_content).equals("10元70M"));
		assertEquals("10元/月", text(ensure, R.id.ensure_yewu_zifei_content));
		ensure.findViewById(R.id.ensure_bu).performClick();
		LoginTest.await(ensure::isFinishing);
		Intent done = shadowOf(app).getNextStartedActivity();
		ActivityController<BusinessSuccessActivity> shown = Robolectric.buildActivity(BusinessSuccessActivity.class, done).setup();
		BusinessSuccessActivity success = shown.get();
		assertEquals("GPRS套餐", text(success, R.id.textView4));
		assertEquals("10元70M", text(success, R.id.textView6));
		assertEquals("10元/月", text(success, R.id.textView10));
		success.findViewById(R.id.button1).performClick();
		assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		success.findViewById(R.id.button2).performClick();
		assertTrue(success.isFinishing());
		// this market offers more: a bigger data package from the flow category
		success.findViewById(R.id.button3).performClick();
		assertEquals("1001", shadowOf(app).getNextStartedActivity().getStringExtra("category"));
		// the closed screen leaves the screen stack
		shown.pause().stop().destroy();
		Field stack = ActivityManager.class.getDeclaredField("activityStack");
		stack.setAccessible(true);
		assertFalse(((List<?>) stack.get(ActivityManager.getScreenManager())).contains(success));

		final BusinessEnsureActivity again = ensure("GPRS10");
		LoginTest.await(() -> text(again, R.id.ensure_yewu_danci_content).equals("10元70M"));
		again.findViewById(R.id.ensure_bu).performClick();
		LoginTest.await(() -> "您已办理过该业务，请勿重复办理".equals(ShadowToast.getTextOfLatestToast()));
		final BusinessEnsureActivity unknown = ensure("GPRS99");
		unknown.findViewById(R.id.ensure_bu).performClick();
		LoginTest.await(() -> "该产品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing() && !unknown.isFinishing());
		unknown.findViewById(R.id.btn_quxiao).performClick();
		assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(unknown.isFinishing());
	}

	private Choice4gActivity choice() throws Exception {
		BusinessPublicActivity screen = list("1001");
		Method fetch = BusinessPublicActivity.class.getDeclaredMethod("getSearchAction4G");
		fetch.setAccessible(true);
		fetch.invoke(screen);
		LoginTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(Choice4gActivity.class, intent).setup().get();
	}

	private static void pick(Choice4gActivity screen, int grid, int position) {
		GridView view = (GridView) screen.viewPager.findViewById(grid);
		view.performItemClick(view.getChildAt(position), position, position);
	}

	@Test
	public void the4gChoiceTotalsTheFeesChecksAndOrdersForNextMonth() throws Exception {
		Choice4gActivity screen = choice();
		// this month: 300 minutes and 300M; the first of each kind is preselected
		assertEquals("300分钟", text(screen.viewPager, R.id.tv_identity_title5));
		assertEquals("300M", text(screen.viewPager, R.id.tv_identity_title12));
		assertEquals("28", text(screen, R.id.tv_fee_tongji));
		screen.findViewById(R.id.ly_yewu).performClick();
		assertEquals(2, screen.viewPager.getCurrentItem());
		pick(screen, R.id.choose_gridview1, 2);
		pick(screen, R.id.choose_gridview2, 2);
		pick(screen, R.id.choose_gridview3, 0);
		assertEquals("58元", text(screen, R.id.tv_fee_yuyin));
		assertEquals("40元", text(screen, R.id.tv_fee_flow));
		assertEquals("5元", text(screen, R.id.tv_fee_yewu));
		assertEquals("103", text(screen, R.id.tv_fee_tongji));
		// picking the SMS package again drops it
		pick(screen, R.id.choose_gridview3, 0);
		pick(screen, R.id.choose_gridview4, 0);
		assertEquals("103", text(screen, R.id.tv_fee_tongji));

		screen.findViewById(R.id.btn_banli_do).performClick();
		LoginTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog option = ShadowDialog.getLatestDialog();
		assertEquals("¥103", text(option.getWindow().getDecorView(), R.id.tv_tongji));
		option.findViewById(R.id.btn_right2).performClick();
		Dialog fee = ShadowDialog.getLatestDialog();
		assertEquals("本次办理费用合计103元，确认办理吗？", text(fee.getWindow().getDecorView(), R.id.sim_hint));
		fee.findViewById(R.id.btn_queren).performClick();
		LoginTest.await(() -> ShadowDialog.getLatestDialog() != fee && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
		assertTrue(screen.isFinishing());

		// the choice is next month's packages now
		Choice4gActivity next = choice();
		assertEquals("500分钟", text(next.viewPager, R.id.tv_identity_title7));
		assertEquals("1G", text(next.viewPager, R.id.tv_identity_title14));
		assertEquals(",彩信包是50条", text(next.viewPager, R.id.tv_identity_title26));
	}
}
