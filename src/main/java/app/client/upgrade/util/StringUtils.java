package app.client.upgrade.util;

/**
 * String 类方便使用的函数
 *
 */
public abstract class StringUtils {

	/**
	 * 判断str是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.trim().length() == 0) ? true : false;
	}
}
