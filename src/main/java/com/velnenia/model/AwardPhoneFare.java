package com.velnenia.model;

public class AwardPhoneFare extends Base {
	private static final long serialVersionUID = 1L;
}
