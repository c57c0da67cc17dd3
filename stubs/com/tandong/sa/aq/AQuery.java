package com.tandong.sa.aq;

import android.app.Activity;

import com.androidquery.AbstractAQuery;

/**
 * Stand-in for the com.tandong.sa library's AQuery, written from the app's calls; hands on to
 * android-query 0.25.9 (views are looked up when id() is called, so it may be made before setContentView).
 */
public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Activity act) {
		super(act);
	}
}
