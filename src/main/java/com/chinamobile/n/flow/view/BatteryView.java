/*
 * Draws a horizontal battery whose fill shows flow usage as a percentage. A ruler in tenths sits
 * above it, and a month timeline below it marks the first day, the last day and an animated marker
 * for today. initVariable computes the sizes once from the screen metrics, then onDraw lays
 * everything out relative to the outer battery rectangle. setProgress sets the fill, and dayStart
 * runs a background thread that slides the today marker into place over about two seconds. Both
 * redraw through postInvalidate, so they can be called off the UI thread.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

public class BatteryView extends View {
	private Context context;

	// 两边留白
	private float bothSideBlank = 0;
	// 电池头宽度
	private float batteryHeadWidth = 0;

	/**
	 * This is the body width between the head and the right margin, recomputed on every draw from
	 * the view's current width.
	 */
	private float batteryWidth;
	private float batteryHeight = 0;

	private float batteryPadding = 0;
	private Paint paintOuter;
	private Paint paintInnerTop;
	private Paint paintInnerBg;
	private Paint paintDays;
	private Paint paintDaysLine;
	private Paint paintRulerTop;
	/**
	 * The corner radii are set in onDraw: the outer one is 10% of batteryHeight, and the inner one
	 * is that minus batteryPadding, so the fill follows the frame's curve.
	 */
	private float roundOuter;
	private float roundInner;

	private float mWidth;
	private float mHeight;

	// 流量总进度
	private float mTotalProgress = 100;
	// 当前流量进度
	private float mProgress;

	// 日期动画总进度
	private float mDayTotalProgress = 0;
	// 日期动画当前进度
	private float mDayProgress;

	// "天"所使用的字体大小
	private float dayFontSize = 0;
	// 字与分割线之间的距离
	private float dayFontPadding = 0;

	String flowMax = "";
	String flowMin = "";

	// 构造函数
	public BatteryView(Context mcontext) {
		super(mcontext);
		context = mcontext;
		initVariable();
	}

	// 构造函数
	public BatteryView(Context mcontext, AttributeSet attrs) {
		super(mcontext, attrs);
		context = mcontext;
		initVariable();
	}

	// 初始化所有的变量
	private void initVariable() {
		// The context must be an Activity, because the cast throws ClassCastException otherwise;
		// both constructors depend on this.
		DisplayMetrics dmm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dmm);
		float density = dmm.density;
		float width = dmm.widthPixels;
		float heightPixels = dmm.heightPixels;

		// Every size is a fixed fraction of the screen. It is scaled by 0.83 at density 2.5, and
		// on screens under 1280 pixels high by 0.83 at density 2.0 or 0.66 at density 1.5; other
		// cases keep full size. The int division runs before the scaling: a 1080-pixel width gives
		// 1080 / 21 = 51, then 51 * 0.83 = 42.33 for bothSideBlank.
		if (2.5 == density) {
			mHeight = dmm.heightPixels * 0.83f;
			batteryHeight = (dmm.heightPixels / 8) * 0.83f;
			bothSideBlank = (dmm.widthPixels / 21) * 0.83f;
			batteryHeadWidth = (dmm.widthPixels / 27) * 0.83f;
			batteryPadding = (dmm.widthPixels / 98) * 0.83f;
			dayFontSize = (dmm.widthPixels / 27) * 0.83f;
			dayFontPadding = (dmm.widthPixels / 30) * 0.83f;
		} else {
			mHeight = dmm.heightPixels;
			batteryHeight = (dmm.heightPixels / 8);
			bothSideBlank = (dmm.widthPixels / 21);
			batteryHeadWidth = (dmm.widthPixels / 27);
			batteryPadding = (dmm.widthPixels / 98);
			dayFontSize = (dmm.widthPixels / 27);
			dayFontPadding = (dmm.widthPixels / 30);
			if (heightPixels < 1280) {
				if (density == 2.0f) {
					mHeight = dmm.heightPixels * 0.83f;
					batteryHeight = (dmm.heightPixels / 8) * 0.83f;
					bothSideBlank = (dmm.widthPixels / 21) * 0.83f;
					batteryHeadWidth = (dmm.widthPixels / 27) * 0.83f;
					batteryPadding = (dmm.widthPixels / 98) * 0.83f;
					dayFontSize = (dmm.widthPixels / 27) * 0.83f;
					dayFontPadding = (dmm.widthPixels / 30) * 0.83f;
				} else if (density == 1.5) {
					mHeight = dmm.heightPixels * 0.66f;
					batteryHeight = (dmm.heightPixels / 8) * 0.66f;
					bothSideBlank = (dmm.widthPixels / 21) * 0.66f;
					batteryHeadWidth = (dmm.widthPixels / 27) * 0.66f;
					batteryPadding = (dmm.widthPixels / 98) * 0.66f;
					dayFontSize = (dmm.widthPixels / 27) * 0.66f;
					dayFontPadding = (dmm.widthPixels / 30) * 0.66f;
				}
			}
		}
		// The frame paint strokes 4-pixel lines without antialiasing and is shared by the body
		// outline and the head.
		paintOuter = new Paint();
		paintOuter.setStyle(Style.STROKE);
		paintOuter.setAntiAlias(false);
		paintOuter.setColor(0xffe2e2e2);
		paintOuter.setStrokeWidth(4.0f);

		// This blue paint fills the empty part of the battery and also draws the today dot and its
		// label.
		paintInnerBg = new Paint();
		paintInnerBg.setStyle(Style.FILL);
		paintInnerBg.setAntiAlias(true);
		paintInnerBg.setColor(0xff58abf8);
		paintInnerBg.setTextSize(dayFontSize);
		paintInnerBg.setTextAlign(Align.CENTER);

		// This grey fill is drawn over the blue background from the left edge, so the grey share
		// grows with mProgress.
		paintInnerTop = new Paint();
		paintInnerTop.setStyle(Style.FILL);
		paintInnerTop.setAntiAlias(true);
		paintInnerTop.setColor(0xffe2e2e2);

		paintDays = new Paint();
		paintDays.setStyle(Style.FILL);
		paintDays.setAntiAlias(true);
		paintDays.setColor(0xff666666);
		paintDays.setStrokeWidth(4.0f);
		paintDays.setTextSize(dayFontSize);
		paintDays.setTextAlign(Align.CENTER);

		paintDaysLine = new Paint();
		paintDaysLine.setStyle(Style.FILL);
		paintDaysLine.setAntiAlias(true);
		paintDaysLine.setColor(0xff999999);
		paintDaysLine.setStrokeWidth(4.0f);
		paintDaysLine.setTextSize(dayFontSize);
		paintDaysLine.setTextAlign(Align.CENTER);

		paintRulerTop = new Paint();
		paintRulerTop.setStyle(Style.FILL);
		paintRulerTop.setAntiAlias(true);
		paintRulerTop.setColor(0xff888888);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mWidth = getWidth();
		// The head and both margins are subtracted, so the body begins bothSideBlank +
		// batteryHeadWidth from the left and ends bothSideBlank from the right edge.
		batteryWidth = mWidth - bothSideBlank * 2 - batteryHeadWidth;

		// 绘制背景色
		canvas.drawColor(Color.WHITE);

		// 绘制电池外框
		RectF rectOuter = new RectF();
		rectOuter.left = bothSideBlank + batteryHeadWidth;
		// mHeight is the scaled screen height from initVariable, not the view height; taller
		// screens get the smaller top offset.
		if (mHeight > 1200) {
			rectOuter.top = batteryPadding * 7;
		} else {
			rectOuter.top = batteryPadding * 11;
		}
		rectOuter.right = rectOuter.left + batteryWidth;
		rectOuter.bottom = rectOuter.top + batteryHeight;

		// 电池两端圆角
		roundOuter = batteryHeight * 0.1f;
		roundInner = roundOuter - batteryPadding;

		// 电池外框
		canvas.drawRoundRect(rectOuter, roundOuter, roundOuter, paintOuter);

		// 绘制流量尺子刻度
		float rulerLineBottom = rectOuter.top - 10;
		float rulerLineTop = rulerLineBottom - 5;
		float rulerLineLeft = rectOuter.left;
		float rulerLineRight = rectOuter.right;
		canvas.drawLine(rulerLineLeft, rulerLineBottom, rulerLineRight,
				rulerLineBottom, paintRulerTop);
		// Eleven ticks at ten * ten1 mark 0% to 100% in steps of 10%, with the first and last on
		// the body's left and right edges.
		float ten1 = (rulerLineRight - rulerLineLeft) / 10;

		for (int ten = 0; ten < 11; ++ten) {
			canvas.drawLine(rulerLineLeft + ten * ten1, rulerLineBottom,
					rulerLineLeft + ten * ten1, rulerLineTop, paintRulerTop);
		}

		// 绘制日期线
		// 日期所在的位置 Y
		float dayLine = rectOuter.bottom + dayFontSize + dayFontPadding
				+ dayFontPadding;
		canvas.drawLine(rectOuter.left, dayLine, rectOuter.right, dayLine,
				paintDaysLine);
		canvas.drawCircle(rectOuter.left, dayLine, 7, paintDaysLine);
		canvas.drawCircle(rectOuter.right, dayLine, 7, paintDaysLine);

		// 计算一个月的总天数
		// 当前的天数
		Calendar cal = Calendar.getInstance();
		// Today's position is (currentday - 1) / (maxday - 1) of the body width: on day 16 of a
		// 31-day month that is 15 / 30, exactly halfway.
		int maxday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int currentday = cal.get(Calendar.DAY_OF_MONTH);

		// 当前日期点的 X
		float currentDaysX = rectOuter.left + batteryWidth * (currentday - 1)
				/ (maxday - 1);

		// The day animation target is set only here. If dayStart runs before the first draw, its
		// thread sees mDayTotalProgress as 0 and stops at once.
		mDayTotalProgress = 100;

		String startDayStr = "01日";
		String endDayStr = maxday + "日";
		String currentDayStr = "今日";

		// 绘制文字
		canvas.drawText(startDayStr, rectOuter.left,
				dayLine - dayFontPadding, paintDays);
		canvas.drawText(endDayStr, rectOuter.right, dayLine - dayFontPadding,
				paintDays);

		// The marker slides from the left end toward today as mDayProgress goes from 0 to 100; at
		// 50 it sits halfway between day one and today. Nothing is drawn while mDayProgress is 0.
		float currentx = (currentDaysX - rectOuter.left)
				* (mDayProgress / 100.0f);
		if (mDayProgress > 0) {
			canvas.drawCircle(rectOuter.left + currentx, dayLine, 10,
					paintInnerBg);
			canvas.drawText(currentDayStr, rectOuter.left + currentx, dayFontSize+dayLine
					+ dayFontPadding, paintInnerBg);
		}

		// 绘制电池头
		drawBatteryHead(canvas, rectOuter);

		// 绘制电池内部背景
		RectF rectInnerBg = new RectF();
		// The inner rectangle is inset from the frame by batteryPadding on every side.
		rectInnerBg.left = rectOuter.left + batteryPadding;
		rectInnerBg.top = rectOuter.top + batteryPadding;
		rectInnerBg.right = rectOuter.right - batteryPadding;
		rectInnerBg.bottom = rectOuter.bottom - batteryPadding;
		canvas.drawRoundRect(rectInnerBg, roundInner, roundInner, paintInnerBg);

		// 绘制电池内部流量
		if (mProgress > 0) {
			RectF rectInnerTop = new RectF();
			rectInnerTop.left = rectInnerBg.left;
			rectInnerTop.top = rectInnerBg.top;
			// With mTotalProgress fixed at 100, mProgress acts as a percentage of the padded
			// interior: at 30, grey covers the left 30% and the rest stays blue.
			rectInnerTop.right = rectOuter.left
					+ batteryPadding
					+ (batteryWidth - batteryPadding - batteryPadding)
					* (mProgress / mTotalProgress);
			rectInnerTop.bottom = rectInnerBg.bottom;
			canvas.drawRoundRect(rectInnerTop, roundInner, roundInner,
					paintInnerTop);
		}
	}

	/**
	 * 绘制电池左端的小头
	 * 
	 * @param canvas
	 * @param rectBakground
	 */
	private void drawBatteryHead(Canvas canvas, RectF rectBakground) {
		// The head is a rounded bump left of the body, spanning 30% to 70% of its height and 0.7
		// of batteryHeadWidth wide. This leaves a gap of 0.3 * batteryHeadWidth before the body.
		// Each arc's bounding square has side 2 * headWidth, so its radius is headWidth and it
		// ends exactly on the right vertical line. The left line is shortened by headWidth at both
		// ends so that it meets the arcs.
		float headWidth = batteryHeadWidth * 0.7f;
		// 计算电池头的左边线
		RectF rectHead = new RectF();
		rectHead.left = bothSideBlank;
		rectHead.top = rectBakground.top + batteryHeight * 0.3f;
		rectHead.right = bothSideBlank + headWidth;
		rectHead.bottom = rectBakground.top + batteryHeight * 0.7f;
		// 绘制电池头的左边线
		canvas.drawLine(rectHead.right, rectHead.top, rectHead.right,
				rectHead.bottom, paintOuter);
		canvas.drawLine(rectHead.left, rectHead.top + headWidth, rectHead.left,
				rectHead.bottom - headWidth, paintOuter);

		RectF rectHeadArc1 = new RectF();
		rectHeadArc1.left = rectHead.left;
		rectHeadArc1.top = rectHead.top;
		rectHeadArc1.right = rectHead.left + headWidth * 2.0f;
		rectHeadArc1.bottom = rectHead.top + headWidth * 2.0f;

		// This arc sweeps from 180 to 270 degrees, the top-left quarter circle; the second arc
		// sweeps from 90 to 180, the bottom-left quarter.
		canvas.drawArc(rectHeadArc1, -180, 90, false, paintOuter);

		RectF rectHeadArc2 = new RectF();
		rectHeadArc2.left = rectHead.left;
		rectHeadArc2.top = rectHead.bottom - headWidth * 2.0f;
		rectHeadArc2.right = rectHead.left + headWidth * 2.0f;
		rectHeadArc2.bottom = rectHead.bottom;

		canvas.drawArc(rectHeadArc2, 90, 90, false, paintOuter);
	}

	// 这是设置当前进度
	public void setProgress(int progress) {
		// The value is read against mTotalProgress, so it runs from 0 to 100.
		mProgress = progress;
		this.postInvalidate();
	}

	// 这里是启动线程，让进度条从左往右走动开始
	public void dayStart() {
		// Each call starts a new thread, and mDayProgress is not reset, so a call made after the
		// marker has arrived ends immediately.
		new Thread(new ProgressRunable()).start();
	}

	public void setflow(String max, String min) {
		flowMax = max;
		flowMin = min;
		postInvalidate();
	}

	/**
	 * Raises mDayProgress by 1 every 20 ms until it reaches mDayTotalProgress, which takes about
	 * 100 steps or two seconds, and requests a redraw after each step. An interrupted sleep is
	 * logged and the loop continues.
	 */
	class ProgressRunable implements Runnable {
		@Override
		public void run() {
			while (mDayProgress < mDayTotalProgress) {
				mDayProgress += 1;
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
				}
				postInvalidate();
			}
		}
	}

}
