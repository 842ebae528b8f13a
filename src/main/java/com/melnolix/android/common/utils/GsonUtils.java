/*
 * Converts between JSON text and Java objects with Gson, building a new Gson for each call. Every
 * parse method except jsonToArrayList catches all exceptions, prints them and returns null or the
 * list built so far. jsonToArrayList lets exceptions propagate.
 */
package com.melnolix.android.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：json工具类
 */
public class GsonUtils {
	private GsonUtils() {
		// Throwing here also blocks creation through reflection.
		throw new UnsupportedOperationException("不能被实例化");
	}

	/**
	 * 方法描述：JSON字符串转为对象，
	 */
	public static <T> T createObjectByJsonStr(String jsonString, Class<T> cls) {
		T obj = null;
		try {
			Gson gson = new Gson();
			obj = gson.fromJson(jsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 方法描述： 添加浮点数转整数
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static <T> T createObjectByJsonStrTemp(String jsonString, Class<T> cls) {
		T obj = null;
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Registers a serializer that writes each Double as the int from Math.round, e.g. 2.5
			// becomes 3 and -2.5 becomes -2.
			gsonBuilder.registerTypeAdapter(Double.class,
					new JsonSerializer<Double>() {

						@Override
						public JsonElement serialize(Double src, Type typeOfSrc,
													 JsonSerializationContext context) {
							Integer value = (int)Math.round(src);
							return new JsonPrimitive(value);
						}
					});
			Gson gson = gsonBuilder.create();
			obj = gson.fromJson(jsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}


	/**
	 * 方法描述：JSON字符串转为对象集合
	 */
	public static <T> List<T> createListByJsonStr(String jsonString, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		try {
			Gson gson = new Gson();
			// Elements are converted one at a time, so if the third fails, the returned list keeps
			// the first two.
			JsonArray jsonArray = gson.fromJson(jsonString, JsonArray.class);
			for (JsonElement element : jsonArray) {
				list.add(gson.fromJson(element, cls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 方法描述 ：JSON数组字符串逐个元素转为对象集合
	 */
	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

		ArrayList<T> arrayList = new ArrayList<T>();
		// Every element must be a JSON object; any other element ends in an exception that reaches
		// the caller.
		for (JsonObject jsonObject : jsonObjects) {
			arrayList.add(new Gson().fromJson(jsonObject, clazz));
		}
		return arrayList;
	}

	/**
	 * 方法描述：把对象转为Json字符串
	 */
	public static String createJsonStrByObject(Object object) {
		// Pretty printing gives indented, multi-line output.
		GsonBuilder gsonbuilder = new GsonBuilder().setPrettyPrinting();
		Gson gson = gsonbuilder.create();
		String jsonStr = gson.toJson(object);
		return jsonStr;
	}

	/**
	 * 方法描述：List to json
	 */
	public static <T> String createJsonStrByList(List<T> list) {
		Gson gson = new Gson();
		// T is erased here, so the element type resolves to Object and Gson writes each element by
		// its runtime class.
		Type type = new TypeToken<List<T>>() {
		}.getType();
		String jsonStr = gson.toJson(list, type);
		return jsonStr;
	}
}
