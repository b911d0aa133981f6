/*
 * Carries one netage string, empty rather than null until set.
 */
package com.velnenia.model;

/**
 * 网龄等级
 * 
 */
public class NetAgeService extends Base{

	private String netage = "";

	public String getNetage() {
		return netage;
	}

	public void setNetage(String netage) {
		this.netage = netage;
	}
	
}
