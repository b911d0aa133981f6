package com.velnenia.model;

public class PrePayment extends Base {
	private static final long serialVersionUID = 1L;
}
