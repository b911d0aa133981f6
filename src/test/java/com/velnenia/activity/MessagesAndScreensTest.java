package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarodor.sjyyt.R;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.push.PnsMessage;
import com.velnenia.utils.SPUtils;

/**
 * The message list (open, mark read, delete) and the screens reached from the home page open with content.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void messageListOpensAMessageMarksItReadAndDeletesIt() {
		SPUtils.setPhoneNo(app, "13800000001");
		PnsMessage message = new PnsMessage();
		message.setId("7");
		message.setTitle("账单提醒");
		message.setDesc("本月账单已出");
		message.setIsweb("1");
		message.setUrl(MessageDetailActivity.class.getName());
		message.setPushdate("2026-12-17 09:30:00");
		message.setMobile("13800000001");
		message.setIsread("0");
		DbOperator db = DbFactory.NewDbOperator(app);
		db.addNewPnsMessage(message);
		db.close();

		NewMessageListActivity list = Robolectric.buildActivity(NewMessageListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listview_message_listview);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("本月账单已出", detail.getStringExtra("desc"));
		db = DbFactory.NewDbOperator(app);
		assertEquals("marked read", 0, db.getPnsMessageListCount("13800000001"));
		db.close();

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_message).getVisibility());
	}

	@Test
	public void screensReachedFromTheHomePageOpenWithContent() {
		Intent detail = new Intent(app, MessageDetailActivity.class).putExtra("title", "账单提醒").putExtra("desc", "本月账单已出");
		Intent[] screens = { new Intent(app, NewHotActivity.class), new Intent(app, NewMoreActivity.class),
				new Intent(app, MyWalletActivity.class), new Intent(app, FAQActivity.class),
				new Intent(app, AboutUsActivity.class), new Intent(app, IntroduceBusinessActivity.class), detail };
		for (Intent intent : screens) {
			Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(intent.getComponent().getShortClassName(), screen.isFinishing());
			ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
			assertTrue(content.getChildCount() > 0);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
