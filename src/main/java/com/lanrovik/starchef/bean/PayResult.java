package com.lanrovik.starchef.bean;

/**
 * The answer of Alipay's PayTask.pay, read from its text resultStatus={..};memo={..};result={..}.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		int start = rawResult.indexOf("resultStatus={");
		if (start >= 0) {
			start += "resultStatus={".length();
			resultStatus = rawResult.substring(start, rawResult.indexOf("}", start));
		}
		start = rawResult.indexOf("result={");
		if (start >= 0) {
			start += "result={".length();
			result = rawResult.substring(start, Math.max(start, rawResult.lastIndexOf("}")));
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
