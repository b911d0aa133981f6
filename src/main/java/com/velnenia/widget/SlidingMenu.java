package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.chinamobile.flow.iface.ResultCallBack;

/**
 * 侧滑菜单。最后一个子View是菜单，盖在其余内容之上，打开时从左侧滑入。
 * 打开、关闭都通过回调 type 2 告知调用方（true 打开，false 关闭），由调用方显示或隐藏菜单。
 * 菜单打开时向左拖动菜单超过其宽度的三分之一即关闭，不足则弹回。
 */
public class SlidingMenu extends FrameLayout {

	private static final int ANIM_DURATION = 250;

	private ResultCallBack callBack;
	private boolean isOpen = false;
	private int touchSlop;
	private float downX;
	private boolean dragging = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallBack(ResultCallBack callBack) {
		this.callBack = callBack;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		View menu = getChildAt(getChildCount() - 1);
		if (isOpen) {
			isOpen = false;
			report();
			if (menu != null) {
				menu.setTranslationX(0);
			}
		} else {
			isOpen = true;
			report();
			if (menu != null) {
				menu.setTranslationX(-getWidth());
				menu.animate().translationX(0).setDuration(ANIM_DURATION);
			}
		}
	}

	private void report() {
		if (callBack != null) {
			callBack.callBackResult(2, isOpen);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isOpen) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 只有向左的横向拖动才由菜单接管
			if (downX - ev.getX() > touchSlop) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View menu = getChildAt(getChildCount() - 1);
		if (!isOpen || menu == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			menu.setTranslationX(Math.min(0, ev.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (-menu.getTranslationX() > menu.getWidth() / 3) {
				toggle();
			} else {
				menu.animate().translationX(0).setDuration(ANIM_DURATION);
			}
			break;
		}
		return true;
	}
}
