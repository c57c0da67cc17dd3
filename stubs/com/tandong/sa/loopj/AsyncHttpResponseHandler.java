package com.tandong.sa.loopj;

/**
 * Stand-in for the com.tandong.sa library's response handler, written from the app's calls; hands on
 * to android-async-http 1.4.6 (callbacks on the creating thread's looper, status 0 when no response).
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
