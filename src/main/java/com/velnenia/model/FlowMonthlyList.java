package com.velnenia.model;

public class FlowMonthlyList extends Base {
	private static final long serialVersionUID = 1L;
}
