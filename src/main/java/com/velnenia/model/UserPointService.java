/*
 * Carries a total score as a string, empty instead of null until set.
 */
package com.velnenia.model;

/**
 * 用户通信分数
 * 
 */
public class UserPointService extends Base{

	private String totalscore = "";

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}
	
}
