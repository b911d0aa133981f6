/*
 * Holds one hall's location details as strings (longitude, latitude, name, address and distance),
 * all empty by default. Coordinates and distance stay text, so map or sorting code must parse them
 * and handle the empty default.
 */
package com.velnenia.model;

public class Hall extends Base{
	private String longitude="";//经度
	private String latitude="";//纬度
	private String hallname="";//营业厅名
	private String halladd="";//营业厅地址
	private String dinstance="";//距离
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getHallname() {
		return hallname;
	}
	public void setHallname(String hallname) {
		this.hallname = hallname;
	}
	public String getHalladd() {
		return halladd;
	}
	public void setHalladd(String halladd) {
		this.halladd = halladd;
	}
	public String getDinstance() {
		return dinstance;
	}
	public void setDinstance(String dinstance) {
		this.dinstance = dinstance;
	}

}
