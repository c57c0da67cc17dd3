package com.tandong.sa.zUImageLoader.core;

/**
 * Stand-in for the com.tandong.sa library's image loader, written from the app's calls; hands on to
 * Universal Image Loader 1.9.5 (init(ImageLoaderConfiguration), displayImage(String, ImageView, DisplayImageOptions)).
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}
}
