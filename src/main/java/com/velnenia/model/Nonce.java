package com.velnenia.model;

public class Nonce extends Base {
	private static final long serialVersionUID = 1L;
}
