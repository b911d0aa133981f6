package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;
import com.brarodor.sjyyt.R;
import com.velnenia.widget.BladeView;

/**
 * Calling and texting through the second number: the dial pad over the call log, the contacts grouped by
 * pinyin, one contact's page, and the texts (split when long, their sent result, a picked contact). The
 * phone's call log and contacts are a provider that the test fills, as the system's would be.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeNumPhoneTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private static final List<Map<String, Object>> CALLS = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> CONTACTS = new ArrayList<Map<String, Object>>();

	/** The call log and the contacts' phone numbers, rows in the order given. */
	public static class PhoneProvider extends PhoneData {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Map<String, Object> row : CallLog.AUTHORITY.equals(uri.getAuthority()) ? CALLS : CONTACTS) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Before
	public void setUp() {
		CALLS.clear();
		CONTACTS.clear();
		long now = System.currentTimeMillis();
		CALLS.add(row(CallLog.Calls.DATE, now, CallLog.Calls.NUMBER, "13900000001", CallLog.Calls.TYPE, 2,
				CallLog.Calls.CACHED_NAME, "张三", CallLog.Calls._ID, 1));
		CALLS.add(row(CallLog.Calls.DATE, now - 3600000, CallLog.Calls.NUMBER, "1259020913900000001",
				CallLog.Calls.TYPE, 2, CallLog.Calls.CACHED_NAME, "张三", CallLog.Calls._ID, 2));
		CALLS.add(row(CallLog.Calls.DATE, now - 7200000, CallLog.Calls.NUMBER, "13700000002", CallLog.Calls.TYPE, 3,
				CallLog.Calls._ID, 3));
		String[][] contacts = { { "张三", "13900000001" }, { "李四", "137 0000-0002" }, { "王五", "+8613600000003" },
				{ null, "13500000004" } };
		for (String[] contact : contacts) {
			CONTACTS.add(row("display_name", contact[0], "data1", contact[1]));
		}
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		// the tab host, as the suite opens these screens
		Robolectric.buildActivity(SafeNumActivity.class).setup();
		// the phone's SMS service, as far as dividing a text needs it
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == boolean.class ? false : null));
	}

	private static final int[] KEYS = { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
			R.id.num7, R.id.num8, R.id.num9 };

	private SafeNumDialActivity dial() throws Exception {
		SafeNumDialActivity dial = Robolectric.buildActivity(SafeNumDialActivity.class).setup().get();
		final ListView list = (ListView) dial.findViewById(R.id.contactsList);
		LoginTest.await(() -> list.getAdapter() != null);
		return dial;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theDialPadGroupsTheCallLogFiltersByTheDigitsAndCallsWithThePrefix() throws Exception {
		SafeNumDialActivity dial = dial();
		final ListView list = (ListView) dial.findViewById(R.id.contactsList);
		// two numbers from the log, then the contacts not in it (李四 is written another way)
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("张三", text(first, R.id.name));
		assertEquals("called through the second number", View.VISIBLE, first.findViewById(R.id.safenum).getVisibility());
		assertEquals("13700000002", text(list.getAdapter().getView(1, null, list), R.id.name));

		for (char digit : "1360".toCharArray()) {
			dial.findViewById(KEYS[digit - '0']).performClick();
		}
		dial.findViewById(R.id.delete).performClick();
		assertEquals("136", ((EditText) dial.findViewById(R.id.phone)).getText().toString());
		LoginTest.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("王五", text(list.getAdapter().getView(0, null, list), R.id.name));

		shadowOf(app).clearNextStartedActivities();
		dial.findViewById(R.id.dial).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12590209136", call.getDataString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.call_image).performClick();
		assertEquals("tel:12590209+8613600000003", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactsAreGroupedByPinyinWithTheSideIndexAndSearch() throws Exception {
		dial();
		SafeNumAddressBookActivity book = Robolectric.buildActivity(SafeNumAddressBookActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.list_address_book);
		assertEquals(4, list.getAdapter().getCount());
		String[] order = { "13500000004", "李四", "王五", "张三" };
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], text(list.getAdapter().getView(i, null, list), R.id.tv_name_phone_sim));
		}
		assertEquals("#", text(list.getAdapter().getView(0, null, list), R.id.header_text));
		assertEquals("L", text(list.getAdapter().getView(1, null, list), R.id.header_text));

		BladeView blade = (BladeView) book.findViewById(R.id.sidebar);
		float y = blade.getHeight() * (26.5f / 27);
		long t = SystemClock.uptimeMillis();
		blade.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Z jumps to 张三", 3, list.getSelectedItemPosition());

		((EditText) book.findViewById(R.id.search)).setText("li");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, blade.getVisibility());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent single = shadowOf(app).getNextStartedActivity();
		assertEquals("13700000002", single.getStringExtra("phoneNumber"));

		SafeNumSingleActivity page = Robolectric.buildActivity(SafeNumSingleActivity.class, single).setup().get();
		assertEquals("李四", ((TextView) page.findViewById(R.id.singlename)).getText().toString());
		page.findViewById(R.id.ly_call).performClick();
		assertEquals("tel:1259020913700000002", shadowOf(app).getNextStartedActivity().getDataString());
		page.findViewById(R.id.ly_msg).performClick();
		SafeNumMessageActivity text = Robolectric.buildActivity(SafeNumMessageActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("李四", ((EditText) text.findViewById(R.id.et_contact)).getText().toString());
	}

	/** The text of the dialog shown last, "" when it has none. */
	private static String dialogText() {
		View text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog);
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	@Test
	public void aLongTextIsSplitAndSentThroughTheSecondNumberWithItsResult() throws Exception {
		SafeNumMessageActivity screen = Robolectric.buildActivity(SafeNumMessageActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_contact)).setText("13900000001");
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			body.append("安心小号保护您的隐私。");
		}
		((EditText) screen.findViewById(R.id.et_message)).setText(body);
		screen.findViewById(R.id.bt_send).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("1065820913900000001", sent.getDestinationAddress());
		assertNotEquals("sent in parts", body.toString(), sent.getText());
		assertTrue(body.toString().endsWith(sent.getText()));

		sent.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		LoginTest.await(() -> "短信发送失败！是否重新发送！".equals(dialogText()));
		sms.clearLastSentTextMessageParams();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_failed_confirm).performClick();
		sms.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
		LoginTest.await(() -> dialogText().startsWith("短信发送成功！"));
		assertEquals("", ((EditText) screen.findViewById(R.id.et_message)).getText().toString());

		// back with a text written asks first
		((EditText) screen.findViewById(R.id.et_message)).setText("草稿");
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("是否确定取消编辑短信", dialogText());
		assertFalse(screen.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_back_confirm).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPickedContactIsTextedAtItsNumber() throws Exception {
		dial();
		ActivityController<SafeNumMessageActivity> tab = Robolectric.buildActivity(SafeNumMessageActivity.class).setup();
		SafeNumMessageActivity screen = tab.get();
		screen.findViewById(R.id.iv_contact).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		SafeNumAddressBookActivity book = Robolectric.buildActivity(SafeNumAddressBookActivity.class, pick).setup().get();
		ListView list = (ListView) book.findViewById(R.id.list_address_book);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertTrue(book.isFinishing());
		shadowOf(screen).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		assertEquals("王五", ((EditText) screen.findViewById(R.id.et_contact)).getText().toString());
		((EditText) screen.findViewById(R.id.et_message)).setText("晚上见");
		screen.findViewById(R.id.bt_send).performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1065820913600000003", sent.getDestinationAddress());
		assertEquals("晚上见", sent.getText());
		// another tab is chosen before the result comes
		tab.pause();
		sent.getSentIntent().send(app, Activity.RESULT_OK, null);
		LoginTest.await(() -> dialogText().startsWith("短信发送成功！"));
	}
}
