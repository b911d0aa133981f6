package com.velnenia.model;

public class QRCodeInfo extends Base {
	private static final long serialVersionUID = 1L;
}
