/*
 * Supplies the DbOperator implementation; every call constructs a new DbModel.
 */
package com.velnenia.db;

import android.content.Context;

public class DbFactory {
	
	public static DbOperator NewDbOperator(Context context) {
		return new DbModel(context);
	}

}
