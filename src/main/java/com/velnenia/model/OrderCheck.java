package com.velnenia.model;

public class OrderCheck extends Base {
	private static final long serialVersionUID = 1L;
}
