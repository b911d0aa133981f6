package com.velnenia.model;

public class ScoreQueryNewData extends Base {
	private static final long serialVersionUID = 1L;
}
