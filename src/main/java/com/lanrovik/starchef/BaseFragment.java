package com.lanrovik.starchef;

import android.support.v4.app.Fragment;

/**
 * Base of the five tab fragments of MainActivity.
 */
public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentName();
}
