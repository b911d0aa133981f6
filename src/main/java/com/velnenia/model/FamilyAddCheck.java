package com.velnenia.model;

public class FamilyAddCheck extends Base {
	private static final long serialVersionUID = 1L;
}
