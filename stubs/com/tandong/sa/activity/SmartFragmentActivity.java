package com.tandong.sa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the com.tandong.sa library's base FragmentActivity (support library 28), written from
 * the app's calls (gotoActivity).
 */
public class SmartFragmentActivity extends FragmentActivity {

	public void gotoActivity(Class<?> cls, boolean finish) {
		gotoActivity(cls, finish, null);
	}

	public void gotoActivity(Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}
}
