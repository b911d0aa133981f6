/*
 * Holds a login result's city id as a string that reads "0", not null, until set.
 */
package com.velnenia.model;

/**
 * 手机登录返回结果
 * 
 */
public class MobileLoginResult extends Base{
	private static final long serialVersionUID = 1L;
	
	private String cityid = "0";

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
}
