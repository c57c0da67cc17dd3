package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, written from PayActivity's calls: billing, so pay() answers
 * the result text in answer, unpaid (resultStatus 6001); only a test sets answer, e.g. to resultStatus={9000}.
 */
public class PayTask {

	public static String answer = "resultStatus={6001};memo={未支付};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return answer;
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "1.0";
	}
}
