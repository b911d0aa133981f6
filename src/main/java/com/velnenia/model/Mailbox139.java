package com.velnenia.model;

public class Mailbox139 extends Base {
	private static final long serialVersionUID = 1L;
}
