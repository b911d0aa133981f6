package com.velnenia.model;

public class PaymentType extends Base {
	private static final long serialVersionUID = 1L;
}
