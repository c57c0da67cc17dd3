package com.tandong.sa.json.reflect;

/**
 * Stand-in for the com.tandong.sa library's TypeToken, written from the app's calls; hands on to
 * Gson 2.8.9 (an anonymous subclass gives its type argument from getType()).
 */
public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {
}
