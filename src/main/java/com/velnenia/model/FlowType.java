package com.velnenia.model;

public class FlowType extends Base {
	private static final long serialVersionUID = 1L;
}
