package com.velnenia.model;

/**
 * 号码归属地（NumLocation.do）
 */
public class NumLocationService extends Base {
	private static final long serialVersionUID = 1L;
	private String area;// 归属地

	public String getArea() {
		return area;
	}
}
