package com.tandong.sa.loopj;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stand-in for the com.tandong.sa library's JSON response handler, written from the app's calls. Own
 * code: uitls.HTTP takes it as this library's AsyncHttpResponseHandler, so it cannot extend loopj's.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject response;
		try {
			response = new JSONObject(new String(responseBody, "UTF-8"));
		} catch (Exception e) {
			onFailure(statusCode, headers, e, null);
			return;
		}
		onSuccess(statusCode, headers, response);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		JSONObject errorResponse = null;
		try {
			errorResponse = new JSONObject(new String(responseBody, "UTF-8"));
		} catch (Exception e) {
		}
		onFailure(statusCode, headers, error, errorResponse);
	}
}
