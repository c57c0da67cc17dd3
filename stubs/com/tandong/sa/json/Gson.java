package com.tandong.sa.json;

import java.lang.reflect.Type;

/**
 * Stand-in for the com.tandong.sa library's Gson, written from the app's calls; hands on to Gson
 * 2.8.9 (JSON keys map to field names).
 */
public class Gson {

	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
