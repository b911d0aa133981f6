package com.chinamobile.flow.tool;

import android.content.Context;

public class Helper {

	/**
	 * 流量单位代码转为显示单位："1" GB，"2" MB，"3" KB，其他值原样返回，null 返回 ""
	 */
	public static String changeFlowUnit(String unit) {
		if ("1".equals(unit)) {
			return "GB";
		} else if ("2".equals(unit)) {
			return "MB";
		} else if ("3".equals(unit)) {
			return "KB";
		}
		return unit == null ? "" : unit;
	}

	/**
	 * sp 转 px，按系统字体缩放四舍五入
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
