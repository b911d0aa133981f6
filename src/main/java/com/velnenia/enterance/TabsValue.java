/*
 * Lists the bottom tabs, each carrying a position index, a name string resource and icons for the
 * normal and selected states.
 */
package com.velnenia.enterance;

import com.brarodor.sjyyt.R;

public enum TabsValue {
	
	/**
	 * idx is separate from declaration order: MARKET is fourth but has idx 4, and HOT is fifth but
	 * has idx 3. Code that needs a tab's position should use getIdx rather than ordinal().
	 */
	HOME(0,R.string.tab_home,R.drawable.tab_home_normal,R.drawable.tab_home_selected),
	QUERY(1, R.string.tab_query, R.drawable.tab_query_normal, R.drawable.tab_query_selected),
	HANDLE(2, R.string.tab_handle, R.drawable.tab_handle_normal, R.drawable.tab_handle_selected),
	MARKET(4, R.string.tab_market, R.drawable.tab_market_normal, R.drawable.tab_market_selected),
	HOT(3, R.string.tab_hot, R.drawable.tab_hot_normal, R.drawable.tab_hot_selected);
	
	private TabsValue(int idx,int resName,int resIconOfNormal,int resIconOfSelected) {
		this.idx = idx;
		this.resName = resName;
		this.resIconOfNormal = resIconOfNormal;
		this.resIconOfSelected = resIconOfSelected;
	}
	private int idx;

	public int getIdx() {
		return idx;
	}
	/**
	 * These setters change the enum constant itself, so the new value is seen everywhere that
	 * constant is used in the process.
	 */
	public void setIdx(int idx) {
		this.idx = idx;
	}
	private int resName;
	private int resIconOfNormal;
	private int resIconOfSelected;
	public int getResName() {
		return resName;
	}
	public void setResName(int resName) {
		this.resName = resName;
	}
	public int getResIconOfNormal() {
		return resIconOfNormal;
	}
	public void setResIconOfNormal(int resIconOfNormal) {
		this.resIconOfNormal = resIconOfNormal;
	}
	public int getResIconOfSelected() {
		return resIconOfSelected;
	}
	public void setResIconOfSelected(int resIconOfSelected) {
		this.resIconOfSelected = resIconOfSelected;
	}
}
