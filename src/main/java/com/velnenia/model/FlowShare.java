package com.velnenia.model;

public class FlowShare extends Base {
	private static final long serialVersionUID = 1L;
}
