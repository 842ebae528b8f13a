package app.client.upgrade.util;

import c.a.a.p;

/**
 * json 序列化与反序列化工具类
 *
 */
public class JsonUtils {

	/**
	 * json to object
	 * 
	 * @param json
	 * @param type
	 * @param <T>
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> type) {
		T t = null;

		try {
			p gson = new p();
	
			t = gson.a(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * object to json
	 * 
	 * @param src
	 * @return
	 */
	public static String toJson(Object src) {
		p gson = new p();

		return gson.a(src);

	}
	
}
