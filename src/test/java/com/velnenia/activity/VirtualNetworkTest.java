package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;
import com.velnenia.utils.VirtualConfirmDialog;

import portal.PortalServer;

/**
 * The virtual network screens against stubs/portal: joining a best friend's network with a fee plan and
 * leaving it, and a group member's number search with the invite.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualNetworkTest {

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

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void toast(String text) throws Exception {
		LoginTest.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next screen the app started, of the given class. */
	static Intent next(Class<?> screen) throws Exception {
		LoginTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aBestFriendsNetworkIsJoinedWithTheChosenFeeAndLeft() throws Exception {
		FamilyNetworkTest.login("13800000001", "111111");
		PhoneData.calls.add(new String[] { "13957100001", "欧阳小明同学" });
		Intent intent = new Intent(app, VirtualActivity.class).putExtra("code", "").putExtra("serialid", "");
		VirtualActivity friends = Robolectric.buildActivity(VirtualActivity.class, intent).setup().get();
		LoginTest.await(() -> friends.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals("13957100001", text(friends, R.id.tv_number1));
		assertEquals("欧阳小明...", text(friends, R.id.tv_virtualname1));
		assertEquals("联系人", text(friends, R.id.tv_virtualname2));
		assertEquals(View.GONE, friends.findViewById(R.id.rl_best_friend3).getVisibility());

		// a friend outside any network, and a number of the wrong length
		friends.findViewById(R.id.rl_best_friend2).performClick();
		toast("该号码未加入虚拟网");
		EditText number = (EditText) friends.findViewById(R.id.et_number);
		number.setText("1395710000");
		friends.findViewById(R.id.friend_add_bt).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

		friends.findViewById(R.id.rl_best_friend1).performClick();
		assertEquals("13957100001", next(VirtualBanliActivity.class).getStringExtra("vpmn_phone"));

		// a contact with two numbers: the chooser fills the one picked
		PhoneData.contacts.add(new String[] { "7", "小明", "0571-8888 0000" });
		PhoneData.contacts.add(new String[] { "7", "小明", "+86 139 5710 0001" });
		friends.findViewById(R.id.friend_address_add).performClick();
		shadowOf(friends).receiveResult(shadowOf(friends).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		shadowOf(app).clearNextStartedActivities();
		LinearLayout numbers = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_parent);
		assertEquals(2, numbers.getChildCount());
		numbers.getChildAt(1).findViewById(R.id.item).performClick();
		assertEquals("13957100001", number.getText().toString());
		friends.findViewById(R.id.friend_add_bt).performClick();

		VirtualBanliActivity plans = Robolectric.buildActivity(VirtualBanliActivity.class, next(VirtualBanliActivity.class)).setup().get();
		assertEquals("西湖商会虚拟网", text(plans, R.id.tv_content));
		assertEquals("5元/月 网内通话免费", text(plans, R.id.tv_zifei));
		GridView grid = (GridView) plans.findViewById(R.id.choose_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals("10元/月 网内免费 另含100分钟", text(plans, R.id.tv_zifei));
		plans.findViewById(R.id.btn_banli_do).performClick();

		Intent joined = next(VirtualDetailActivity.class);
		toast("办理成功");
		VirtualDetailActivity detail = Robolectric.buildActivity(VirtualDetailActivity.class, joined).setup().get();
		assertEquals("西湖商会虚拟网", text(detail, R.id.virtual_name));
		assertEquals("6002", text(detail, R.id.short_num));
		detail.findViewById(R.id.btn_vir_exit_net).performClick();
		toast("退网成功！");
		assertTrue(detail.isFinishing());

		// left: a second leave is refused
		VirtualDetailActivity again = Robolectric.buildActivity(VirtualDetailActivity.class, joined).setup().get();
		again.findViewById(R.id.btn_vir_exit_net).performClick();
		toast("您未加入虚拟网");
	}

	/** Waits for a confirm dialog other than the given one. */
	static Dialog confirmDialog(Dialog before) throws Exception {
		LoginTest.await(() -> ShadowDialog.getLatestDialog() instanceof VirtualConfirmDialog
				&& ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The personal group screen as the business list opens it for a member of 港湾集团虚拟网. */
	static VirtualNewActivity openGroup() throws Exception {
		FamilyNetworkTest.login("13800000002", "222222");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualNewActivity.class)
				.putExtra("short_no", "6101").putExtra("Vpmn_id", "V5741").putExtra("vpmn_name", "港湾集团虚拟网")
				.putExtra("billid", "13800000002").putExtra("rent_time", "2025-06-18").putExtra("fee", "3元/月 网内通话免费")
				.putExtra("city_no", "574").putExtra("is_white", "true").putExtra("validcount", "2")
				.putExtra("flag", "0").putExtra("code", "").putExtra("serialid", "");
		return Robolectric.buildActivity(VirtualNewActivity.class, intent).setup().get();
	}

	@Test
	public void aGroupMemberSearchesANumberAndInvitesIt() throws Exception {
		VirtualNewActivity group = openGroup();
		assertEquals("港湾集团虚拟网", text(group, R.id.virtual_name));
		assertEquals("6101", text(group, R.id.short_num));
		EditText number = (EditText) group.findViewById(R.id.et_number);

		number.setText("13912345678");
		group.findViewById(R.id.friend_search_bt).performClick();
		toast("请输入正确的浙江移动号码");

		// a number of the same city outside any network: the invite, with the invites left today
		number.setText("13957400001");
		group.findViewById(R.id.friend_search_bt).performClick();
		Dialog dialog = confirmDialog(null);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_yaoqing).getVisibility());
		assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_title2)).getText().toString());
		dialog.findViewById(R.id.btn_right).performClick();
		toast("13957400001已加入港湾集团虚拟网，短号6103");

		// searched again it is in the group, with its short number
		number.setText("13957400001");
		group.findViewById(R.id.friend_search_bt).performClick();
		Dialog member = confirmDialog(dialog);
		assertEquals("6103", ((TextView) member.findViewById(R.id.tv_desc)).getText().toString());
		member.findViewById(R.id.btn_queren).performClick();
		assertTrue(!member.isShowing());
	}
}
