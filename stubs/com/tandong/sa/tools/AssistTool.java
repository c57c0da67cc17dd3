package com.tandong.sa.tools;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the com.tandong.sa library's AssistTool, written from the app's calls (AutoMakeDir makes the folder).
 */
public class AssistTool {

	public AssistTool(Context context) {
	}

	public void AutoMakeDir(String path) {
		new File(path).mkdirs();
	}
}
