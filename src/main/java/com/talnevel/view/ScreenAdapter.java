/*
 * Holds the shared screen-adaptation state as package static fields and rescales views against it.
 * adaptView converts a view's text size, layout size, margins and padding from pixels at reference
 * density 2.25 into this screen's pixels. It then tags the view so another call leaves it alone.
 * Width-like values go through horizontalPx and height-like ones through verticalPx.
 */
package com.talnevel.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

class ScreenAdapter {
	private static String logTag = "ViewAdapt";
	static int tempScreenWidth = 0;
	static int tempScreenHeight = 0;
	static int statusBarHeight = 0;
	static int titleBarHeight = 0;

	static int screenWidth = 0;
	static int screenHeight = 0;

	static int tagKey = 0x01;

	static float verticalScale = 1.0f;
	static float horizontalScale = 1.0f;
	static float fullScreenVerticalScale = 1.0f;
	static float fullScreenHorizontalScale = 1.0f;
	static boolean adaptEnabled = true;
	static Context context = null;
	static DisplayMetrics displayMetrics = null;
	static int leftOrRight = 0;
	static int topOrBottom = 0;

	static void adaptView(View v, ViewGroup.LayoutParams params) {
		// Before InitDisplayMetrics, or once adaptation is disabled, views are left untouched.
		if (displayMetrics != null && adaptEnabled) {
			if (v.getTag(tagKey) == null
					|| v.getTag(tagKey) != "true") {
				if (v instanceof TextView) {
					TextView tv = (TextView) v;
					// Text size example: 36 px / 2.25 × 3.375 = 54 px.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							tv.getTextSize() / FloorViewAdaptation.REFER_DENSITY()
									* horizontalScale);
				} else if (v instanceof Button) {
					Button bt = (Button) v;
					bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, bt.getTextSize()
							/ FloorViewAdaptation.REFER_DENSITY() * horizontalScale);
				}

				// Params are changed in place, so in FloorTextView, for example, the
				// super.setLayoutParams that follows stores the scaled values.
				if (params instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
					mp.height = verticalPx(mp.height);
					mp.width = horizontalPx(mp.width);
					mp.leftMargin = horizontalPx(mp.leftMargin);
					mp.rightMargin = horizontalPx(mp.rightMargin);
					mp.topMargin = verticalPx(mp.topMargin);
					mp.bottomMargin = verticalPx(mp.bottomMargin);
				} else {
					params.height = verticalPx(params.height);
					params.width = horizontalPx(params.width);
				}

				int l = horizontalPx(v.getPaddingLeft());
				int r = horizontalPx(v.getPaddingRight());
				int t = verticalPx(v.getPaddingTop());
				int b = verticalPx(v.getPaddingBottom());

				v.setPadding(l, t, r, b);
				v.setTag(tagKey, "true");
			}
		}
	}

	static int horizontalPx(int px) {
		if (px != -1 && px != ViewGroup.LayoutParams.FILL_PARENT
				&& px != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Truncates toward zero: 90 px at scale 3.375 gives 135; 1 px at scale 1.0 gives 0.44,
			// cast to 0.
			int dppx = (int) (px / FloorViewAdaptation.REFER_DENSITY() * horizontalScale);
			// Keeps positive sizes from vanishing; zero stays zero, and negative values other than
			// the sentinels are scaled too.
			if (px > 0 && dppx == 0) {
				dppx = 1;
			}
			return dppx;
		} else {
			return px;
		}
	}


	static int verticalPx(int px) {
		if (px != -1 && px != ViewGroup.LayoutParams.FILL_PARENT
				&& px != ViewGroup.LayoutParams.WRAP_CONTENT) {
			int dppx = (int) (px / FloorViewAdaptation.REFER_DENSITY() * verticalScale);
			if (px > 0 && dppx == 0) {
				dppx = 1;
			}
			return dppx;
		} else {
			return px;
		}
	}
}
