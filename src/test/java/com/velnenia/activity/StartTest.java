package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarodor.sjyyt.R;
import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.TimeUtils;

/**
 * The start: the splash, the app guide on the first run, and the advert on later runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the splash and lets its fade-in end; returns the screen it opens. */
	private Intent splash() {
		Robolectric.buildActivity(NewLogoActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideWhoseEnterButtonOpensTheMainScreen() {
		Intent guide = splash();
		assertEquals(SafeNumGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("appguide", guide.getStringExtra("guidetype"));

		SafeNumGuideActivity activity = Robolectric.buildActivity(SafeNumGuideActivity.class, guide).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_enter).performClick();

		assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SPUtils.getStringPreference(app, "sp", "guide", "").length() > 0);
		assertEquals(NewMainActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void laterRunsShowTodaysAdvertWithItsCountdownUntilATap() throws Exception {
		SPUtils.setStringPreferences(app, "sp", "guide", "1");
		String url = "http://127.0.0.1:17080/web/advert.png";
		String today = TimeUtils.toString(new java.util.Date(), "yyyyMMdd");
		// the advert image as an earlier run left it in the image cache
		File cached = new File(app.getCacheDir(), "cmcc/cache/fixed_images/advert.png");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ApplicationEx.appSdCardPath = new File(app.getCacheDir(), "cmcc").getAbsolutePath();
		SPUtils.setStringPreferences(app, "advert", "beingAdvertUrl", url);
		SPUtils.setStringPreferences(app, "advert", "beingAdvertExpTime", today);
		SPUtils.setStringPreferences(app, "advert", "beingAdvertEffTime", today);

		NewLogoActivity splash = Robolectric.buildActivity(NewLogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_time_count).getVisibility());
		assertEquals("counted down from 3", "1", ((TextView) splash.findViewById(R.id.time_count)).getText().toString());
		assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		splash.findViewById(R.id.viewbg).performClick();
		assertEquals("a tap skips", NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		SPUtils.setStringPreferences(app, "advert", "beingAdvertEffTime", "20000101");
		splash = Robolectric.buildActivity(NewLogoActivity.class).setup().get();
		assertEquals("advert out of date", View.GONE, splash.findViewById(R.id.layout_time_count).getVisibility());
		assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
