package com.brarodor.sjyyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.velnenia.activity.LoginTest;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.NewLogoActivity;
import com.velnenia.activity.SafeNumGuideActivity;
import com.velnenia.enterance.NewMainActivity;

import portal.PortalServer;
import push.PushServer;

/**
 * Starts the program (README: mvn -B test -Dtest=AppStart): the stand-in servers run on this machine, the
 * app (TestApplicationEx points it at them) is launched from its launcher activity, the splash is followed
 * through the app guide to the main screen, a subscriber of the portal logs in, and every screen shown is
 * saved as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();

	public static void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getWidth(), view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + name + ": " + activity.getClass().getSimpleName());
	}

	private Intent next() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void start() throws Exception {
		PushServer push = new PushServer("sjyyt-app", "sjyyt-secret", app.getPackageName());
		push.start(17090, 17091);
		PortalServer portal = new PortalServer();
		portal.start(17080);
		try {
			Activity splash = Robolectric.buildActivity(NewLogoActivity.class).setup().get();
			save(splash, "1-splash");
			Activity guide = Robolectric.buildActivity(SafeNumGuideActivity.class, next()).setup().get();
			save(guide, "2-guide");
			((android.support.v4.view.ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2, false);
			save(guide, "3-guide-last");
			guide.findViewById(R.id.btn_enter).performClick();
			ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class, next()).setup();
			Activity main = controller.get();
			save(main, "4-main");
			ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_tabs);
			for (int i = 1; i < tabs.getChildCount(); i++) {
				tabs.getChildAt(i).performClick();
				save(main, "5-tab" + i);
			}
			main.findViewById(R.id.tv_info).performClick();
			save(main, "6-menu");
			// log in as the portal's first subscriber (stubs/portal/subscribers.json)
			main.findViewById(R.id.layout_account).performClick();
			NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
			((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
			((EditText) login.findViewById(R.id.et_password)).setText("111111");
			save(login, "7-login");
			login.findViewById(R.id.btn_dologin).performClick();
			LoginTest.await(login::isFinishing);
			controller.pause().resume();
			LoginTest.await(() -> "58.30".equals(((TextView) main.findViewById(R.id.realbalance_str)).getText().toString()));
			main.findViewById(R.id.ll_main).performClick();
			tabs.getChildAt(0).performClick();
			save(main, "8-main-logged-in");
		} finally {
			portal.stop();
			push.stop();
		}
	}
}
