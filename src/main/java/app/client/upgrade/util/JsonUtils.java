package app.client.upgrade.util;

import com.google.gson.Gson;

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
			Gson gson = new Gson();
	
			t = gson.fromJson(json, type);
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
		Gson gson = new Gson();

		return gson.toJson(src);

	}
	
}
