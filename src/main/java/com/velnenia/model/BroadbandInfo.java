package com.velnenia.model;

public class BroadbandInfo extends Base {
	private static final long serialVersionUID = 1L;
}
