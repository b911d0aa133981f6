/*
 * Draws a fuel-gauge style data-usage dial: a grey background ring wider than a semicircle, a
 * gradient progress arc over it, a thin outer arc with "E"/"F" end marks, 20–80% labels inside,
 * and centre text chosen by gnFlag. onDraw recomputes all geometry from the view size and display
 * metrics on every pass and stores it in fields that the getters expose. The five-argument
 * setGnSurplus starts a thread that raises currentS every 33 ms and posts redraws, and onDraw
 * formats currentS through getUnitData. setProgress and that thread use postInvalidate, while
 * setGnFlag and the three-argument setGnSurplus call invalidate directly.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

/**
 * The context passed in must be an Activity, because onDraw casts it to read the window's display
 * metrics.
 */
public class TasksCompletedView extends View {
	// 画大圆环的画笔
	private Paint mOuterRingPaint;
	// 画圆环的画笔
	private Paint mRingPaint;
	// 圆环字体paint
	private Paint mFontPaint;
	// 画圆环的背景
	private Paint mBgRingPaint;
	// 画字体
	private Paint mTextPaint;
	// 画字体
	private Paint mFontFlowPaint;
	// 百分比
	private Paint mFontPercentPaint;

	/**
	 * Paints the short horizontal mark at the left end of the outer arc.
	 */
	private Paint mLine1RingPaint;

	/**
	 * Paints the right end mark and also the underline under "去办理".
	 */
	private Paint mLine2RingPaint;

	// 半径
	private float mRingRadius;
	// 外圆环半径
	private float mOuterRingRadius;
	// 半径高
	private float mCenterHeight;
	// 外半径在中线的位置
	private float mOuterCenterHeight;
	// 字体高度
	private float mTxtHeight;
	// 圆环宽度
	private float mStrokeWidth;
	// 总大小
	private float mTotalSurplus;
	// 剩余大小
	private float mSurplus;
	// 总进度
	private final int mTotalProgress = 100;
	// 当前进度
	private int mProgress = 1;
	// 中心点坐标
	private int mXCenter;
	private int mYCenter;
	// 上下文
	private Context context;

	/**
	 * Only tested for being non-null and non-empty; the number shown comes from currentS, not from
	 * this string.
	 */
	private String gnSurplus;
	// 0 国内剩余流量  非0 未办理流量包
	private int gnFlag;
	// 圆环渐变色，首尾颜色相同
	static int[] COLORS = new int[] {
		0xFF7EDEF6, 0xFF7EDEF6, 0xFFF85858, 0xFFF37658, 0xFFD9E857, 0xFFCCF859, 0xFFB3F975,
		0xFF7EDEF6,
	};
	private String unit;
	/**
	 * The animated amount being displayed: written by the counting thread inside a block
	 * synchronized on this view and read by onDraw without the lock, so volatile keeps the latest
	 * write visible.
	 */
	private volatile int currentS = 0;

	/**
	 * initAttrs must run first, since initVariable reads mStrokeWidth for the ring paints.
	 */
	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		this.context = context;
		mStrokeWidth = dip2px(context, 13);
	}

	private void initVariable() {
		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);

		mOuterRingPaint = new Paint();
		mOuterRingPaint.setAntiAlias(true);
		mOuterRingPaint.setStrokeWidth(2);
		mOuterRingPaint.setStyle(Paint.Style.STROKE);

		mBgRingPaint = new Paint();
		mBgRingPaint.setAntiAlias(true);
		mBgRingPaint.setColor(0xFFE3E3E3);
		mBgRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mBgRingPaint.setStyle(Paint.Style.STROKE);
		mBgRingPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new Paint();
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(COLORS[COLORS.length - 1]);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(sp2px(context, 15));
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mLine1RingPaint = new Paint();
		mLine1RingPaint.setStyle(Paint.Style.STROKE);
		mLine1RingPaint.setColor(COLORS[2]);
		mLine1RingPaint.setStrokeWidth(dip2px(context, 2));

		mLine2RingPaint = new Paint();
		mLine2RingPaint.setStyle(Paint.Style.STROKE);
		mLine2RingPaint.setColor(COLORS[COLORS.length - 1]);
		mLine2RingPaint.setStrokeWidth(dip2px(context, 2));

		mFontPaint = new Paint();
		mFontPaint.setStyle(Paint.Style.FILL);
		mFontPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
		mFontPaint.setColor(0xFF888888);
		mFontPaint.setTextSize(sp2px(context, 15));
		// 文字居中，以确定的 x 为中心
		mFontPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = mFontPaint.getFontMetrics();
		// Full text line height, used to place "去办理" one line below "您未办理流量包".
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

		mFontFlowPaint = new Paint();
		mFontFlowPaint.setStyle(Paint.Style.FILL);
		mFontFlowPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
		mFontFlowPaint.setColor(0xff000000);
		// 文字居中，以确定的 x 为中心
		mFontFlowPaint.setTextAlign(Paint.Align.CENTER);

		mFontPercentPaint = new Paint();
		mFontPercentPaint.setStyle(Paint.Style.FILL);
		mFontPercentPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
		mFontPercentPaint.setColor(0xFF888888);
		mFontPercentPaint.setTextSize(sp2px(context, 15));
		mFontPercentPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		DisplayMetrics dmm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dmm);
		// Screens with density 1.5 and fewer than 1280 pixels of height get a smaller ring. For
		// example, width 1080 at density 3 gives radius 360 − 120 = 240 px.
		if (dmm.density == 1.5 && dmm.heightPixels < 1280) {
			mRingRadius = (width / (float) 3.6) - dip2px(context, 40);
		} else {
			mRingRadius = width / (float) 3 - dip2px(context, 40);
		}
		mXCenter = width / 2;
		// Puts the centre so the dial sits near the bottom edge. Continuing the example with
		// height 800 and stroke 39: 800 − 120 − 39 − 60 = 581.
		mYCenter = (int) (height - (mRingRadius * (float) 0.5) - mStrokeWidth)
				- dip2px(context, 20);
		mOuterRingRadius = mRingRadius + dip2px(context, 20);
		mCenterHeight = (float) (mRingRadius * 0.5);
		mOuterCenterHeight = mCenterHeight + mStrokeWidth / (float) 2;

		// 圆环颜色
		SweepGradient mShader = new SweepGradient(mXCenter, mYCenter, COLORS,
				null);
		mRingPaint.setShader(mShader);
		mOuterRingPaint.setShader(mShader);
		// 定义的圆弧的形状和大小的界限
		if (mProgress > 0) {
			RectF oval = new RectF();
			oval.left = mXCenter - mRingRadius;
			oval.top = mYCenter - mRingRadius;
			oval.right = mXCenter + mRingRadius;
			oval.bottom = mYCenter + mRingRadius;

			// Because mCenterHeight is half the radius, asin(0.5) makes jiaodu 30°. The arc
			// therefore starts at −210° and sweeps 240°, dipping 30° below horizontal on each
			// side.
			double hudu = Math.asin(mCenterHeight / mRingRadius);
			float jiaodu = (float) Math.toDegrees(hudu);
			canvas.drawArc(oval, -180 - jiaodu, 180 + 2 * jiaodu, false,
					mBgRingPaint); // 画背景圆弧
			// Progress is a share of 100, so progress 50 sweeps 120° of the 240°.
			canvas.drawArc(oval, -180 - jiaodu, (180 + 2 * jiaodu)
					* (mProgress / (float) 100), false, mRingPaint); // 根据进度画圆弧

			RectF rectF = new RectF();
			rectF.left = mXCenter - mOuterRingRadius;
			rectF.top = mYCenter - mOuterRingRadius;
			rectF.right = mXCenter + mOuterRingRadius;
			rectF.bottom = mYCenter + mOuterRingRadius;

			double hudu2 = Math.asin(mOuterCenterHeight / mOuterRingRadius);
			float jiaodu2 = (float) Math.toDegrees(hudu2);
			// cea is the horizontal distance from the centre to each outer-arc endpoint, whose
			// height is exactly mOuterCenterHeight. This lets the end marks start on the arc and
			// run 40 px outward.
			float cea = (float) (mOuterRingRadius * Math.cos(hudu2));
			canvas.drawLine(mXCenter - (cea), mYCenter
					+ mOuterCenterHeight, mXCenter - cea - 40, mYCenter
					+ mOuterCenterHeight, mLine1RingPaint);
			canvas.drawLine(mXCenter + (cea), mYCenter
					+ mOuterCenterHeight, mXCenter + cea + 40, mYCenter
					+ mOuterCenterHeight, mLine2RingPaint);
			String startStr = "E";
			String endStr = "F";
			// "E" and "F" are centred on their 40 px marks, at ±20 px from the inner end, and sit
			// 1.3 stroke widths below them.
			canvas.drawText(startStr, mXCenter - cea - 40 + 20, mYCenter
					+ mOuterCenterHeight + mStrokeWidth * (float) 1.3, mFontPaint);
			canvas.drawText(endStr, mXCenter + cea + 20, mYCenter
					+ mOuterCenterHeight + mStrokeWidth * (float) 1.3, mFontPaint);
			canvas.drawArc(rectF, -180 - jiaodu2, 180 + 2 * jiaodu2, false,
					mOuterRingPaint); // 画外圆弧

			String str = "剩余";
			if (gnFlag == 0) {
				canvas.drawText(str, mXCenter // 在中间
						, mYCenter, mFontPaint);

				str = "国内通用流量";
				canvas.drawText(str, mXCenter // 在中间
						, mYCenter + mOuterCenterHeight, mFontPaint);
				// Reset to 22sp on every draw because the unit text below leaves this paint at
				// 15sp.
				mFontFlowPaint.setTextSize(sp2px(context, 22));
				if (gnSurplus != null && !"".equals(gnSurplus)) {
					String[] surplus = getUnitData(currentS);
					String mUnit = "";
					if ("1".equals(surplus[1])) {
						mUnit = "GB";
					} else if ("2".equals(surplus[1])) {
						mUnit = "MB";
					} else if ("3".equals(surplus[1])) {
						mUnit = "KB";
					}
					canvas.drawText(surplus[0] + " ", // 在中间
							mXCenter, // 在中间
							mYCenter + mOuterCenterHeight / 2, mFontFlowPaint);
					// The number is measured at 22sp before the size changes. The unit is then
					// centred one number-width plus 2dp right of centre.
					float numWidth = mFontFlowPaint.measureText("" + surplus[0]);
					mFontFlowPaint.setTextSize(sp2px(context, 15));
					canvas.drawText("" + mUnit,
							mXCenter + numWidth + dip2px(context, 2)
							, mYCenter + mOuterCenterHeight / 2, mFontFlowPaint);
				}
			} else {
				str = "您未办理流量包";
				canvas.drawText(str, // 在中间
						mXCenter, // 在中间
						mYCenter + mStrokeWidth, mFontPaint);
				str = "去办理";
				canvas.drawText(str, // 在中间
						mXCenter, // 在中间
						mYCenter + mStrokeWidth + mTxtHeight, mTextPaint);
				// The underline spans the measured width of "去办理" and sits 2dp below its baseline.
				canvas.drawLine(mXCenter - mTextPaint.measureText(str) / 2
						, mYCenter + mStrokeWidth + mTxtHeight + dip2px(context, 2)
						, mXCenter + mTextPaint.measureText(str) / 2
						, mYCenter + mStrokeWidth + mTxtHeight + dip2px(context, 2)
						, mLine2RingPaint);
			}

			// 圆环内侧的刻度百分比文字
			float five1 = (180 + 2 * jiaodu) / 5;
			float radiu = 6;
			float cSin = (float) Math.sin((float) Math
					.toRadians(five1 - jiaodu));
			float cCos = (float) Math.cos((float) Math
					.toRadians(five1 - jiaodu));
			float cSin1 = (float) Math.sin((float) Math
					.toRadians(five1 * 2 - jiaodu));
			float cCos1 = (float) Math.cos((float) Math
					.toRadians(five1 * 2 - jiaodu));
			float pecentY = 0;
			float pecentX = 0;
			float pecentX2 = 0;
			// The 20%/80% labels are pulled inward by the stroke plus 6dp, and the 40%/60% labels
			// by the stroke plus 2dp plus 10 px sideways.
			float cSin2 = (mRingRadius - mStrokeWidth - dip2px(context, radiu)) * cSin;
			float cSin3 = (mRingRadius - mStrokeWidth - dip2px(context, radiu)) * cCos;
			float cSin4 = (mRingRadius - mStrokeWidth - dip2px(context, 2)) * cSin1;
			float cSin5 = (mRingRadius - mStrokeWidth - dip2px(context, 2)) * cCos1;
			pecentX = mXCenter - cSin3;
			pecentX2 = mXCenter + cSin3;
			pecentY = mYCenter - cSin2 + mStrokeWidth;
			canvas.drawText("20%",
					pecentX,
					pecentY, mFontPercentPaint);

			canvas.drawText("80%",
					pecentX2,
					pecentY, mFontPercentPaint);

			pecentX = mXCenter - cSin5 - 10;
			pecentX2 = mXCenter + cSin5 + 10;
			pecentY = mYCenter - cSin4 + mStrokeWidth;
			canvas.drawText("40%",
					pecentX,
					pecentY, mFontPercentPaint);
			canvas.drawText("60%",
					pecentX2,
					pecentY, mFontPercentPaint);
		}

	}

	/**
	 * @return the mOuterCenterHeight
	 */
	public float getmOuterCenterHeight() {
		// Like the other getters, this returns geometry from the last onDraw and is zero before
		// the first draw.
		return mOuterCenterHeight;
	}

	/**
	 * @return the mXCenter
	 */
	public int getmXCenter() {
		return mXCenter;
	}

	/**
	 * @return the mYCenter
	 */
	public int getmYCenter() {
		return mYCenter;
	}

	/**
	 * Uses invalidate, so this must be called on the UI thread, unlike setProgress.
	 */
	public void setGnFlag(int gnFlag) {
		this.gnFlag = gnFlag;
		this.invalidate();
	}

	/**
	 * 
	 * 描述：设置进度，可在非UI线程调用
	 * @param progress
	 * 
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		this.postInvalidate();
	}

	/**
	 * 
	 * 描述：设置国内通用流量信息，并逐步递增显示剩余流量
	 * @param gnFlag
	 * 0 显示剩余流量
	 * @param totalSurplus
	 * 总流量
	 * @param gnSurplus
	 * 剩余流量
	 * @param unit
	 * 剩余流量单位
	 * @param mSurplus
	 * 最终显示的剩余流量
	 */
	public void setGnSurplus(int gnFlag, final int totalSurplus, String gnSurplus, String unit, final int mSurplus) {
		// currentS is not reset, so each call starts another thread that counts on from the
		// current value. If currentS is already at or above mSurplus, the first tick clamps it to
		// mSurplus.
		this.gnFlag = gnFlag;
		mTotalSurplus = totalSurplus;
		this.gnSurplus = gnSurplus;
		this.unit = unit;
		this.mSurplus = mSurplus;
		new Thread(new Runnable() {
			boolean isRun = true;

			@Override
			public void run() {
				while (isRun) {
					try {
						float s = mTotalSurplus / (float) 100;
						Thread.sleep(33);
						// Each 33 ms tick adds a hundredth of totalSurplus (at least 1), truncated
						// to int. With totalSurplus 10240 each tick adds 102, so reaching 5000 takes
						// 50 ticks, about 1.7 s.
						synchronized (TasksCompletedView.this) {
						currentS = (int) (currentS + Math.max(s, 1));
						postInvalidate();
						// Clamping makes the final frame show exactly mSurplus rather than an
						// overshoot of up to one step.
						if (currentS >= mSurplus) {
							currentS = mSurplus;
							isRun = false;
						}
						}
					} catch (InterruptedException e) {
						// An interrupt does not stop the loop; isRun stays true until the target
						// is reached.
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 
	 * 描述：设置国内通用流量信息,不伴随动态修改
	 * @param gnSurplus
	 * 剩余流量
	 * @param unit
	 * 剩余流量单位
	 */
	public void setGnSurplus(int gnFlag, String gnSurplus, String unit) {
		// Leaves currentS untouched, so the dial keeps showing the last counted value, or 0 if no
		// count has run.
		this.gnFlag = gnFlag;
		this.gnSurplus = gnSurplus;
		this.unit = unit;
		this.invalidate();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 13dp at density 1.5 gives 19.5 + 0.5 = 20.
		return (int) (dpValue * scale + 0.5f); // 四舍五入取整
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 30 px at density 2 gives 15dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 * （使用DisplayMetrics类中属性scaledDensity）
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Uses scaledDensity so the user's font scale applies: 15sp at scaledDensity 3 gives 45
		// px.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 
	 * 描述：根据给定的剩余流量格式返回该流量的数值和单位
	 */
	private String[] getUnitData(int surplusFlow) {
		String[] flow = new String[2];
		float surplusFlowF = surplusFlow;
		// Three ranges: above 1000×1024 the value is divided by 1024² and tagged "1" (GB); below
		// 1000 it is kept and tagged "3" (KB); anything else is divided by 1024 and tagged "2"
		// (MB). So 5000 gives 4.88 MB, 1000 gives 0.98 MB, and 2,000,000 gives 1.91 GB.
		if (surplusFlowF / 1024 > 1000) {
			String[] gx = getFloatStringArray2(surplusFlowF / 1024 / 1024);
			flow[0] = gx[0] + "." + gx[1];
			flow[1] = "1";
		} else if (surplusFlowF < 1000) {
			String[] gx = getFloatStringArray2(surplusFlowF);
			flow[0] = gx[0] + "." + gx[1];
			flow[1] = "3";
		} else {
			String[] gx = getFloatStringArray2(surplusFlowF / 1024);
			flow[0] = gx[0] + "." + gx[1];
			flow[1] = "2";
		}
		return flow;
	}

	/**
	 * 
	 * 描述：返回保留两位小数的浮点数的整数部分和小数部分的数组
	 */
	private String[] getFloatStringArray2(float gn) {
		// Locale.US fixes '.' as the decimal separator, so the split returns the whole part and
		// the two rounded decimals.
		String formatted = String.format(Locale.US, "%.2f", gn);
		String[] result = formatted.split("\\.");
		return result;
	}
}
