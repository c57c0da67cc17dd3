package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK's callback, written from MainActivity's calls.
 */
public interface UICheckUpdateCallback {

	void onCheckComplete();
}
