package com.melnolix.android.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片文件目录：记下目录里已有的文件名，按名字读出图片
 */
public class ImageFile {

	public Set<String> mFileNameSet = Collections.synchronizedSet(new HashSet<String>());

	public ImageFile(String path) {
		String[] names = new File(path).list();
		if (names != null) {
			Collections.addAll(mFileNameSet, names);
		}
	}

	public Bitmap getImage(String path, String name) {
		File file = new File(path, name);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
