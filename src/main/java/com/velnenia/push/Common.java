package com.velnenia.push;

/**
 * Request code, expected result code and intent extra key used together for post data.
 */
public class Common {
	public final static int REQUEST_CODE_POST_DATA = 1;
                public final static int RESULT_POST_DATA_OK = 10;

                public final static String KEY_POST_DATA = "postData";
}
