package com.velnenia.model;

public class FlowRecommend extends Base {
	private static final long serialVersionUID = 1L;
}
