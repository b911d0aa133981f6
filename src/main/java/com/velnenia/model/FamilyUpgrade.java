package com.velnenia.model;

public class FamilyUpgrade extends Base {
	private static final long serialVersionUID = 1L;
}
