package com.chinamobile.flow.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Screen {

	/**
	 * 屏幕宽高（像素），[0] 为宽，[1] 为高
	 */
	public static float[] getScreenWidthAndHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new float[] { dm.widthPixels, dm.heightPixels };
	}
}
