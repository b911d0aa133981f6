package com.velnenia.model;

public class AdvertCommon extends Base {
	private static final long serialVersionUID = 1L;
}
