package com.brarodor.sjyyt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.pns.control.AuthPrefs;
import cn.evledex.pns.sdk.PushManager;
import cn.evledex.pns.util.DeviceUtils;

import com.velnenia.activity.LoginTest;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.push.PnsMessage;
import com.velnenia.utils.SPUtils;

import push.PushServer;

/**
 * A message sent by the push server reaches the app's receiver: it is kept for the account, raises a
 * notification when messages are on, and tells the main screen to update its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pushIsStoredNotifiedAndAnnounced() throws Exception {
		PushServer server = new PushServer("sjyyt-app", "sjyyt-secret", app.getPackageName());
		server.start(17090, 17091);
		try {
			SPUtils.setPhoneNo(app, "13800000001");
			SPUtils.setBooleanPreferences(app, "user", "ismessage", true);
			// the bind that the start sends goes first: it carries no uid and replaces the device's list
			LoginTest.await(() -> AuthPrefs.isBound(app));
			PushManager.getInstance(app).bindUid("13800000001");
			String token = DeviceUtils.getDeviceToken(app);
			LoginTest.await(() -> server.auths() > 0 && server.uids(token).contains("13800000001"));

			String content = "{\"isweb\":\"0\",\"url\":\"http://portal.example/bill\",\"desc\":\"本月账单已出\",\"pushdate\":\"2026-12-17\"}";
			server.push("13800000001", "账单提醒", content);
			LoginTest.await(() -> {
				DbOperator db = DbFactory.NewDbOperator(app);
				try {
					return db.getPnsMessageListCount("13800000001") == 1;
				} finally {
					db.close();
				}
			});
			DbOperator db = DbFactory.NewDbOperator(app);
			List<PnsMessage> messages = db.getPnsMessageList("13800000001");
			db.close();
			assertEquals("账单提醒", messages.get(0).getTitle());
			assertEquals("本月账单已出", messages.get(0).getDesc());
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(notifications).getAllNotifications().size());
			boolean announced = false;
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				announced |= "com.sjyyt.PNSSdkMsgReceiver".equals(sent.getAction());
			}
			assertEquals(true, announced);
		} finally {
			server.stop();
		}
	}
}
