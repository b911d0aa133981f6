package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.brarodor.sjyyt.R;
import com.velnenia.enterance.NewMainActivity;

import portal.PortalServer;

/**
 * Halls near me: the location the phone reports goes to QueryHall.do, and the halls come back nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class HallsTest {

	@Test
	public void hallsNearTheReportedLocationAreListedNearestFirst() throws Exception {
		PortalServer portal = new PortalServer();
		portal.start(17080);
		try {
			BDLocation here = new BDLocation();
			here.setLatitude(41.8056);
			here.setLongitude(123.4318);
			LocationClient.setDeviceLocation(here);
			// the side menu's nearby-halls row
			NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
			main.findViewById(R.id.item_nearby).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(VelneNiaActivity.class.getName(), opened.getComponent().getClassName());
			VelneNiaActivity halls = Robolectric.buildActivity(VelneNiaActivity.class, opened).setup().get();
			final ListView list = (ListView) halls.findViewById(R.id.list_yyt);
			LoginTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			android.view.View first = list.getAdapter().getView(0, null, list);
			assertEquals("北站营业厅", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
			assertEquals("沈河区北站路61号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
		} finally {
			LocationClient.setDeviceLocation(null);
			portal.stop();
		}
	}
}
