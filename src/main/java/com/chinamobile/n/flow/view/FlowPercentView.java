/*
 * Draws a horizontal bar comparing a current flow amount with a chosen one, both as percentages of
 * a maximum. percentStart sets the current amount and the maximum. percentStartDo sets the chosen
 * amount and starts a thread that grows progress toward the gap between the two. onDraw then
 * paints a green increase or orange decrease segment of that length next to the blue current bar,
 * with a knob and a KB, MB or GB label. percentStop clears the choice and ends the thread; it and
 * the thread change progress under the view's lock.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

/**
 * 流量分配进度条
 */
public class FlowPercentView extends View {

	private Context context;
	private Paint paintCurrent;
	private Paint paintAdd;
	private Paint paintReduce;
	private Paint paintCurrentText;

	private Paint paintPointIn;
	private Paint paintPointOut;
	private Paint paintMidPoint;

	private float percentWidth;
	// 两边的空白
	private float percentPadding;
	// 每段的标准
	private float standardUnit;

	/**
	 * Holds the current amount as a whole percentage of the maximum, set by percentStart.
	 */
	private float mProgress = 0;
	/**
	 * Holds the chosen amount as a percentage of the maximum; 0 means nothing is chosen, which
	 * hides both change segments.
	 */
	private float totalProgress = 0;

	/**
	 * Holds the change segment's length in percent, which the thread grows from 0 toward
	 * aimProgress.
	 */
	private float progress = 0;

	private float aimProgress = 0;

	/**
	 * These are the raw amounts from percentStart; theBiggestF is the divisor used by
	 * percentStartDo.
	 */
	private float currentF;
	private float theBiggestF;

	private Thread runable = null;

	private String choseS;
	private String currentS;

	public FlowPercentView(Context mcontext) {
		super(mcontext);
		context = mcontext;
		initVariable();
	}

	public FlowPercentView(Context mcontext, AttributeSet attrs) {
		super(mcontext, attrs);
		context = mcontext;
		initVariable();
	}

	// 初始化变量们
	private void initVariable() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The bar spans 85% of the screen width, so an mProgress of 100 reaches percentWidth.
		// standardUnit, 3% of the screen width, sizes the text and bar thickness and sets the
		// vertical placement.
		percentWidth = dm.widthPixels * 0.85f;
		percentPadding = dm.widthPixels * 0.1f;

		standardUnit = percentPadding * 0.3f;

		paintCurrentText = new Paint();
		paintCurrentText.setStyle(Style.FILL);
		paintCurrentText.setAntiAlias(true);
		paintCurrentText.setTextSize(standardUnit * 1.2f);
		paintCurrentText.setColor(0xff40a4dc);

		paintCurrent = new Paint();
		paintCurrent.setStyle(Style.FILL);
		paintCurrent.setAntiAlias(true);
		paintCurrent.setTextSize(standardUnit * 1.2f);
		paintCurrent.setColor(0xffcce7fd);

		paintAdd = new Paint();
		paintAdd.setStyle(Style.FILL);
		paintAdd.setAntiAlias(true);
		paintAdd.setTextSize(standardUnit * 1.2f);
		paintAdd.setColor(0xff93d468);

		paintReduce = new Paint();
		paintReduce.setStyle(Style.FILL);
		paintReduce.setAntiAlias(true);
		paintReduce.setTextSize(standardUnit * 1.2f);
		paintReduce.setColor(0xfffe783d);

		paintPointIn = new Paint();
		paintPointIn.setStyle(Style.FILL);
		paintPointIn.setStrokeWidth(standardUnit * 0.2f);
		paintPointIn.setAntiAlias(true);
		paintPointIn.setColor(0xff40a4dc);

		paintPointOut = new Paint();
		paintPointOut.setStyle(Style.STROKE);
		paintPointOut.setStrokeWidth(standardUnit * 0.2f);
		paintPointOut.setAntiAlias(true);
		paintPointOut.setColor(0xff40a4dc);

		paintMidPoint = new Paint();
		paintMidPoint.setStyle(Style.FILL);
		paintMidPoint.setStrokeWidth(standardUnit * 0.3f);
		paintMidPoint.setAntiAlias(true);
		paintMidPoint.setColor(0xffffffff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制背景
		canvas.drawColor(Color.WHITE);

		// In the increase case, the green segment starts 1% inside the current bar when mProgress
		// is above 2, so the blue bar drawn next covers its rounded left end. With percentWidth
		// 918, mProgress 35 and progress 20, it ends at 918 * 55 / 100 = 504.9, capped at 95% of
		// the bar.
		if (totalProgress != 0 && totalProgress > mProgress) {
			RectF rectAdd = new RectF();
			if (mProgress > 2) {
				rectAdd.left = (percentWidth * (mProgress - 1) / 100.0f);
			} else {
				rectAdd.left = (percentWidth * mProgress / 100.0f);
			}

			rectAdd.top = standardUnit * 3;
			rectAdd.right = (percentWidth * (mProgress + progress) / 100.0f);
			if (rectAdd.right > (percentWidth * 0.95f)) {
				rectAdd.right = (percentWidth * 0.95f);
			}
			rectAdd.bottom = standardUnit * 4;
			canvas.drawRoundRect(rectAdd, standardUnit * 0.3f,
					standardUnit * 0.3f, paintAdd);
			// The label sits at half the current length plus the change, which is 918 * 35 / 200 +
			// 918 * 20 / 100 = 344.25 in that example, capped at 75% of the bar.
			float x = (percentWidth * mProgress / 200.0f + percentWidth * progress / 100.0f);
			if (x > (percentWidth * 0.75f)) {
				x = (percentWidth * 0.75f);
			}
			canvas.drawText("增加" + choseS, x, standardUnit * 6, paintAdd);
			float cx = (percentWidth * (mProgress + progress) / 100.0f);
			// Knob centres are clamped to between 3.3% and 95% of percentWidth. The lower bound
			// keeps the circle, of radius 0.8 standardUnit, fully inside the left edge.
			if (cx < (percentWidth * 0.033f)) {
				cx = (percentWidth * 0.033f);
			}
			if (cx > (percentWidth * 0.95f)) {
				cx = (percentWidth * 0.95f);
			}
			// The knob is three circles: a white disc, a blue ring over it and a smaller blue dot
			// at the centre.
			canvas.drawCircle(cx, standardUnit * 3.5f,
					standardUnit * 0.8f, paintMidPoint);

			canvas.drawCircle(cx, standardUnit * 3.5f,
					standardUnit * 0.8f, paintPointOut);
			canvas.drawCircle(cx, standardUnit * 3.5f,
					standardUnit * 0.35f, paintPointIn);
		}

		RectF rectCurrent = new RectF();

		rectCurrent.left = 0;

		rectCurrent.top = standardUnit * 3;
		rectCurrent.right = (percentWidth * mProgress / 100.0f);
		rectCurrent.bottom = standardUnit * 4;
		canvas.drawRoundRect(rectCurrent, standardUnit * 0.3f,
				standardUnit * 0.3f, paintCurrent);
		canvas.drawText("当前" + currentS, percentWidth * 0.05f, standardUnit
				* 2.2f, paintCurrentText);
		float cxS = (percentWidth * mProgress / 100.0f);
		if (cxS < (percentWidth * 0.033f)) {
			cxS = (percentWidth * 0.033f);
		}
		if (cxS > (percentWidth * 0.95f)) {
			cxS = (percentWidth * 0.95f);
		}
		// The current knob shows only when nothing is chosen. When totalProgress equals mProgress,
		// neither change branch runs, so the bar is drawn without any knob.
		if (totalProgress == 0) {
			canvas.drawCircle(cxS, standardUnit * 3.5f,
					standardUnit * 0.8f, paintMidPoint);
			canvas.drawCircle(cxS, standardUnit * 3.5f,
					standardUnit * 0.8f, paintPointOut);
			canvas.drawCircle(cxS, standardUnit * 3.5f,
					standardUnit * 0.35f, paintPointIn);
		}

		// In the decrease case, the segment is drawn after the current bar, so orange covers its
		// right part from mProgress - progress to mProgress; the knob and label sit at the left
		// end.
		if (totalProgress != 0 && totalProgress < mProgress) {
			RectF rectReduce = new RectF();
			rectReduce
					.left = (percentWidth * (mProgress - progress) / 100.0f);
			rectReduce.top = standardUnit * 3;
			rectReduce.right = (percentWidth * mProgress / 100.0f);
			rectReduce.bottom = standardUnit * 4;
			canvas.drawRoundRect(rectReduce, standardUnit * 0.5f,
					standardUnit * 0.5f, paintReduce);
			float x = (percentWidth * (mProgress - progress) / 100.0f);
			if (x > (percentWidth * 0.75f)) {
				x = (percentWidth * 0.75f);
			}
			if (x < (percentWidth * 0.033f)) {
				x = (percentWidth * 0.033f);
			}
			canvas.drawText("减少" + choseS, x, standardUnit * 6, paintReduce);
			canvas.drawCircle(x, standardUnit * 3.5f,
					standardUnit * 0.8f, paintMidPoint);
			canvas.drawCircle(x, standardUnit * 3.5f,
					standardUnit * 0.8f, paintPointOut);
			canvas.drawCircle(x, standardUnit * 3.5f,
					standardUnit * 0.35f, paintPointIn);
		}
	}

	/**
	 * Grows progress by 0.05 about every millisecond until it reaches aimProgress, so a gap of 20
	 * takes 400 steps. isF skips the zero check on the first pass, when progress may still be 0.
	 * After that, a 0 can come only from percentStop, which the thread reads under the same lock
	 * as the signal to end. An interrupt only cuts a sleep short and is logged.
	 */
	class ProgressRunable implements Runnable {
		private boolean isF = true;
		private boolean isRun = true;

		@Override
		public void run() {
			while (isRun) {
				synchronized (FlowPercentView.this) {
					if (isF) {
						isF = false;
					} else {
						if (0 == progress) {
							isRun = false;
							break;
						}
					}
					progress += 0.05;
				}
				if (progress >= aimProgress) {
					isRun = false;
				}
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				postInvalidate();
			}
		}
	}

	/**
	 * theBiggest must not be 0, because the long division throws ArithmeticException; a current of
	 * 350 out of 1000 gives mProgress 35. A zero current shows a fixed text label instead of a
	 * size.
	 */
	public void percentStart(long current, long theBiggest) {
		currentF = current;
		theBiggestF = theBiggest;
		// 整数除法，百分比取整
		mProgress = (current * 100 / theBiggest);
		if (0 == currentF) {
			currentS = "未订购流量包";
		} else {
			currentS = getUnit(current + "");
		}

		postInvalidate();
	}

	public void percentStartDo(long chose) {
		// This divides by the float theBiggestF, so totalProgress keeps its fraction, and
		// percentStart must have run first. progress is not reset here; percentStop sets it back
		// to 0.
		totalProgress = (chose * 100 / theBiggestF);

		aimProgress = Math.abs(totalProgress - mProgress);
		// The label shows the raw difference, so a choice of 1000 against a current of 350 reads
		// 650.00KB.
		choseS = getUnit(Math.abs(chose - currentF) + "");

		runable = new Thread(new ProgressRunable());
		runable.start();
	}

	public void percentStop() {

		// Clearing both values under the lock makes a running thread see progress 0 on its next
		// check and stop.
		synchronized (this) {
			totalProgress = 0;
			progress = 0;
		}
		postInvalidate();
		if (runable != null) {
			runable.interrupt();
			runable = null;
		}
	}

	/**
	 * Treats the number as KB: values under 1000 stay KB, values above 1000 * 1024 become GB, and
	 * anything between becomes MB. For example, 2048000 is 2000 MB, which is over 1000, so it
	 * prints as 1.95GB, while 1000 gives 0.98MB.
	 */
	private String getUnit(String freesource) {
		float flow = Float.parseFloat(freesource);
		String flowblance = "";
		String flowUnit = "";
		String[] flowfen;
		if ((flow / 1024) > 1000) {
			flowfen = getFloatStringArray2((flow / 1024) / 1024);
			flowblance = flowfen[0] + "." + flowfen[1];
			flowUnit = "1";
		} else if (flow < 1000) {
			flowfen = getFloatStringArray2(flow);
			flowblance = flowfen[0] + "." + flowfen[1];
			flowUnit = "3";
		} else {
			flowfen = getFloatStringArray2((flow / 1024));
			flowblance = flowfen[0] + "." + flowfen[1];
			flowUnit = "2";
		}

		if ("1".equals(flowUnit)) {
			freesource = flowblance + "GB";
		} else if ("2".equals(flowUnit)) {
			freesource = flowblance + "MB";
		} else if ("3".equals(flowUnit)) {
			freesource = flowblance + "KB";
		}

		return freesource;
	}

	private String[] getFloatStringArray2(float number) {
		// Locale.US keeps the decimal point as '.', so the split always yields the whole part and
		// a two-digit fraction; 1.953125 becomes {"1", "95"}.
		String[] result = String.format(Locale.US, "%.2f", number).split("\\.");
		return result;
	}
}
