package com.velnenia.model;

public class BusinessListService extends Base {
	private static final long serialVersionUID = 1L;
}
