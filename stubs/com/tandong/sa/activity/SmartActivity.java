package com.tandong.sa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the com.tandong.sa library's base Activity, written from the app's calls (gotoActivity).
 */
public class SmartActivity extends Activity {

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
