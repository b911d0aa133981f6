/*
 * Holds a star level and a credit level as strings, both null until set, with no parsing or range
 * check.
 */
package com.velnenia.model;

/**
 * 星级和信用度
 * 
 */
public class StartService extends Base{

	private String starlevel;
	private String credit_level;
	
	public String getStarlevel() {
		return starlevel;
	}
	
	public void setStarlevel(String starlevel) {
		this.starlevel = starlevel;
	}
	
	public String getCredit_level() {
		return credit_level;
	}
	
	public void setCredit_level(String credit_level) {
		this.credit_level = credit_level;
	}

}
