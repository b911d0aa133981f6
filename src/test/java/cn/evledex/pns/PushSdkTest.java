package cn.evledex.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.evledex.pns.bind.DeviceBindTask;
import cn.evledex.pns.bind.UnDeviceBindTask;
import cn.evledex.pns.control.AppRecordStore;
import cn.evledex.pns.control.AuthPrefs;
import cn.evledex.pns.control.PstPrefs;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.receiver.MessageReceiver;
import cn.evledex.pns.sdk.PushManager;
import cn.evledex.pns.service.RPushService;
import cn.evledex.pns.util.DeviceUtils;
import push.PushServer;

/**
 * The push SDK as the app starts it (ApplicationEx), against stubs/push on the ports of assets/properties.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {

	/** The app's push account and package, as its manifest gives them. */
	private static final String APP_ID = "sjyyt-app", APP_SECRET = "sjyyt-secret", PACKAGE = "com.brarodor.sjyyt";

	/** Up before each test's app starts, so the bind at start always reaches it. */
	private static PushServer server;

	/** The server's auth count when the last test ended: this test's app authenticates after it. */
	private static int authsBefore;

	private Application app;
	private String token;

	@BeforeClass
	public static void startServer() throws Exception {
		server = startServer(APP_ID, APP_SECRET);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		token = DeviceUtils.getDeviceToken(app);
		// the bind that the start sends
		await(() -> AuthPrefs.isBound(app), 0);
	}

	@After
	public void countAuths() {
		authsBefore = server.auths();
	}

	private static PushServer startServer(String appId, String secret) throws Exception {
		PushServer server = new PushServer(appId, secret, PACKAGE);
		server.start(17090, 17091);
		return server;
	}

	/** Runs the main looper until the condition holds; each round moves the clock on by stepMillis. */
	private static void await(BooleanSupplier condition, long stepMillis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
			Thread.sleep(50);
		}
	}

	@Test
	public void startConnectsAuthenticatesAndBindsTheDevice() throws Exception {
		assertTrue(server.uids(token).isEmpty());
		await(() -> server.auths() > authsBefore, 0);
		assertNotNull(AppRecordStore.getInstance(app).findApp(app.getPackageName()));
	}

	@Test
	public void pushReachesTheAppOnlyForABoundUidOnceAndIsAcknowledgedEachTime() throws Exception {
		final List<PNSMessage> received = Collections.synchronizedList(new ArrayList<PNSMessage>());
		app.registerReceiver(new MessageReceiver() {
			public void onMessageClicked(Context context, String content) {
			}

			public void onMessageReceived(Context context, PNSMessage message) {
				received.add(message);
			}

			public void onComplexMessage(Context context, PNSMessage message) {
			}

			public void onAuth(Context context, String appId, int resultCode) {
			}
		}, new IntentFilter("cn.evledex.pns.intent.MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
		PushManager.getInstance(app).bindUid("13800000000");
		await(() -> server.auths() > authsBefore && server.uids(token).contains("13800000000"), 0);

		String content = "{\"isweb\":\"0\",\"url\":\"http://portal.example/a\",\"desc\":\"本月账单\",\"pushdate\":\"2026-12-17\"}";
		// sent first on the same connection, so it would be acked before the others
		String otherUser = server.push("13900000000", "账单提醒", content);
		String msgId = server.push("13800000000", "账单提醒", content);
		server.push(msgId, "13800000000", "账单提醒", content, 2);
		await(() -> Collections.frequency(server.acks(), msgId) == 2, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse("a uid the app did not bind", server.acks().contains(otherUser));
		assertEquals(1, received.size());
		assertEquals("账单提醒", received.get(0).getTopic());
		assertEquals(content, received.get(0).getContent());
	}

	@Test
	public void bindAndUnbindChangeTheServersUidList() throws Exception {
		PushManager.getInstance(app).bindUid(new String[] { "13800000000", "13900000000" });
		// the bind is done once the client has its reply too
		await(() -> server.uids(token) != null && server.uids(token).size() == 2 && AuthPrefs.isBound(app), 0);
		PushManager.getInstance(app).unBindUid("13800000000");
		await(() -> server.uids(token).size() == 1, 0);
		assertTrue(server.uids(token).contains("13900000000"));
	}

	@Test
	public void tagsReachTheServer() throws Exception {
		PushManager.getInstance(app).setTag("13800000000", "4G");
		await(() -> server.tags("13800000000").contains("4G"), 0);
		PushManager.getInstance(app).delTag("13800000000", "4G");
		await(() -> server.tags("13800000000").isEmpty(), 0);
	}

	@Test
	public void heartbeatOnTheAlarmAndReconnectAfterATimeoutOrADrop() throws Exception {
		await(() -> server.auths() > authsBefore, 0);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
		// the last packet came 200 s ago: due for a heartbeat, not yet timed out
		PstPrefs.setHeartbeat(app, System.currentTimeMillis() - 200000);
		int heartbeats = server.heartbeats();
		Robolectric.buildService(RPushService.class, alarmIntent).create().startCommand(0, 1);
		await(() -> server.heartbeats() > heartbeats, 0);

		// nothing received for 700 s: the heartbeat times out and the connection is opened again
		int authsBeforeTimeout = server.auths();
		PstPrefs.setHeartbeat(app, System.currentTimeMillis() - 700000);
		Robolectric.buildService(RPushService.class, alarmIntent).create().startCommand(0, 1);
		await(() -> server.auths() > authsBeforeTimeout, 0);

		int authsBeforeDrop = server.auths();
		server.dropClients();
		await(() -> server.auths() > authsBeforeDrop, 3000);
	}

	@Test
	public void bindReplyDecidesTheBindFlag() throws Exception {
		try {
			AuthPrefs.setBindStatus(app, false);
			new DeviceBindTask(app).run();
			assertTrue(AuthPrefs.isBound(app));
			new UnDeviceBindTask(app).run();
			assertFalse("a successful unbind", AuthPrefs.isBound(app));

			server.stop();
			server = startServer("another-app", APP_SECRET);
			new DeviceBindTask(app).run();
			assertFalse("other result code", AuthPrefs.isBound(app));

			AuthPrefs.setBindStatus(app, true);
			server.stop();
			server = startServer(APP_ID, "another-secret");
			new DeviceBindTask(app).run();
			assertFalse("HTTP 401", AuthPrefs.isBound(app));

			AuthPrefs.setBindStatus(app, true);
			server.stop();
			new DeviceBindTask(app).run();
			assertFalse("no server", AuthPrefs.isBound(app));
		} finally {
			server.stop();
			server = startServer(APP_ID, APP_SECRET);
		}
	}
}
