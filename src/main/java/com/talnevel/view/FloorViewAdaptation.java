/*
 * Exposes ScreenAdapter's package-private static state and conversions as a public API, and fills
 * that state in InitDisplayMetrics. InitDisplayMetrics reads the default display once and derives
 * scale factors against a 320 by 533 dip reference; adaptView does nothing until it has run. The
 * getters only return the shared fields, so they report the defaults until initialisation.
 */
package com.talnevel.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 本FloorViewAdaptation类的作用在于支持android app的屏幕适配
 *
 * <1>以 320*533 dip 为参考尺寸（约 3:5）计算缩放比例
 * <2>对控件的宽高、宽高边距、字体像素大小都做了处理
 * <3>init方法主要内容是动态下取屏幕的基本参数，并计算出推荐缩放比例和相对应的偏移位置
 * <4>本类是只作为公开接口，是对ScreenAdapter具体实现的应用
 *
 */

public class FloorViewAdaptation extends ScreenAdapter {

	public static void Adaptation(View v, ViewGroup.LayoutParams params) {
		//对控件进行适配
		adaptView(v, params);
	}

	/**
	 * Raw pixel values are divided by this density before scaling, e.g. 90 px becomes 40 reference
	 * units.
	 */
	public static float REFER_DENSITY() {
		return 2.25f;
	}

	public static int REFER_DIP_WIDTH() {
		return 320;
	}

	public static int REFER_DIP_HEIGHT() {
		return 533;
	}

	public static float Full_Screen_Vertical_scale() {
		return fullScreenVerticalScale;
	}

	public static float Full_Screen_Horizontal_scale() {
		return fullScreenHorizontalScale;
	}

	public static boolean isAdapt() {
		return adaptEnabled;
	}

	public static float Vertical_scale() {
		return verticalScale;
	}

	public static float Horizontal_scale() {
		return horizontalScale;
	}

	public static int topOrBottom() {
		return topOrBottom;
	}

	public static int leftOrRight() {
		return leftOrRight;
	}

	public static int getloacVerticalpx(int px) {
		// Converts a reference pixel value with the current vertical scale; -1 and WRAP_CONTENT
		// are returned unchanged.
		return verticalPx(px);

	}

	public static int getloacHorizontalpx(int px) {
		return horizontalPx(px);
	}

	public static DisplayMetrics dm() {
		return displayMetrics;
	}

	public static int screenWidth() {
		return screenWidth;
	}

	public static int screenHeight() {
		return screenHeight;
	}

	public static int statusBarHeight() {
		return statusBarHeight;
	}

	public static int titleBarHeight() {
		return titleBarHeight;
	}

	public static int tempScreenWidth() {
		return tempScreenWidth;
	}

	public static int tempScreenHeight() {
		return tempScreenHeight;
	}

	/**
	 * Only stored here; ScreenAdapter's own scaling never reads the temporary sizes.
	 */
	public static void setTempScreenWidth(int width) {
		tempScreenWidth = width;
	}

	public static void setTempScreenHeight(int height) {
		tempScreenHeight = height;
	}
	
	/**
	 * tag becomes the view-tag key that marks adapted views, so it must be a key View.setTag(int,
	 * Object) accepts, i.e. a resource id.
	 */
	public static void InitDisplayMetrics(Context context, int tag) {

		// Runs once: after the first call displayMetrics is no longer null, so later calls return
		// at once.
		if (adaptEnabled && displayMetrics == null) {

			if (ScreenAdapter.adaptEnabled
					&& ScreenAdapter.displayMetrics == null) {
				ScreenAdapter.tagKey = tag;
				ScreenAdapter.context = context;
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();

				ScreenAdapter.screenWidth = display.getWidth();
				ScreenAdapter.screenHeight = display.getHeight();

				ScreenAdapter.displayMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(ScreenAdapter.displayMetrics);
				int dpiWidth = REFER_DIP_WIDTH();
				int dpiHeight = REFER_DIP_HEIGHT();

				// For a 1080 by 1920 screen: horizontal 1080/320 = 3.375, vertical 1920/533 ≈
				// 3.60.
				ScreenAdapter.fullScreenHorizontalScale = (float) (ScreenAdapter.displayMetrics.widthPixels / (dpiWidth * 1f));
				ScreenAdapter.fullScreenVerticalScale = (float) (ScreenAdapter.displayMetrics.heightPixels / (dpiHeight * 1f));
				ScreenAdapter.horizontalScale = (float) (ScreenAdapter.displayMetrics.widthPixels / (dpiWidth * 1f));
				ScreenAdapter.verticalScale = (float) (ScreenAdapter.displayMetrics.heightPixels / (dpiHeight * 1f));

				// 纵向缩放始终与横向缩放保持一致
				ScreenAdapter.verticalScale = ScreenAdapter.horizontalScale;

				// Taller than the reference: with screenHeight 1920 and scale 3.375, (1920 −
				// 1798.875) / 2 gives a top and bottom offset of 60 px; equal scales leave both
				// offsets unchanged.
				if (ScreenAdapter.fullScreenVerticalScale > ScreenAdapter.fullScreenHorizontalScale) {

					ScreenAdapter.topOrBottom = (int) ((ScreenAdapter.screenHeight - ScreenAdapter.verticalScale * dpiHeight) / 2);
					if (ScreenAdapter.topOrBottom < 0) {
						ScreenAdapter.topOrBottom = 0;
					}
				} else if (ScreenAdapter.fullScreenVerticalScale < ScreenAdapter.fullScreenHorizontalScale) {

					// Wider than the reference: half the width left over after scaling, clamped at
					// zero.
					ScreenAdapter.leftOrRight = (int) ((ScreenAdapter.screenWidth - ScreenAdapter.horizontalScale * dpiWidth) / 2);
					if (ScreenAdapter.leftOrRight < 0) {
						ScreenAdapter.leftOrRight = 0;
					}
				}

				// Density 2.25 at 720 by 1280 in either orientation turns adaptation off, so
				// adaptView then leaves every view as it is; the computed scales stay readable.
				if ((ScreenAdapter.displayMetrics.density == 2.25f) && ((ScreenAdapter.displayMetrics.widthPixels == 720
						&& ScreenAdapter.displayMetrics.heightPixels == 1280) || 
								(ScreenAdapter.displayMetrics.widthPixels == 1280
						&& ScreenAdapter.displayMetrics.heightPixels == 720))) {
					ScreenAdapter.adaptEnabled = false;
				}
			}
		}
	}
}
