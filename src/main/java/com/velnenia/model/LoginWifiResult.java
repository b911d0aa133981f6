/*
 * Carries a city id string defaulting to "0", never null unless a caller sets null.
 */
package com.velnenia.model;

public class LoginWifiResult extends Base{
	private static final long serialVersionUID = 1L;
	private String cityid="0";

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
}
