package com.lanrovik.starchef.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovik.starchef.bean.LookBean;

import java.util.ArrayList;

/**
 * The picture pager of ImageCycleView3 fed with LookBeans: page i shows the image of bean i.
 */
public class ImageCycleView extends ImageCycleView3 {

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResources(ArrayList<LookBean> beans, ImageCycleViewListener imageCycleViewListener) {
		String[] imageUrls = new String[beans.size()];
		for (int i = 0; i < beans.size(); i++) {
			imageUrls[i] = beans.get(i).getImage();
		}
		setImageResources(imageUrls, imageCycleViewListener);
	}
}
