/*
 * Initializes the shared Universal Image Loader with its default configuration; once it is
 * initialized, later calls do nothing.
 */
package com.zalvalin.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

	// 初始化Universal Image Loader，只做一次
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}
}
