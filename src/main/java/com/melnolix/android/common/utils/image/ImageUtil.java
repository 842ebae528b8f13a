package com.melnolix.android.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载、保存的工具
 */
public class ImageUtil {

	/**
	 * 应用的存储根目录，以"/"结尾
	 */
	public static String getSysPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * url最后一段作为文件名，如 http://host/a/b.png?x=1 得 b.png
	 */
	public static String getFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}

	/**
	 * 下载图片，失败返回null
	 */
	public static Bitmap bmpDownload(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 以PNG保存到path目录下的name文件
	 */
	public static void bmpSave(Context context, String path, String name, Bitmap bitmap) {
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
