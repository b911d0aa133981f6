package com.velnenia.model;

public class FlowRecommendList extends Base {
	private static final long serialVersionUID = 1L;
}
