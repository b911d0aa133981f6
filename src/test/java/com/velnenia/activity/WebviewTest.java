package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarodor.sjyyt.R;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.SPUtils;

/**
 * The in-app web page: its address, its title, the bridge the page calls, and the way back; the transit
 * screen that forwards a target.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loadsItsAddressShowsItsTitleAndGoesBackToTheMainScreen() throws Exception {
		Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", "http://portal.example/flow")
				.putExtra("title", "流量专区").putExtra("isBack", true);
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView_main);
		assertEquals("http://portal.example/flow", shadowOf(web).getLastLoadedUrl());
		TextView title = (TextView) page.findViewById(R.id.tv_commontitle);
		assertEquals("流量专区", title.getText().toString());

		// the page calls the bridge on its own thread, and the title changes on the UI thread; a bridge
		// without a title bar ignores the call
		final Throwable[] failure = new Throwable[1];
		Thread bridge = new Thread(() -> {
			new AndroidForJs(page).titleChange("流量加油包");
			new AndroidForJs(page, title).titleChange("流量加油包");
		});
		bridge.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
		bridge.start();
		bridge.join();
		assertNull(failure[0]);
		assertEquals("流量专区", title.getText().toString());
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("流量加油包", title.getText().toString());

		// a link on the same site stays in the page that holds the bridge; another site goes to the browser
		WebViewClient links = shadowOf(web).getWebViewClient();
		assertFalse(links.shouldOverrideUrlLoading(web, "http://portal.example/flow/more"));
		assertTrue(links.shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		page.findViewById(R.id.tv_commonback).performClick();
		assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void theBridgeOpensTopUpAndLoginAndTheTransitScreenForwardsItsTarget() {
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
				new Intent(app, WebviewActivity.class).putExtra("url", "http://portal.example/a")).setup().get();
		AndroidForJs bridge = new AndroidForJs(page, (TextView) page.findViewById(R.id.tv_commontitle));
		bridge.gotoPayment();
		assertEquals(NewPaymentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		bridge.gotowebview(true, false, "", "", "", false);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("fromWeb"));

		SPUtils.setStringPreferences(app, "user", "session", "s1");
		SPUtils.setIntPreferences(app, "user", "bsession", 1);
		Intent transit = new Intent(app, TransmitFloatActivity.class).putExtra("skiptype", "1")
				.putExtra("skipdest", "com.velnenia.activity.FAQActivity").putExtra("skipparams", "from=float");
		TransmitFloatActivity floatScreen = Robolectric.buildActivity(TransmitFloatActivity.class, transit).setup().get();
		Intent target = shadowOf(app).getNextStartedActivity();
		assertEquals(FAQActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("float", target.getStringExtra("from"));
		assertTrue(floatScreen.isFinishing());
	}
}
