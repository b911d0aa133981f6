package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;

import com.brarodor.sjyyt.R;
import com.velnenia.activity.AddressBookActivity;

/**
 * 分享框：短信分享，或交给系统分享(微信、微博等已装应用)。点击先通知监听(可为 null)，再关闭。
 */
public class AllShareDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private AllShareListener shareListener;
	private String content;
	private String title;
	private String url;
	private String num;

	public AllShareDialog(Context context, int theme,
			AllShareListener shareListener, String num, String content,
			String title, String code) {
		this(context, theme, shareListener, num, content, title, null, null);
	}

	public AllShareDialog(Context context, int theme,
			AllShareListener shareListener, String num, String content,
			String title, String url, String iconUrl) {
		super(context, theme);
		this.context = context;
		this.shareListener = shareListener;
		this.content = content;
		this.title = title;
		this.url = url;
		this.num = num;
	}

	protected int getLayout() {
		return R.layout.all_share_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		findViewById(R.id.share_sms).setOnClickListener(this);
		findViewById(R.id.share_more).setOnClickListener(this);
		findViewById(R.id.iv_back_other).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (shareListener != null) {
			shareListener.onClick(v, v.getId() == R.id.iv_back_other);
		}
		// 有链接时附在内容之后
		String text = url == null || url.length() == 0 ? content : content + " " + url;
		if (v.getId() == R.id.share_sms) {
			shareBySms(text);
		} else if (v.getId() == R.id.share_more) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent.createChooser(intent, "分享到"));
		}
		dismiss();
	}

	/**
	 * 短信分享框：号码可手输或从通讯录选(AddressBookActivity 填入 ShareDialog.phoneNumEt)，发送时长短信自动拆分
	 */
	private void shareBySms(final String text) {
		final ShareDialog[] dialog = new ShareDialog[1];
		dialog[0] = new ShareDialog(context, R.style.update_dialog, new ShareDialog.ShareListener() {
			@Override
			public void onClick(View v, String phoneNum) {
				if (v.getId() == R.id.phone_address) {
					context.startActivity(new Intent(context, AddressBookActivity.class));
				} else if (v.getId() == R.id.btn_share) {
					if (phoneNum.trim().length() == 0) {
						Utils.showToast(context, "请输入手机号码");
						return;
					}
					SmsManager sms = SmsManager.getDefault();
					for (String part : text.length() < 70 ? java.util.Collections.singletonList(text) : sms.divideMessage(text)) {
						sms.sendTextMessage(phoneNum.trim(), null, part, null, null);
					}
					Utils.showToast(context, "分享成功");
					dialog[0].dismiss();
				} else {
					dialog[0].dismiss();
				}
			}
		}, num, text);
		dialog[0].show();
	}

	public interface AllShareListener {
		void onClick(View view, boolean isclose);
	}
}
