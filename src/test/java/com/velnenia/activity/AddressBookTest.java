package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarodor.sjyyt.R;
import com.velnenia.utils.ShareDialog;

import portal.PortalServer;

/**
 * The two address books: the phone's contacts for the share dialog, and the recent calls whose numbers a
 * virtual network member invites, against stubs/portal.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		PhoneData.install();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	@Test
	public void aPickedContactFillsTheShareDialogsNumberAndNoContactsSaySo() {
		AddressBookActivity empty = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.ly_no_list).getVisibility());

		new ShareDialog(empty, R.style.update_dialog, null, "13800000001", "分享给好友").show();
		PhoneData.contacts.add(new String[] { "1", "张三", "138-0000-0009" });
		PhoneData.contacts.add(new String[] { "2", "李四", "+86 139 5710 0003" });
		AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.list_address_book);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("13957100003", ShareDialog.phoneNumEt.getText().toString());
		assertTrue(book.isFinishing());
	}

	@Test
	public void recentCallsOfTheSameCityOutsideANetworkAreInvitedUntilTheDaysLimit() throws Exception {
		PhoneData.calls.add(new String[] { "13957400001", "赵六" });
		PhoneData.calls.add(new String[] { "13957400002", "钱七" });
		PhoneData.calls.add(new String[] { "+86 139 5710 0001", null });
		PhoneData.calls.add(new String[] { "057488880000", "营业厅" });
		PhoneData.calls.add(new String[] { "13800000002", "本机" });
		PhoneData.calls.add(new String[] { "13957400003", "孙八" });
		PhoneData.calls.add(new String[] { "13957400001", "赵六" });
		VirtualNewActivity group = VirtualNetworkTest.openGroup();
		group.findViewById(R.id.call_friend_search).performClick();
		Intent intent = VirtualNetworkTest.next(AddressBookNewActivity2.class);
		final AddressBookNewActivity2 calls = Robolectric.buildActivity(AddressBookNewActivity2.class, intent).setup().get();
		final ListView list = (ListView) calls.findViewById(R.id.lv_address_book);
		final TextView alert = (TextView) calls.findViewById(R.id.tv_alert);
		LoginTest.await(() -> list.getAdapter() != null && alert.getText().length() > 0);
		assertEquals("您每日可邀请2位宁波仍未加入虚拟网的好友加入港湾集团虚拟网！", alert.getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("赵六", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText());
		assertEquals("孙八", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText());

		for (int i = 0; i < 2; i++) {
			list.getAdapter().getView(i, null, list).findViewById(R.id.tv_invite).performClick();
			VirtualNetworkTest.confirmDialog(null).findViewById(R.id.btn_right).performClick();
			VirtualNetworkTest.toast((i == 0 ? "13957400001已加入港湾集团虚拟网，短号6103" : "13957400003已加入港湾集团虚拟网，短号6104"));
		}
		assertEquals("您今日邀请的好友数已达到限额，明天可继续邀请！", alert.getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.ly_invite).getVisibility());
	}
}
