package com.velnenia.model;

public class HuoDongList extends Base {
	private static final long serialVersionUID = 1L;
}
