/*
 * Carries one message body with its key pair, verification flag and pay method between the payment
 * helpers; getInstance lazily creates one shared instance.
 */
package com.jalnovia.zjchinamobile.uitl;

import com.alibaba.fastjson.JSON;

public class HttpRequestResultUtil {
	
	private static HttpRequestResultUtil httprequestresult = null;
	
	public  String rusultdata;
	public  boolean checkstatus;
	public  int Paymethod;
	public  String keyprivate,keypublic;
	public int Request;
	
	public static boolean CheackReturnCode(String ReturnJSONString){
		// The text is parsed on every call, so input without AdvPay, PubInfo or ReturnCode throws
		// rather than returning false.
		if(JSON.parseObject(ReturnJSONString).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").equals("0000"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static HttpRequestResultUtil getInstance() {
		if (httprequestresult == null) {  
			httprequestresult = new HttpRequestResultUtil();  
		}
		return httprequestresult;
	}

}
