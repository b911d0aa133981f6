package com.velnenia.model;

public class BusinessList extends Base {
	private static final long serialVersionUID = 1L;
}
