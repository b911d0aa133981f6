package com.velnenia.model;

public class HallInfos extends Base {
	private static final long serialVersionUID = 1L;
}
