package com.velnenia.model;

public class WhatYouLike extends Base {
	private static final long serialVersionUID = 1L;
}
