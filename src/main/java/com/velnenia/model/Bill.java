package com.velnenia.model;

public class Bill extends Base {
	private static final long serialVersionUID = 1L;
}
