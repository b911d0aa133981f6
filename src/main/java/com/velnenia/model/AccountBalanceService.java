/*
 * Holds two account figures as strings, both empty by default; the accessors only store and return
 * them, without parsing.
 */
package com.velnenia.model;

public class AccountBalanceService extends Base {
	private String realbalance="";//当前余额
	private String realfee="";//当前已产生
	/**
	 * 当前余额
	 */
	public String getRealbalance() {
		return realbalance;
	}
	
	public void setRealbalance(String realbalance) {
		this.realbalance = realbalance;
	}
	
	/**
	 * 当前已产生
	 */
	public String getRealfee() {
		return realfee;
	}
	
	public void setRealfee(String realfee) {
		this.realfee = realfee;
	

	}
	
	

}
