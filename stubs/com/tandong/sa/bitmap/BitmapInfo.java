package com.tandong.sa.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the com.tandong.sa library's BitmapInfo, written from the app's calls (saveBitmap
 * writes dir + name + "." + ext, making the folder).
 */
public class BitmapInfo {

	public BitmapInfo(Context context) {
	}

	public void saveBitmap(Bitmap bitmap, String dir, String name, String ext) {
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(dir + name + "." + ext);
			bitmap.compress("png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
