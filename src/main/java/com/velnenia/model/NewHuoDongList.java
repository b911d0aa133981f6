package com.velnenia.model;

public class NewHuoDongList extends Base {
	private static final long serialVersionUID = 1L;
}
