package com.velnenia.model;

public class SimType extends Base {
	private static final long serialVersionUID = 1L;
}
