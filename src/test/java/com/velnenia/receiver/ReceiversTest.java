package com.velnenia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velnenia.base.ApplicationEx;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;

import java.io.File;
import java.util.List;

/**
 * The broadcast receivers the manifest registers: boot clears the day's temporary flow rows, the storage card's
 * mount and eject set and clear the app's card folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootClearsTheTemporaryFlowRows() {
		DbOperator db = DbFactory.NewDbOperator(app);
		db.updateLocalFlow(true, 10001, "20261217", "微信", "com.tencent.mm", 0, 300, 200);
		db.close();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("BUSINESSSHALL_122.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor rows = sql.rawQuery("select totalFlow from tab_local_flow where recordType=1", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(0, rows.getLong(0));
		rows.close();
		sql.close();
	}

	@Test
	public void mountingTheCardSetsTheAppFolderAndEjectingClearsIt() {
		Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, card);
		// the receiver the manifest registers for the card's broadcasts
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(mounted);
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(app, mounted);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "cmcc").getAbsolutePath(), ApplicationEx.appSdCardPath);
		receivers.get(0).onReceive(app, new Intent(Intent.ACTION_MEDIA_EJECT, card));
		assertNull(ApplicationEx.appSdCardPath);
	}
}
