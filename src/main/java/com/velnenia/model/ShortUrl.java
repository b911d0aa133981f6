package com.velnenia.model;

public class ShortUrl extends Base {
	private static final long serialVersionUID = 1L;
}
