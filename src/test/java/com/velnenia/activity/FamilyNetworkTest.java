package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;

import portal.PortalServer;

/**
 * The family network screen against stubs/portal: creating a family, the owner's changes, a member quitting,
 * and the limits.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyNetworkTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private FamilyNetworkActivity screen;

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

	static void login(String num, String password) throws Exception {
		LoginTest.logIn(num, password);
	}

	/** Opens the screen as a business entry does (code, serialid) and waits for the query's panel. */
	private FamilyNetworkActivity open() throws Exception {
		Intent intent = new Intent(app, FamilyNetworkActivity.class).putExtra("code", "F01").putExtra("serialid", "1");
		final FamilyNetworkActivity opened = Robolectric.buildActivity(FamilyNetworkActivity.class, intent).setup().get();
		LoginTest.await(() -> opened.familyItems != null);
		return screen = opened;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void toast(String text) throws Exception {
		LoginTest.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** In the create panel: types the number and adds it after the portal's check. */
	private void addToNew(String number) throws Exception {
		final int before = screen.familyItems.size();
		FamilyNetworkActivity.phoneInput.setText(number);
		screen.findViewById(R.id.banli_page_add_mem).performClick();
		LoginTest.await(() -> screen.familyItems.size() == before + 1);
	}

	private void confirm() {
		screen.confirmView.findViewById(R.id.btn_ersure_now).performClick();
	}

	private void create(String... numbers) throws Exception {
		for (String number : numbers) {
			addToNew(number);
		}
		screen.findViewById(R.id.btn_zuwang_1).performClick();
		confirm();
		LoginTest.await(() -> screen.parentView.getVisibility() == View.VISIBLE);
	}

	@Test
	public void ownerCreatesAFamilyFromTypedAndPickedNumbersThenAddsAMember() throws Exception {
		login("13800000001", "111111");
		open();
		assertEquals(View.VISIBLE, screen.zuwangView.getVisibility());
		addToNew("13900000011");

		// a contact picked from the address book fills the number and gives the member its name
		PhoneData.contacts.add(new String[] { "1", "李四", "+86 139 0000 0012" });
		screen.findViewById(R.id.line_telephone).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals("0", pick.getStringExtra("type"));
		AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, pick).setup().get();
		ListView contacts = (ListView) book.findViewById(R.id.list_address_book);
		contacts.performItemClick(row(contacts, 0), 0, 0);
		assertTrue(book.isFinishing());
		assertEquals("13900000012", FamilyNetworkActivity.phoneInput.getText().toString());
		screen.findViewById(R.id.banli_page_add_mem).performClick();
		LoginTest.await(() -> screen.familyItems.size() == 2);
		assertEquals("李四", text(row(screen.relationList, 1), R.id.name));

		screen.findViewById(R.id.btn_zuwang_1).performClick();
		confirm();
		LoginTest.await(() -> screen.parentView.getVisibility() == View.VISIBLE);
		assertEquals(3, screen.parentList.getAdapter().getCount());
		assertEquals("662", text(row(screen.parentList, 1), R.id.short_num));
		assertEquals("李四", text(row(screen.parentList, 2), R.id.name));

		// the owner adds a member: the portal gives it the next free short number
		FamilyNetworkActivity.memberInput.setText("13900000013");
		screen.findViewById(R.id.banli_page_add_mem_1).performClick();
		LoginTest.await(() -> screen.parentList.getAdapter().getCount() == 4);
		assertEquals("664", text(row(screen.parentList, 3), R.id.short_num));
		assertTrue(((TextView) screen.findViewById(R.id.tv_title_num_mumber)).getText().toString().contains("已有4人"));

		// the portal keeps the family, and the names stay on the phone
		open();
		assertEquals(View.VISIBLE, screen.parentView.getVisibility());
		assertEquals(4, screen.parentList.getAdapter().getCount());
		assertEquals("李四", text(row(screen.parentList, 2), R.id.name));
	}

	@Test
	public void ownerChangesAShortNumberDeletesAMemberUpgradesAndDismantles() throws Exception {
		login("13800000001", "111111");
		open();
		create("13900000011", "13900000012", "13900000013");

		// the short number grid offers the pool less the numbers in use
		row(screen.parentList, 1).findViewById(R.id.family_editor).performClick();
		assertEquals(View.VISIBLE, screen.addView.getVisibility());
		screen.findViewById(R.id.view_edit_num).performClick();
		GridView grid = (GridView) screen.shortNumView.findViewById(R.id.grid_shortnum);
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("665", grid.getAdapter().getItem(0));
		assertEquals("680", grid.getAdapter().getItem(5));
		grid.performItemClick(null, 5, 5);
		assertEquals("680", screen.numberInput.getText().toString());
		screen.findViewById(R.id.btn_save).performClick();
		LoginTest.await(() -> "680".equals(screen.familyItems.get(1).getShortnum()));
		assertEquals(View.VISIBLE, screen.parentView.getVisibility());

		// a short number in use is refused before any request
		row(screen.parentList, 2).findViewById(R.id.family_editor).performClick();
		screen.numberInput.setText("680");
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("家庭亲情网短号已被占用,请重新输入", ShadowToast.getTextOfLatestToast());

		// back leaves the editor for the list, and the screen stays
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		assertEquals(View.VISIBLE, screen.parentView.getVisibility());
		row(screen.parentList, 2).findViewById(R.id.family_editor).performClick();

		screen.findViewById(R.id.btn_delete).performClick();
		confirm();
		LoginTest.await(() -> screen.familyItems.size() == 3);
		assertEquals("13900000013", screen.familyItems.get(2).getPhonenum());

		screen.findViewById(R.id.btn_back_biangeng).performClick();
		assertEquals(View.VISIBLE, screen.changeView.getVisibility());
		screen.upgradeButton1.performClick();
		LoginTest.await(() -> "已升级".equals(screen.upgradeButton1.getText().toString()));
		assertEquals("升级", screen.upgradeButton2.getText().toString());

		screen.findViewById(R.id.btn_tui_cai).performClick();
		confirm();
		LoginTest.await(() -> screen.zuwangView.getVisibility() == View.VISIBLE);
		open();
		assertEquals(View.VISIBLE, screen.zuwangView.getVisibility());
		assertEquals(0, screen.familyItems.size());
	}

	@Test
	public void aMemberSeesItsShortNumberAndQuits() throws Exception {
		login("13800000002", "222222");
		open();
		assertEquals(View.VISIBLE, screen.memberView.getVisibility());
		assertEquals("662", ((TextView) screen.findViewById(R.id.tv_num_2)).getText().toString());
		assertEquals(3, screen.memberList.getAdapter().getCount());
		View own = row(screen.memberList, 1);
		assertEquals(View.VISIBLE, own.findViewById(R.id.family_zuwang_delete).getVisibility());
		own.findViewById(R.id.family_zuwang_delete).performClick();
		assertEquals("确定退出家庭亲情网吗？", text(screen.confirmView, R.id.ersure_tv_stands));
		confirm();
		toast("退网成功");
		open();
		assertEquals(View.VISIBLE, screen.zuwangView.getVisibility());
	}

	@Test
	public void numbersThatCantJoinAreRefusedAndAFullFamilyTakesNoMore() throws Exception {
		login("13800000001", "111111");
		open();
		FamilyNetworkActivity.phoneInput.setText("13800000001");
		screen.findViewById(R.id.banli_page_add_mem).performClick();
		assertEquals("不能添加自己为成员", ShadowToast.getTextOfLatestToast());
		FamilyNetworkActivity.phoneInput.setText("13922223333");
		screen.findViewById(R.id.banli_page_add_mem).performClick();
		toast("该号码已加入亲情网");
		assertEquals(0, screen.familyItems.size());

		// 18 members fill the short number pool: the screen counts the owner and refuses a 19th
		for (int i = 10; i < 28; i++) {
			addToNew("139000000" + i);
		}
		assertTrue(((TextView) screen.findViewById(R.id.tv_title_info2)).getText().toString().contains("已有19人"));
		FamilyNetworkActivity.phoneInput.setText("13900000099");
		screen.findViewById(R.id.banli_page_add_mem).performClick();
		assertEquals("成员数不得多于18人", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_zuwang_1).performClick();
		confirm();
		LoginTest.await(() -> screen.parentView.getVisibility() == View.VISIBLE);
		assertEquals("689", screen.familyItems.get(18).getShortnum());
		FamilyNetworkActivity.memberInput.setText("13900000099");
		screen.findViewById(R.id.banli_page_add_mem_1).performClick();
		assertEquals("亲情网人数不得多于19人", ShadowToast.getTextOfLatestToast());
		assertEquals(19, screen.familyItems.size());
	}

	@Test
	public void aRequestSentWithAnExpiredSessionIsSignedAgainAfterTheSilentLogin() throws Exception {
		// logged in on the login screen, which keeps the password for the silent login
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("111111");
		login.findViewById(R.id.btn_dologin).performClick();
		LoginTest.await(login::isFinishing);
		open();
		portal.expireSessions();
		addToNew("13900000011");
		assertEquals("13900000011", screen.familyItems.get(0).getPhonenum());
	}
}
