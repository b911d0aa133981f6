package com.jalnovia.zjchinamobile.uitl;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}
 */
public class ZFBResult {

	/** 结果码，9000 为支付成功 */
	public String resultStatus;

	public ZFBResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus=")) {
				resultStatus = item.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
	}
}
