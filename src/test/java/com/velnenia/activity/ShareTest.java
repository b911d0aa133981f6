package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;
import com.brarodor.sjyyt.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.velnenia.utils.ShareDialog;

/**
 * Sharing (the share screen, a web page's share, the share-by-SMS dialog, the WeChat callback) and the debug
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theAppIsSharedBySmsToANumberFromTheAddressBookOrTyped() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		share.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_address).performClick();
		assertEquals(AddressBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		ShareDialog.phoneNumEt.setText("13800000003");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
		assertEquals("13800000003", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("我在用"));
	}

	@Test
	public void aWebPageSharesItsLinkAndTheWeChatCallbackShowsTheResult() {
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
		WebviewActivity.getShareParams(screen, "流量专区", "流量半价", "http://portal.example/flow", "");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_more).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("流量半价 http://portal.example/flow", send.getStringExtra(Intent.EXTRA_TEXT));

		Intent callback = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", 2)
				.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
	}

	@Test
	public void theDebugScreensOpen() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.btn_test).performClick();
		Intent next = shadowOf(feedback).getNextStartedActivity();
		TestActivity test = Robolectric.buildActivity(TestActivity.class, next).setup().get();
		((EditText) test.findViewById(R.id.set_time1)).setText("0");
		((EditText) test.findViewById(R.id.set_time2)).setText("75");
		((EditText) test.findViewById(R.id.set_time3)).setText("0");
		test.findViewById(R.id.reset).performClick();
		assertEquals("01:15:00", ((TextView) test.findViewById(R.id.time1)).getText().toString());
		((EditText) test.findViewById(R.id.set_time3)).setText("");
		test.findViewById(R.id.reset).performClick();
		assertEquals("an empty field keeps the time", "01:15:00", ((TextView) test.findViewById(R.id.time1)).getText().toString());

		SeachMainActivity search = Robolectric.buildActivity(SeachMainActivity.class).setup().get();
		assertEquals(1, ((LinearLayout) search.findViewById(R.id.star_linear)).getChildCount());
	}
}
