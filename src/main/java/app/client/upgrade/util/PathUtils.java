package app.client.upgrade.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用文件存放路径
 */
public class PathUtils {

	/**
	 * 应用根目录：有外部存储时用应用的外部文件目录，否则用内部文件目录
	 */
	public static String getRootPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = context.getExternalFilesDir(null);
			if (dir != null) {
				return dir.getPath();
			}
		}
		return context.getFilesDir().getPath();
	}

	/**
	 * 存储目录（拍照等文件），与根目录相同
	 */
	public static String getStoragePath(Context context) {
		return getRootPath(context);
	}
}
