package com.velnenia.model;

public class ChargeRecordService extends Base {
	private static final long serialVersionUID = 1L;
}
