package com.tandong.sa.loopj;

/**
 * Stand-in for the com.tandong.sa library's HTTP client, written from the app's calls; hands on to
 * android-async-http 1.4.6 (get(url, handler), get(url, params, handler) and post(url, params, handler)).
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
