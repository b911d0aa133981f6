package com.velnenia.model;

public class PeopleAttributeService extends Base {
	private static final long serialVersionUID = 1L;
}
