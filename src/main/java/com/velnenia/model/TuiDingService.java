package com.velnenia.model;

public class TuiDingService extends Base {
	private static final long serialVersionUID = 1L;
}
