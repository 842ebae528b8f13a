package app.image.util;

import com.melnolix.android.common.component.log.Logger;

/**
 * 调试日志
 */
public class LogUtils {

	public static void log(String msg) {
		Logger.i("LogUtils", msg);
	}
}
