package com.velnenia.model;

public class UnreadMails extends Base {
	private static final long serialVersionUID = 1L;
}
