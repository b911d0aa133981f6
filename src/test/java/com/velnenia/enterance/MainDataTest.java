package com.velnenia.enterance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarodor.sjyyt.R;
import com.velnenia.activity.LoginTest;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.NewHotFragment;
import com.velnenia.enterance.Fragment.NewQueryFragment;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * The main screen's data from the portal: adverts, the entrance grid, the floors and the offers lists;
 * the bundled defaults when the portal can't be reached; a new entry under more, counted once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDataTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The text view under view that shows text, or null. */
	public static TextView shown(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		return shown(view, text) != null;
	}

	private static List<Object> titles(List<Map<String, Object>> data) {
		List<Object> titles = new ArrayList<Object>();
		for (Map<String, Object> row : data) {
			titles.add(row.get("title"));
		}
		return titles;
	}

	@Test
	public void portalDataFillsTheMainScreenAndIsKeptForLaterRuns() throws Exception {
		PortalServer portal = new PortalServer();
		portal.start(17080);
		try {
			NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
			View root = main.findViewById(R.id.ll_entrances);
			// the portal's grid has 常见问题 where the bundled one has 附近营业厅
			LoginTest.await(() -> NewHotFragment.data1 != null
					&& SPUtils.getStringPreference(app, "newmaindata", "spenter", "").contains("FAQActivity"));
			assertTrue("floors from the bundled file", shows(main.findViewById(R.id.id_viewpager), "热门服务"));
			assertTrue("banner kept", SPUtils.getStringPreference(app, "newmaindata", "spadvert", "").length() > 0);
			assertTrue("splash advert kept", SPUtils.getStringPreference(app, "advert", "beingAdvertUrl", "").endsWith("advert.png"));
			assertTrue("pull-down advert kept", SPUtils.getStringPreference(app, "advert", "beingPDUrl", "").endsWith("advert.png"));

			assertEquals("default order", "[充值送话费, 流量半价, 积分抽奖]", titles(NewHotFragment.data1).toString());
			main.findViewById(R.id.ll_latest).performClick();
			LoginTest.await(() -> NewHotFragment.data2 != null);
			assertEquals("newest first", "[流量半价, 积分抽奖, 充值送话费]", titles(NewHotFragment.data2).toString());
			main.findViewById(R.id.ll_hotest).performClick();
			LoginTest.await(() -> NewHotFragment.data3 != null);
			assertEquals("most read first", "[积分抽奖, 充值送话费, 流量半价]", titles(NewHotFragment.data3).toString());
		} finally {
			portal.stop();
		}
		// the next run shows the kept entrance grid, with the portal out of reach
		NewMainActivity later = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shows(later.findViewById(R.id.ll_entrances), "附近营业厅"));
	}

	@Test
	public void theAccountFiguresReachTheQueryTabOnTheFirstResume() throws Exception {
		PortalServer portal = new PortalServer();
		portal.start(17080);
		try {
			LoginTest.logIn("13800000001", "111111");
			Robolectric.buildActivity(NewMainActivity.class).setup();
			final View query = NewQueryFragment.instance.getView();
			LoginTest.await(() -> shows(query.findViewById(R.id.last_str), "2.00GB"));
			assertTrue(shows(query.findViewById(R.id.realbalance_str), "58.30"));
			assertTrue(shows(query.findViewById(R.id.realfee_str), "41.70"));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void withoutThePortalOrAKeptCopyTheBundledEntrancesShow() throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = main.findViewById(R.id.ll_entrances);
		assertTrue(shows(root, "附近营业厅"));
	}

	@Test
	public void aNewEntryUnderMoreIsCountedOnceHoweverOftenTheEntrancesComeBack() {
		String lists = "{\"result\":0,\"entrancelist\":[],\"morequerylist\":[],\"morehandlelist\":[";
		SPUtils.setStringPreferences(app, "newmaindata", "spenter", lists + "]}");
		Robolectric.buildActivity(NewMainActivity.class).setup();
		SPUtils.setStringPreferences(app, "newmaindata", "spenter",
				lists + "{\"m_id\":9,\"name\":\"新业务\",\"newfunc\":1,\"sw_type\":1}]}");
		NewHomeFragment.instance.toEntrancesNextStep(null);
		// the same lists again, as after a pull to refresh
		NewHomeFragment.instance.toEntrancesNextStep(null);
		assertEquals(1, SPUtils.getRedPointsM(app));
	}
}
