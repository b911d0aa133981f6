package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SIM contacts: import from and export to the SIM's ADN provider (content://icc/adn) through DbOperator.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCardTest {

	/** The phone's SIM address book, as the telephony provider offers it: name and number, whatever is asked. */
	public static class SimProvider extends ContentProvider {
		final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "name", "number", "emails", "_id" });
			for (int i = 0; i < rows.size(); i++) {
				cursor.addRow(new Object[] { rows.get(i)[0], rows.get(i)[1], null, i });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(new String[] { values.getAsString("tag"), values.getAsString("number") });
			return Uri.withAppendedPath(uri, String.valueOf(rows.size() - 1));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	private String hint() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sim_hint)).getText().toString();
	}

	@Test
	public void contactsAreImportedFromTheSimAndExportedToIt() throws Exception {
		SimProvider sim = Robolectric.setupContentProvider(SimProvider.class, "icc");
		sim.rows.add(new String[] { "张三", "13800000003" });
		sim.rows.add(new String[] { "李四", "13800000004" });
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SimCardActivity screen = Robolectric.buildActivity(SimCardActivity.class).setup().get();
		screen.findViewById(R.id.import_sim).performClick();
		assertEquals("请检查是否已插入SIM卡", ShadowToast.getTextOfLatestToast());

		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		screen.findViewById(R.id.import_sim).performClick();
		LoginTest.await(() -> ShadowDialog.getLatestDialog() != null && hint().equals("您已成功导出SIM卡2个号码"));
		assertEquals("2", ((TextView) screen.findViewById(R.id.sum)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sim_baked).getVisibility());

		// a new, empty SIM gets the saved numbers
		sim.rows.clear();
		screen.findViewById(R.id.export_sim).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
		LoginTest.await(() -> hint().startsWith("您已成功导入SIM卡2个号码"));
		assertEquals("李四", sim.rows.get(1)[0]);
		assertEquals("13800000004", sim.rows.get(1)[1]);

		// importing again asks before the saved numbers are replaced
		screen.findViewById(R.id.import_sim).performClick();
		assertEquals("存在历史记录，是否覆盖？", hint());
	}
}
