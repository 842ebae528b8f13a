/*
 * Reads and writes single values in a named private SharedPreferences file, and the Java type of
 * the passed object picks the typed getter or setter. putValue puts one key into an editor and
 * passes it to the nested EditorApplier, which writes through apply when reflection finds it and
 * through commit otherwise. getValue reads directly and needs no editor.
 */
package app.client.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences (设置属性，获取属性)
 *
 */
public class SharedPrefsUtils
{
	public static void putValue(Context mContext, String fileName,
			String key, Object defaultObj)
	{
		SharedPreferences sp = mContext.getSharedPreferences(fileName,
				mContext.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sp.edit();

		if (defaultObj instanceof String)
		{
			mEditor.putString(key, (String) defaultObj);
		} else if (defaultObj instanceof Integer)
		{
			mEditor.putInt(key, (Integer) defaultObj);
		} else if (defaultObj instanceof Boolean)
		{
			mEditor.putBoolean(key, (Boolean) defaultObj);
		} else if (defaultObj instanceof Float)
		{
			mEditor.putFloat(key, (Float) defaultObj);
		} else if (defaultObj instanceof Long)
		{
			mEditor.putLong(key, (Long) defaultObj);
		} else
		{
			// Any other type, such as a Double, is stored as its toString text, so it can only be
			// read back by passing a String default. A null value reaches this line and throws
			// when toString is called.
			mEditor.putString(key, defaultObj.toString());
		}

		EditorApplier.applyEditor(mEditor);
	}

	public static Object getValue(Context mContext, String fileName,
			String key, Object defaultObj)
	{
		SharedPreferences sp = mContext.getSharedPreferences(fileName,
				mContext.MODE_PRIVATE);

		if (defaultObj instanceof String)
		{
			return sp.getString(key, (String) defaultObj);
		} else if (defaultObj instanceof Integer)
		{
			return sp.getInt(key, (Integer) defaultObj);
		} else if (defaultObj instanceof Boolean)
		{
			return sp.getBoolean(key, (Boolean) defaultObj);
		} else if (defaultObj instanceof Float)
		{
			return sp.getFloat(key, (Float) defaultObj);
		} else if (defaultObj instanceof Long)
		{
			return sp.getLong(key, (Long) defaultObj);
		} else
		{
			// An unsupported or null default returns null rather than a stored value.
			return null;
		}
	}
	
	private static class EditorApplier {
        /**
         * Looked up once when the nested class first loads, so every later write reuses the same
         * Method or null.
         */
        private static final Method applyMethod = lookupApplyMethod();
 
        private static Method lookupApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
 
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // Reached only when apply was not found or invoking it threw; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
