package com.lanrovik.starchef;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

/**
 * Sets up the image loader once, before any screen shows an image.
 */
public class StarChefApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
