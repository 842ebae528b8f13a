/*
 * Static shared state: a relative cache directory path and two maps, one from string keys to image
 * URLs and one to Drawables.
 */
package com.melnolix.android.common.utils.image;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * 图片缓存路径及图片地址、Drawable 的静态存储
 */

public class ImageUpload {

	public static String IMAGE_CACHE_PAHT = "56linked/cache/";

	public static HashMap<String, String> imageUrl = new HashMap<String, String>();
	public static HashMap<String, Drawable> imageDrawable = new HashMap<String, Drawable>();

}
