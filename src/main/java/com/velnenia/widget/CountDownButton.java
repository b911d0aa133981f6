package com.velnenia.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：startTicker后60秒内每秒显示剩余秒数并通知onTick，结束时通知onFinish
 */
public class CountDownButton extends Button {

	private static final long TOTAL_TIME = 60 * 1000;
	private OnCountDownListener listener;

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		this.listener = listener;
	}

	public void startTicker() {
		new CountDownTimer(TOTAL_TIME, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText((millisUntilFinished + 999) / 1000 + "秒");
				if (listener != null) {
					listener.onTick();
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		}.start();
	}

	public interface OnCountDownListener {
		void onTick();

		void onFinish();
	}
}
