package com.velnenia.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.velnenia.sms.SmsContent;
import com.velnenia.sms.SmsInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信内容变化监听者
 */
public class SmsReceiver extends ContentObserver {
	/**
	 * Id of the last message already handled, so repeated onChange calls for the same newest SMS
	 * fire the callback only once.
	 */
	private String PreSMSID = "";
	private Activity activity = null;
	private SmsInfo info;
	private SmsReceiverCallback callback;

	public interface SmsReceiverCallback {
		void onSmsReceive(String pwd);
	}

	public SmsReceiver(Handler handler, Activity mactivity,
			SmsReceiverCallback callback) {
		super(handler);
		activity = mactivity;
		this.callback = callback;
	}

	@Override
	public void onChange(boolean selfChange) {
		try {
			Uri smsUri = Uri.parse("content://sms/inbox");

			System.out.println("SmsReceiver.onChange()" + selfChange);
			SmsContent sms = new SmsContent(activity, smsUri);
			info = sms.getSmsInfo();
			String sendNum = info.getPhoneNumber();
			System.out.println("SmsReceiver.onChange();sendNum" + sendNum
					+ ";" + info.getSmsbody());

			if (info != null && !PreSMSID.equals(info.getId())) {
				PreSMSID = info.getId();
				// Only messages from this exact sender are matched; group 1 of the pattern is the
				// code passed to the callback.
				if ("10086".equals(sendNum)) {
					Pattern pattern = Pattern
							.compile("\\尊敬的客户:您申请的手机验证码是: (.+), 请于5分钟内输入验证码登录,请注意保密,谢谢!");
					Matcher m = pattern.matcher(info.getSmsbody());
					if (m.find()) {
						String pwd = m.group(1);
						if (callback != null) {
							callback.onSmsReceive(pwd);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onChange(selfChange);
	}

}
