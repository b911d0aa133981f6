package com.velnenia.model;

public class FlowBillList extends Base {
	private static final long serialVersionUID = 1L;
}
