package com.tandong.sa.loopj;

/**
 * Stand-in for the com.tandong.sa library's request parameters, written from the app's calls; hands
 * on to android-async-http 1.4.6 (put(String, String) drops null values; sent as the query of a get, the body of a post).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
