package com.velnenia.model;

public class MenuService extends Base {
	private static final long serialVersionUID = 1L;
}
