package com.velnenia.model;

public class DiscoveryRedDot extends Base {
	private static final long serialVersionUID = 1L;
}
