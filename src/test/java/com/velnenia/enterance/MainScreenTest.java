package com.velnenia.enterance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;
import com.velnenia.activity.AboutUsActivity;
import com.velnenia.activity.FAQActivity;
import com.velnenia.activity.MessageSettingActivity;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.OpinionFeedbackActivity;
import com.velnenia.activity.ShareActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.enterance.Fragment.NewMarketFragment;

/**
 * The main screen: five tabs, the side menu and its rows, and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private NewMainActivity main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchPagesByTapAndSwipe() {
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_tabs);
		assertEquals(5, tabs.getChildCount());
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the swipe selects the tab", 4, NewMainActivity.mMainPageIndex);
		// the shop page, which the bridge and the login notice reach, comes over https
		WebView shop = (WebView) NewMarketFragment.instance.getRootView().findViewById(R.id.webView_main);
		assertTrue(shadowOf(shop).getLastLoadedUrl().startsWith("https://"));
		// a shop link opens in the in-app page, a link to another site in the browser
		WebViewClient links = shadowOf(shop).getWebViewClient();
		links.shouldOverrideUrlLoading(shop, "https://mall.example/shop/phone");
		assertEquals(WebviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		links.shouldOverrideUrlLoading(shop, "http://elsewhere.example/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void backClosesTheMenuThenAsksTwiceBeforeExiting() {
		View menu = main.findViewById(R.id.rl_leftmenu);
		main.findViewById(R.id.tv_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		main.findViewById(R.id.ll_main).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		main.findViewById(R.id.tv_info).performClick();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_main).getVisibility());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出营业厅助手", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachMenuRowOpensItsScreen() {
		int[] rows = { R.id.item_share, R.id.item_feedback, R.id.item_set, R.id.item_icq, R.id.item_aboutus, R.id.layout_account };
		Class<?>[] screens = { ShareActivity.class, OpinionFeedbackActivity.class, MessageSettingActivity.class,
				FAQActivity.class, AboutUsActivity.class, NewLoginActivity.class };
		shadowOf(app).clearNextStartedActivities();
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
